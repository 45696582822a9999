/*
 * Defines two arrival-time lookups: for a line, one time per stop key, and for a stop, predictions
 * grouped by line and direction.
 */
package com.sellatro.servidor.tiempos;

import com.sellatro.shared.domain.Prediccion;
import com.sellatro.shared.domain.RutaPrediccion;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ITimesManager {
    Map<String, Date> getTiemposLinea(Integer linea);

    Map<RutaPrediccion, List<Prediccion>> getTiemposParada(
            String numeroParada);
}
