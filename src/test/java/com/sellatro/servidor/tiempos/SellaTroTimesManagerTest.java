/*
 * Reads times from SellaTroTimesManager after Pruebas.servidor: the earliest time per stop for one
 * line, cross-checked against the raw times from SiriTimesConnector. It also checks that per-stop
 * predictions are keyed by line and direction.
 */
package com.sellatro.servidor.tiempos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellatro.android.Pruebas;
import com.sellatro.shared.domain.RutaPrediccion;
import com.sellatro.siri.SiriTimesConnector;
import com.sellatro.siri.model.Parada;

import dev.obveno.busdatalibrary.model.stops.DireccionBus;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class SellaTroTimesManagerTest {

    @Test
    public void primerTiempoDeCadaParadaDeUnaLinea() throws Exception {
        Pruebas.servidor();
        Map<String, Date> tiempos = new SellaTroTimesManager().getTiemposLinea(2);
        assertEquals(Set.of("S110", "S109", "S104", "S102", "S101", "S111", "S108"), tiempos.keySet());
        // el primero es el más cercano de todos los de esa línea en esa parada
        for (Parada tiempo : new SiriTimesConnector().retrieveAvailableSiriTimes())
            if (tiempo.getLineId() == 2)
                assertTrue(!tiempo.getTime().before(tiempos.get(tiempo.getStopId())));
    }

    @Test
    public void tiemposDeParadaDelConector() throws Exception {
        Pruebas.servidor();
        assertTrue(new SellaTroTimesManager().getTiemposParada("S112").containsKey(new RutaPrediccion(20, DireccionBus.VUELTA)));
    }
}
