/*
 * Opens the line list screen with Pruebas.abrir and checks its rows: a header row comes before
 * each group of lines. It then taps rows and reads back the intent each tap starts through
 * Pruebas.siguiente. One test covers both kinds of row and also the separate number button inside
 * a line row.
 */
package com.sellatro.android.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.sellatro.android.Pruebas;
import com.sellatro.android.view.adaptadores.SeparadorLineas;

import dev.obveno.busdatalibrary.model.lines.Linea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import salamanca.bus.R;

@RunWith(RobolectricTestRunner.class)
public class ListaLineasActivityTest {

    @Test
    public void regularesYNocturnasBajoSusSeparadoresYUnToqueAbreEsaLinea() {
        ListaLineasActivity pantalla = Pruebas.abrir(ListaLineasActivity.class, new Intent());
        ListView lista = pantalla.findViewById(R.id.lista_lineas);

        assertEquals(6, lista.getCount());
        assertEquals("Lineas Regulares", ((SeparadorLineas) lista.getItemAtPosition(0)).getText());
        assertEquals(Integer.valueOf(3), ((Linea) lista.getItemAtPosition(3)).getNumero());
        assertEquals("Lineas Nocturnas", ((SeparadorLineas) lista.getItemAtPosition(4)).getText());

        // Tapping a header row starts nothing, so siguiente returns null.
        lista.performItemClick(null, 4, 4);
        assertNull(Pruebas.siguiente(pantalla));

        lista.performItemClick(null, 5, 5);
        Intent info = Pruebas.siguiente(pantalla);
        assertEquals(InfoLineaActivity.class.getName(), info.getComponent().getClassName());
        // The "posicion" extra carries the line number, not the row index: row 5 sends 13.
        assertEquals(13, info.getIntExtra("posicion", -1));

        // el número de la fila también abre su línea
        lista.getAdapter().getView(2, null, lista).findViewById(R.id.num_linea_button).performClick();
        assertEquals(2, Pruebas.siguiente(pantalla).getIntExtra("posicion", -1));
    }
}
