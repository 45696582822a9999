package com.sellatro.android.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.sellatro.android.Pruebas;
import com.sellatro.android.actividades.mapas.MapaGeneralLineasActivity;
import com.sellatro.android.actividades.mapas.enums.MapMode;
import com.sellatro.servidor.tiempos.LineaStatusCalculator;

import dev.obveno.busdatalibrary.LinesProvider;
import dev.obveno.busdatalibrary.model.stops.ParadaLinea;
import dev.obveno.busdatalibrary.model.stops.ParadasLinea;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import salamanca.bus.R;

@RunWith(RobolectricTestRunner.class)
public class InfoLineaActivityTest {

    private static String texto(InfoLineaActivity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    @Test
    public void cabeceraEnElColorDeLaLineaEstadoYHorario() {
        InfoLineaActivity pantalla = Pruebas.abrir(InfoLineaActivity.class, new Intent().putExtra("posicion", 2));
        assertEquals("2", texto(pantalla, R.id.num_linea_button));
        assertEquals("Estación de Tren - Hospital Clínico", texto(pantalla, R.id.num_linea_2));
        assertEquals("Cada 12 min", texto(pantalla, R.id.tx_frecuencia));
        assertEquals(Color.parseColor("#1976D2"), ((ColorDrawable) pantalla.findViewById(R.id.citybus_toolbar).getBackground()).getColor());

        // The expected status comes from the same calculator at run time, so the test passes
        // inside or outside service hours.
        boolean activa = new LineaStatusCalculator(pantalla).isLineaActiva(LinesProvider.getInstance().getLine(2));
        Button estado = pantalla.findViewById(R.id.button_status);
        assertEquals(activa ? "En servicio" : "Fuera de servicio", estado.getText().toString());
        // The button background must be the drawable that matches the status.
        assertEquals(activa ? R.drawable.linea_status_active_shape : R.drawable.linea_status_inactive_shape,
                shadowOf(estado.getBackground()).getCreatedFromResId());

        estado.performClick();
        // Tapping the status opens a dialog with the weekday, Saturday and holiday hours, one per
        // line, each ending in a newline.
        AlertDialog horario = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Laborables: 06:45 a 23:00\nSábados: 07:00 a 23:00\nFestivos: 08:00 a 22:30\n",
                shadowOf(horario).getMessage().toString());

        // la tecla atrás cierra la pantalla
        pantalla.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both key down and key up are sent, because back is handled on the full key press.
        pantalla.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void pestanasDeIdaYVueltaYElMapaDeLaLinea() {
        InfoLineaActivity pantalla = Pruebas.abrir(InfoLineaActivity.class, new Intent().putExtra("posicion", 2));
        TabHost pestanas = pantalla.findViewById(android.R.id.tabhost);
        Pruebas.pestanasIdaYVuelta(pestanas, 2);

        shadowOf(pantalla).clickMenuItem(R.id.itemMap);
        Intent mapa = Pruebas.siguiente(pantalla);
        assertEquals(MapaGeneralLineasActivity.class.getName(), mapa.getComponent().getClassName());
        assertEquals(2, mapa.getIntExtra("lineNumber", -1));
        assertEquals(MapMode.SINGLE_LINE, mapa.getSerializableExtra("mapMode"));

        // una línea sin vuelta: una sola pestaña, de sentido único
        ParadasLinea paradas = LinesProvider.getInstance().getLine(3, true).getParadas();
        List<ParadaLinea> vuelta = paradas.getVuelta();
        // The line data comes from a shared LinesProvider instance, so clearing the return trip
        // affects any later reader until the finally block puts it back.
        paradas.setVuelta(null);
        try {
            InfoLineaActivity circular = Pruebas.abrir(InfoLineaActivity.class, new Intent().putExtra("posicion", 3));
            TabHost unica = circular.findViewById(android.R.id.tabhost);
            // The only tab is the ida one, and its indicator reads "Sentido único".
            assertTrue(Pruebas.textos(shadowOf(shadowOf(unica).getSpecByTag("Paradas de ida")).getIndicatorAsView()).contains("Sentido único"));
            assertNull(shadowOf(unica).getSpecByTag("Paradas de vuelta"));
        } finally {
            paradas.setVuelta(vuelta);
        }
    }
}
