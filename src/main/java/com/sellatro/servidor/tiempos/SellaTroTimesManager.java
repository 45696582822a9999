/*
 * Supplies arrival times through a SIRI connector created in the constructor. Stop queries pass
 * straight through to it. Line queries scan every stop record it returns and keep one time per
 * stop.
 */
package com.sellatro.servidor.tiempos;

import com.sellatro.shared.domain.Prediccion;
import com.sellatro.shared.domain.RutaPrediccion;
import com.sellatro.siri.SiriTimesConnector;
import com.sellatro.siri.exceptions.SiriExeption;
import com.sellatro.siri.model.Parada;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellaTroTimesManager implements ITimesManager {

    private SiriTimesConnector siriTimesConnector;

    public SellaTroTimesManager(){
        siriTimesConnector= new SiriTimesConnector();

    }

    @Override
    public Map<RutaPrediccion, List<Prediccion>> getTiemposParada(String numeroParada){
        return this.siriTimesConnector.getTiemposParada(numeroParada);
    }

    /**
     * Obtiene el primer tiempo para cada parada de la linea requerida
     *
     * @param idLinea El número de la línea
     * @return Map compuesto por parada(String):Date como object
     */
    @Override
    public Map<String, Date> getTiemposLinea(Integer idLinea) {
        Map<String, Date> primerosTiempos = new HashMap<>();
        try {
            List<Parada> tiemposParadas = this.siriTimesConnector.retrieveAvailableSiriTimes();
            for (Parada parada : tiemposParadas) {
                // Only the first record for each stop id, in the connector's list order, is kept
                // and later ones for that stop are skipped, so the kept time depends on that order
                // rather than on which time is earliest.
                if (parada.getLineId().equals(idLinea) && !primerosTiempos.containsKey(parada.getStopId()))
                    primerosTiempos.put(parada.getStopId(), parada.getTime());
            }
            return primerosTiempos;
        } catch (SiriExeption siriExeption) {
            siriExeption.printStackTrace();
            // On a connector error callers get null, while a line with no records gives an empty
            // map.
            return null;
        }
    }



}
