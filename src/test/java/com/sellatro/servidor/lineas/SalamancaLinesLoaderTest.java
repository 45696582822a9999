/*
 * Loads lines with SalamancaLinesLoader after Pruebas.servidor. It checks their numbers in order,
 * one line's color and the first outbound stop of another.
 */
package com.sellatro.servidor.lineas;

import static org.junit.Assert.assertEquals;

import com.sellatro.android.Pruebas;

import dev.obveno.busdatalibrary.model.lines.Linea;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalamancaLinesLoaderTest {

    @Test
    public void lineasLeidasDelServicio() throws Exception {
        Pruebas.servidor();
        List<Linea> lineas = new SalamancaLinesLoader().getLines();
        assertEquals(List.of(1, 2, 3, 13, 20), lineas.stream().map(Linea::getNumero).collect(Collectors.toList()));
        assertEquals("#4A148C", lineas.get(3).getColor());
        assertEquals("S110", lineas.get(1).getParadas().getIda().get(0).getId());
    }
}
