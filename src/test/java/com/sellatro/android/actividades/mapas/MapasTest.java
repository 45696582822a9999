/*
 * Opens the map screens with different intent extras and checks what lands on the GoogleMap:
 * markers, polylines with their colors and point counts, and the camera zoom and target. The
 * "mapMode" extra picks what is drawn. The stop mode also shows a floating panel, and its line
 * buttons, route button and close button are each exercised. Polylines appear after the screen
 * opens, so those checks wait with Pruebas.esperar until the expected count is reached.
 */
package com.sellatro.android.actividades.mapas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sellatro.android.Pruebas;
import com.sellatro.android.actividades.InfoLineaActivity;
import com.sellatro.android.actividades.mapas.enums.MapMode;

import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import salamanca.bus.R;

@RunWith(RobolectricTestRunner.class)
public class MapasTest {

    private static MapaGeneralLineasActivity general(Intent intent) {
        return Pruebas.abrir(MapaGeneralLineasActivity.class, intent);
    }

    /**
     * Collapses polylines to their distinct colors, so several polylines of one line count once.
     */
    private static Set<Integer> colores(List<PolylineOptions> trazados) {
        return trazados.stream().map(PolylineOptions::getColor).collect(Collectors.toSet());
    }

    @Test
    public void sinModoSePintanLasParadasDeCadaLinea() {
        GoogleMap mapa = general(new Intent()).mapa;
        // 10 + 14 + 14 + 8 + 6
        assertEquals(52, mapa.getMarkers().size());
        assertTrue(mapa.getPolylines().isEmpty());
        // With no extras, no route is drawn, only stop markers, and the camera opens at zoom 13.
        assertEquals(13f, mapa.getCamera().zoom, 0f);
    }

    @Test
    public void todasLasLineasSeTrazanEnSuColor() throws Exception {
        GoogleMap mapa = general(new Intent().putExtra("mapMode", MapMode.ALL_LINES).putExtra("showStops", false)).mapa;
        Pruebas.esperar(() -> mapa.getPolylines().size() == 10);
        assertTrue(mapa.getMarkers().isEmpty());
        // The ten polylines reduce to exactly these five colors; each hex string is turned into an
        // int with Color.parseColor so it can be compared with PolylineOptions.getColor.
        assertEquals(Set.of("#D32F2F", "#1976D2", "#388E3C", "#4A148C", "#E65100").stream().map(Color::parseColor).collect(Collectors.toSet()),
                colores(mapa.getPolylines()));
    }

    @Test
    public void unaLineaConSusParadas() throws Exception {
        GoogleMap mapa = general(new Intent().putExtra("mapMode", MapMode.SINGLE_LINE).putExtra("lineNumber", 2)).mapa;
        Pruebas.esperar(() -> mapa.getPolylines().size() == 2);
        assertEquals(Set.of(Color.parseColor("#1976D2")), colores(mapa.getPolylines()));
        assertEquals(7, mapa.getPolylines().get(0).getPoints().size());
        assertEquals(14, mapa.getMarkers().size());
    }

    @Test
    public void paradaConSuPanelDeLineasYTiempos() throws Exception {
        Pruebas.servidor();
        MapaGeneralLineasActivity pantalla = general(new Intent().putExtra("mapMode", MapMode.SINGLE_STOP).putExtra("stopId", "S101"));
        GoogleMap mapa = pantalla.mapa;
        assertEquals(1, mapa.getMarkers().size());
        // A single stop zooms in to 17 and centers the camera on that stop.
        assertEquals(17f, mapa.getCamera().zoom, 0f);
        assertEquals(40.9650, mapa.getCamera().target.latitude, 0.0);

        View panel = pantalla.findViewById(R.id.LyFlotante);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(Pruebas.textos(panel).contains("Plaza Mayor"));
        ViewGroup lineas = pantalla.findViewById(R.id.grid_lineas);
        assertEquals(7 * 3, lineas.getChildCount());
        Pruebas.esperar(() -> Pruebas.textos(lineas).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));

        // número de línea, cómo llegar y cerrar
        lineas.getChildAt(0).performClick();
        Intent info = Pruebas.siguiente(pantalla);
        assertEquals(InfoLineaActivity.class.getName(), info.getComponent().getClassName());
        // The expected number comes from the marker's Parada tag: the line of the first entry in
        // its list of lines.
        assertEquals(((Parada) mapa.getMarkers().get(0).getTag()).getLineas().iterator().next().getLinea().getNumero().intValue(),
                info.getIntExtra("posicion", -1));
        pantalla.findViewById(R.id.button_como_llegar).performClick();
        // Double.toString writes 40.9650 as 40.965, so the URI carries the shorter form.
        assertEquals("google.navigation:q=40.965,-5.6638&mode=w", Pruebas.siguiente(pantalla).getDataString());
        pantalla.findViewById(R.id.textClose).performClick();
        // Closing hides the panel with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // tocar el marcador vuelve a abrir el panel
        assertTrue(mapa.clickMarker(mapa.getMarkers().get(0)));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The satellite item toggles the map type: the first click switches to satellite, the
        // second goes back to normal.
        shadowOf(pantalla).clickMenuItem(R.id.item_satelite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapa.getMapType());
        shadowOf(pantalla).clickMenuItem(R.id.item_satelite);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, mapa.getMapType());
    }

    @Test
    public void mapaDeUnaLineaConIdaYVueltaEnSuColor() throws Exception {
        // This screen reads the line from the "linea" extra, unlike the "lineNumber" extra of the
        // general map.
        MapaDeLineaActivity pantalla = Pruebas.abrir(MapaDeLineaActivity.class, new Intent().putExtra("linea", 1));
        Pruebas.esperar(() -> pantalla.mapa.getPolylines().size() == 2);
        assertEquals(Set.of(Color.parseColor("#D32F2F")), colores(pantalla.mapa.getPolylines()));
        assertEquals(5, pantalla.mapa.getPolylines().get(0).getPoints().size());
    }
}
