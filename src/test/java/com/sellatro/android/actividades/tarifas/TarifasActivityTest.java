/*
 * Checks the fares screen: six rows, each built straight from the adapter, with a name and a price
 * text.
 */
package com.sellatro.android.actividades.tarifas;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.sellatro.android.Pruebas;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import salamanca.bus.R;

@RunWith(RobolectricTestRunner.class)
public class TarifasActivityTest {

    @Test
    public void listaDeTarifasConSusPrecios() {
        TarifasActivity pantalla = Pruebas.abrir(TarifasActivity.class, new Intent());
        ListView lista = pantalla.findViewById(R.id.listTarifas);
        assertEquals(6, lista.getCount());
        // The expected strings are exact, so the trailing space after "1,10€" and the different
        // spacing around "€" in each row all matter.
        assertEquals(List.of("Billete ordinario", "1,10€ "), Pruebas.textos(lista.getAdapter().getView(0, null, lista)));
        assertEquals(List.of("Bonobús", "0,30 €/viaje"), Pruebas.textos(lista.getAdapter().getView(1, null, lista)));
        assertEquals(List.of("Bonobús joven", "7,18 €"), Pruebas.textos(lista.getAdapter().getView(5, null, lista)));
    }
}
