/*
 * Tests the favourites screen. Two stops are marked as favourites, and the test checks the list
 * shows both and that tapping one opens its detail. Pull-to-refresh must fetch the times of each
 * stop again, which is checked by reading the adapter's per-stop map and waiting for the entry to
 * be replaced.
 */
package com.sellatro.android.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellatro.android.Pruebas;
import com.sellatro.android.view.adaptadores.AdaptadorParadasCercanasExtended;
import com.sellatro.servidor.favoritas.FavStopsManager;

import dev.obveno.busdatalibrary.model.stops.Parada;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import salamanca.bus.R;

@RunWith(RobolectricTestRunner.class)
public class FavoritasActivityTest {

    @Test
    public void lasFavoritasYUnToqueAbreLaParada() throws Exception {
        Pruebas.servidor();
        // Pruebas.favoritas first clears any favourites left over, so the list holds exactly the
        // two added here.
        FavStopsManager favoritas = Pruebas.favoritas();
        favoritas.addFav("S101");
        favoritas.addFav("S103");
        FavoritasActivity pantalla = Pruebas.abrir(FavoritasActivity.class, new Intent());
        ListView lista = pantalla.findViewById(android.R.id.list);
        assertEquals(2, lista.getCount());
        assertEquals("Puerta Zamora", ((Parada) lista.getItemAtPosition(0)).getNombre());

        // Position 1 is S101 even though it was added first, so the list is not in the order the
        // favourites were added.
        Pruebas.tocarParada(pantalla, lista, 1, "S101");

        // el refresco vuelve a pedir los tiempos de cada parada
        Field campo = AdaptadorParadasCercanasExtended.class.getDeclaredField("horasPorParada");
        campo.setAccessible(true);
        // Reads the adapter's private map of stop id to loaded times through reflection, because
        // the adapter has no getter for it.
        Map<?, ?> horas = (Map<?, ?>) campo.get(lista.getAdapter());
        Pruebas.esperar(() -> horas.get("S103") != null);
        // Keeps the current object so the check after the refresh can tell a new fetch from the
        // old value.
        Object antes = horas.get("S103");
        SwipeRefreshLayout swipe = pantalla.findViewById(R.id.cercanasRefresh);
        Pruebas.refrescar(swipe);
        // The spinner is already off right after the refresh call, before any new times have come
        // in.
        assertFalse(swipe.isRefreshing());
        // The != compares identity, so this passes only once a different object has replaced the
        // earlier one.
        Pruebas.esperar(() -> horas.get("S103") != null && horas.get("S103") != antes);
    }
}
