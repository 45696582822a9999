package com.sellatro.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dev.obveno.busdatalibrary.StopsProvider;
import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.List;

import org.junit.Test;

public class DistanciasTest {

    @Test
    public void paradasOrdenadasPorDistanciaConEllaPuestaYSinLasNoGeolocalizadas() {
        List<Parada> ordenadas = ParadasUtils.ordenarParadasPorDistancia(
                StopsProvider.getInstance().getStops(false), 40.9650, -5.6638);
        assertEquals(13, ordenadas.size());
        assertEquals("S101", ordenadas.get(0).getId());
        assertEquals(0.0, ordenadas.get(0).getDistanciaAlUsuario(), 0.0);
        for (int i = 1; i < ordenadas.size(); i++)
            assertTrue(ordenadas.get(i - 1).getDistanciaAlUsuario() < ordenadas.get(i).getDistanciaAlUsuario());
        assertEquals("S112", ordenadas.get(12).getId());
    }

    @Test
    public void distanciaEnMetrosYSuFormato() {
        // Plaza Mayor - Gran Vía: unos 340 m
        double metros = DistanciaUtils.calculaDistancia(40.9650, -5.6638, 40.9660, -5.6600);
        assertTrue(metros > 320 && metros < 360);
        assertEquals("1 m", DistanciaUtils.formatDistance(1));
        assertEquals("999 m", DistanciaUtils.formatDistance(999));
        assertEquals("1 km", DistanciaUtils.formatDistance(1000));
        assertEquals("1 km", DistanciaUtils.formatDistance(1999));
        assertEquals("12 km", DistanciaUtils.formatDistance(12500));
    }
}
