/*
 * Checks the distance helpers. Sorting stops by distance from a point also stores each stop's
 * distance and drops stops without coordinates. The metre calculation and its text format are
 * checked as well.
 */
package com.sellatro.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DistanciasTest {

    private static Parada parada(String id, Double latitud, Double longitud) {
        return new Parada(id, id, latitud, longitud, null, null, new ArrayList<>(), null);
    }

    @Test
    public void paradasOrdenadasPorDistanciaConEllaPuestaYSinLasNoGeolocalizadas() {
        // este y oeste quedan a los mismos metros de la Plaza Mayor
        Parada lejos = parada("lejos", 40.9700, -5.6638), este = parada("este", 40.9650, -5.6628),
                oeste = parada("oeste", 40.9650, -5.6648), sinCoordenadas = parada("sin", null, null);
        List<Parada> ordenadas = ParadasUtils.ordenarParadasPorDistancia(
                List.of(lejos, este, sinCoordenadas, oeste), 40.9650, -5.6638);
        // The stop without coordinates is dropped. Este and oeste tie at 84 m and keep their input
        // order.
        assertEquals(List.of(este, oeste, lejos), ordenadas);
        assertEquals(84.0, este.getDistanciaAlUsuario(), 0.0);
        assertEquals(84.0, oeste.getDistanciaAlUsuario(), 0.0);
        // Distances are stored as whole metres: 0.005 degrees of latitude north of the point gives
        // 557.
        assertEquals(557.0, lejos.getDistanciaAlUsuario(), 0.0);
    }

    @Test
    public void distanciaEnMetrosYSuFormato() {
        // Plaza Mayor - Gran Vía: unos 340 m
        double metros = DistanciaUtils.calculaDistancia(40.9650, -5.6638, 40.9660, -5.6600);
        // A range is checked instead of an exact value, so small differences in the formula still
        // pass.
        assertTrue(metros > 320 && metros < 360);
        assertEquals("1 m", DistanciaUtils.formatDistance(1));
        assertEquals("999 m", DistanciaUtils.formatDistance(999));
        // Below 1000 the text is in metres. From 1000 it is whole kilometres, cut down and not
        // rounded: 1999 gives "1 km" and 12500 gives "12 km".
        assertEquals("1 km", DistanciaUtils.formatDistance(1000));
        assertEquals("1 km", DistanciaUtils.formatDistance(1999));
        assertEquals("12 km", DistanciaUtils.formatDistance(12500));
    }
}
