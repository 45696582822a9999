package com.sellatro.siri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellatro.android.Pruebas;
import com.sellatro.shared.domain.Prediccion;
import com.sellatro.shared.domain.RutaPrediccion;

import dev.obveno.busdatalibrary.model.stops.DireccionBus;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SiriTimesConnectorTest {

    @Test
    public void tiemposDeUnaParadaAgrupadosPorLineaYSentido() throws Exception {
        Pruebas.servidor();
        Map<RutaPrediccion, List<Prediccion>> tiempos = new SiriTimesConnector().getTiemposParada("S103");
        System.out.println(tiempos);
        assertEquals(2, tiempos.size());
        List<Prediccion> ida = tiempos.get(new RutaPrediccion(1, DireccionBus.IDA));
        assertEquals(2, ida.size());
        assertTrue(ida.get(0).getTiempo().before(ida.get(1).getTiempo()));
        assertTrue(ida.get(0).getMetrosALaParada() >= 0);
    }
}
