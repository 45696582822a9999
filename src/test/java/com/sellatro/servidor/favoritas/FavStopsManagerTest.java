/*
 * Adds, checks, lists and removes favorite stop ids through the manager returned by
 * Pruebas.favoritas. Null or blank ids are rejected.
 */
package com.sellatro.servidor.favoritas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellatro.android.Pruebas;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavStopsManagerTest {

    @Test
    public void anadirComprobarListarYQuitar() {
        FavStopsManager favoritas = Pruebas.favoritas();
        assertTrue(favoritas.addFav("S101"));
        assertTrue(favoritas.addFav("S103"));
        // Adding an id that is already present still returns true; the list then holds S101 once,
        // placed after S103.
        assertTrue(favoritas.addFav("S101"));
        assertTrue(favoritas.isFav("S101"));
        assertFalse(favoritas.isFav("S102"));
        assertEquals(List.of("S103", "S101"), favoritas.getFavStopsIds());

        assertTrue(favoritas.removeFav("S101"));
        // Removing an id that is no longer present returns false.
        assertFalse(favoritas.removeFav("S101"));
        assertEquals(List.of("S103"), favoritas.getFavStopsIds());
    }

    @Test
    public void idsNulosOVaciosSeRechazan() {
        FavStopsManager favoritas = Pruebas.favoritas();
        assertFalse(favoritas.addFav(null));
        assertFalse(favoritas.addFav("  "));
        assertFalse(favoritas.removeFav(null));
        assertFalse(favoritas.removeFav(""));
        // Null, blank and empty ids all return false and store nothing.
        assertTrue(favoritas.getFavStopsIds().isEmpty());
    }
}
