/*
 * Checks the stop detail screen opened by stop id. It covers the title, the picture, the distance
 * from the last known position, and one row per line whose times arrive after background loading
 * and after pull-to-refresh. It also covers the favourite toggle and the map and share menu items,
 * and that map and share start nothing for an unknown stop. Data from the times server is awaited
 * with Pruebas.esperar, which keeps running the main looper.
 */
package com.sellatro.android.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellatro.android.Pruebas;
import com.sellatro.android.actividades.mapas.MapaGeneralLineasActivity;
import com.sellatro.android.actividades.mapas.enums.MapMode;
import com.sellatro.android.utils.DistanciaUtils;
import com.sellatro.servidor.favoritas.FavStopsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import salamanca.bus.R;

@RunWith(RobolectricTestRunner.class)
public class DetalleParadaActivityTest {

    /**
     * The first row may not exist until the list is laid out, so null counts as "not loaded yet".
     * After that, the times table gains child rows only when the times arrive.
     */
    private static boolean conTiempos(ListView lineas) {
        View fila = lineas.getChildAt(0);
        return fila != null && ((TableLayout) fila.findViewById(R.id.times_table)).getChildCount() > 0;
    }

    /**
     * Compares by the drawable's source resource id, which Robolectric's shadow records when the
     * picture comes from a resource.
     */
    private static int imagen(DetalleParadaActivity pantalla) {
        return shadowOf(((ImageView) pantalla.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nombreImagenDistanciaYTiemposDeCadaLinea() throws Exception {
        Pruebas.servidor();
        Pruebas.localizacion(40.9660, -5.6600); // en Gran Vía
        DetalleParadaActivity pantalla = Pruebas.abrir(DetalleParadaActivity.class, new Intent().putExtra("id", "S101"));
        assertEquals("Plaza Mayor", ((TextView) pantalla.findViewById(R.id.Titulo)).getText().toString());
        assertNotEquals(R.drawable.street_view_logo, imagen(pantalla));
        TextView distancia = pantalla.findViewById(R.id.distancia);
        assertEquals(View.VISIBLE, distancia.getVisibility());
        // Expected text: the distance from the stop's coordinates to the position set above, cut
        // to whole metres by the int cast and formatted the same way the screen does it.
        assertEquals("A " + DistanciaUtils.formatDistance((int) DistanciaUtils.calculaDistancia(40.9650, -5.6638, 40.9660, -5.6600)),
                distancia.getText().toString());

        ListView lineas = pantalla.findViewById(R.id.listLineas);
        // Stop S101 is served by seven lines, one list row each.
        assertEquals(7, lineas.getCount());
        // The times load in the background, so the first row is polled until its table fills.
        Pruebas.esperar(() -> conTiempos(lineas));
        assertTrue(Pruebas.textos(lineas.getChildAt(0)).stream().anyMatch(t -> t.startsWith("Proximo bus a ")));

        SwipeRefreshLayout swipe = pantalla.findViewById(R.id.swipeContainer);
        // Calls the layout's refresh listener directly, since a swipe gesture is not simulated.
        Pruebas.refrescar(swipe);
        // Both conditions are needed: the spinner must be off and the rows must hold times again
        // once the reload ends.
        Pruebas.esperar(() -> !swipe.isRefreshing() && conTiempos(lineas));

        // sin imagen propia, la de por defecto
        assertEquals(R.drawable.street_view_logo, imagen(Pruebas.abrir(DetalleParadaActivity.class, new Intent().putExtra("id", "S102"))));
    }

    @Test
    public void favoritaMapaYCompartirLosProximosBuses() throws Exception {
        Pruebas.servidor();
        FavStopsManager favoritas = Pruebas.favoritas();
        DetalleParadaActivity pantalla = Pruebas.abrir(DetalleParadaActivity.class, new Intent().putExtra("id", "S112"));

        shadowOf(pantalla).clickMenuItem(R.id.itemFavorito);
        assertTrue(favoritas.isFav("S112"));
        // A second tap removes the stop again, so the same menu item switches the favourite state
        // in both directions.
        shadowOf(pantalla).clickMenuItem(R.id.itemFavorito);
        assertFalse(favoritas.isFav("S112"));

        shadowOf(pantalla).clickMenuItem(R.id.itemMapa);
        Intent mapa = Pruebas.siguiente(pantalla);
        assertEquals(MapaGeneralLineasActivity.class.getName(), mapa.getComponent().getClassName());
        assertEquals("S112", mapa.getStringExtra("stopId"));
        assertEquals(MapMode.SINGLE_STOP, mapa.getSerializableExtra("mapMode"));

        // The shared text is built from the loaded times, so sharing before they arrive would not
        // give the expected lines.
        Pruebas.esperar(() -> conTiempos(pantalla.findViewById(R.id.listLineas)));
        shadowOf(pantalla).clickMenuItem(R.id.itemCompartir);
        // The share started a chooser whose EXTRA_INTENT holds the real send intent, and
        // EXTRA_TEXT is read from that.
        String texto = ((Intent) Pruebas.siguiente(pantalla).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(texto, texto.startsWith("*Tejares*\nPróximos buses: \n  L2 - hacia Plaza Mayor - "));
        // (?s) lets .* cross line breaks, so the pattern finds the L2 line towards Tejares
        // anywhere in the text, with two HH:MM times.
        assertTrue(texto, texto.matches("(?s).*L2 - hacia Tejares - \\d\\d:\\d\\d - \\d\\d:\\d\\d\n.*"));
    }

    @Test
    public void sinParadaElMapaCompartirYLaPosicionNoHacenNada() {
        Pruebas.localizacion(40.9660, -5.6600);
        // No server is started and S999 matches no stop, so the screen has no stop to act on.
        DetalleParadaActivity pantalla = Pruebas.abrir(DetalleParadaActivity.class, new Intent().putExtra("id", "S999"));
        shadowOf(pantalla).clickMenuItem(R.id.itemMapa);
        shadowOf(pantalla).clickMenuItem(R.id.itemCompartir);
        // The map and share taps both started nothing.
        assertNull(Pruebas.siguiente(pantalla));
    }
}
