/*
 * Exercises the second main menu on three fronts. The first is one list that puts favorite stops
 * ahead of nearby ones ordered by distance. The second is the ordering used when location
 * permission is denied. The third is the navigation drawer with its share item and mail button.
 * Each test sets favorites or location through Pruebas before opening the screen. The permission
 * request is the first thing queued, so tests that read started intents consume it before the ones
 * they check.
 */
package com.sellatro.android.actividades.menuprincipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.sellatro.android.Pruebas;
import com.sellatro.android.actividades.FavoritasActivity;
import com.sellatro.android.actividades.ListaLineasActivity;
import com.sellatro.android.actividades.mapas.MapaGeneralLineasActivity;
import com.sellatro.android.actividades.tarifas.TarifasActivity;

import dev.obveno.busdatalibrary.model.stops.Parada;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import salamanca.bus.R;

@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalv2Test {

    /**
     * Reads the item from the adapter rather than from a child view, so it works for rows that are
     * not laid out.
     */
    private static Parada parada(ListView lista, int posicion) {
        return (Parada) lista.getAdapter().getItem(posicion);
    }

    @Test
    public void favoritasPrimeroLuegoLasCercanasConSuDistanciaYSuHora() throws Exception {
        Pruebas.servidor();
        Pruebas.favoritas().addFav("S107");
        Pruebas.localizacion(40.9480, -5.6930); // Tejares
        MenuPrincipalv2 menu = Pruebas.abrir(MenuPrincipalv2.class, new Intent());
        ListView lista = menu.findViewById(R.id.paradas_list_view);

        assertEquals(14, lista.getCount());
        // S107 is first only because it was marked favorite; S112 follows as the nearest stop.
        assertEquals("S107", parada(lista, 0).getId());
        assertEquals("S112", parada(lista, 1).getId());
        // Row 1 shows the stop name, "0 m" for a location on the stop itself, and its line as L2.
        assertTrue(Pruebas.textos(lista.getChildAt(1)).containsAll(java.util.List.of("Tejares", "0 m", "L2")));
        // Times arrive after the rows are built, so this waits for an HH:MM text in the row.
        Pruebas.esperar(() -> Pruebas.textos(lista.getChildAt(1)).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));

        Pruebas.tocarParada(menu, lista, 1, "S112");

        SwipeRefreshLayout swipe = menu.findViewById(R.id.swipeContainer);
        Pruebas.refrescar(swipe);
        // When the refresh finishes the spinner must be off and the list must still hold 14 rows.
        assertFalse(swipe.isRefreshing());
        assertEquals(14, lista.getCount());
    }

    @Test
    public void sinPermisoSeOrdenanDesdeLaPlazaMayor() {
        Pruebas.favoritas();
        MenuPrincipalv2 menu = Pruebas.abrir(MenuPrincipalv2.class, new Intent());
        ListView lista = menu.findViewById(R.id.paradas_list_view);
        // With no answer to the permission request no position is known, so the list stays empty.
        assertEquals(0, lista.getCount());

        String[] permisos = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The request code is taken from the last permission request, so the activity treats this
        // answer as the reply to its own request.
        menu.onRequestPermissionsResult(shadowOf(menu).getLastRequestedPermission().requestCode, permisos,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // desde allí Puente Romano y Campus Unamuno quedan a los mismos metros: salen las dos
        assertEquals(14, lista.getCount());
        // After denial, distances are measured from the Plaza Mayor, and S102 comes first.
        assertEquals("S102", parada(lista, 0).getId());
    }

    @Test
    public void cajonConVersionYBotonDeCorreo() {
        MenuPrincipalv2 menu = Pruebas.abrir(MenuPrincipalv2.class, new Intent());
        NavigationView cajon = menu.findViewById(R.id.nav_view);
        // The header version text must match exactly, including the "v. " prefix.
        assertEquals("v. 3.0", ((TextView) cajon.getHeaderView(0).findViewById(R.id.tv_version)).getText().toString());
        shadowOf(menu).getNextStartedActivity(); // la petición de permiso

        int[] entradas = {R.id.nav_lineas, R.id.nav_mapa_genral, R.id.nav_tarifas, R.id.nav_paradas_favoritas};
        Class<?>[] pantallas = {ListaLineasActivity.class, MapaGeneralLineasActivity.class, TarifasActivity.class, FavoritasActivity.class};
        for (int i = 0; i < entradas.length; i++) {
            // Calls the selection handler directly with each menu item; entries and screens are
            // paired by index.
            menu.onNavigationItemSelected(cajon.getMenu().findItem(entradas[i]));
            assertEquals(pantallas[i].getName(), Pruebas.siguiente(menu).getComponent().getClassName());
        }
        menu.onNavigationItemSelected(cajon.getMenu().findItem(R.id.nav_share));
        // Share goes through a chooser, and the real intent sits in its EXTRA_INTENT.
        Intent compartir = Pruebas.siguiente(menu).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).startsWith("Salamanca Bus - Horario"));

        menu.findViewById(R.id.fab).performClick();
        Intent correo = Pruebas.siguiente(menu);
        assertEquals(Intent.ACTION_CHOOSER, correo.getAction());
        Intent enviar = correo.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", enviar.getData().getScheme());
        assertEquals("message/rfc822", enviar.getType());
        // Sending mail also finishes the menu activity.
        assertTrue(menu.isFinishing());
    }
}
