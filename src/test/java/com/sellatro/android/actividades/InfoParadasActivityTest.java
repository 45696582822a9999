package com.sellatro.android.actividades;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.sellatro.android.Pruebas;

import dev.obveno.busdatalibrary.model.stops.DireccionBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoParadasActivityTest {

    @Test
    public void pestanasDeIdaYVueltaConLasParadasDeLaLinea() {
        // la pantalla suma uno a la posición recibida
        InfoParadasActivity pantalla = Pruebas.abrir(InfoParadasActivity.class, new Intent().putExtra("posicion", 1));
        TabHost pestanas = pantalla.getTabHost();
        Intent ida = shadowOf(shadowOf(pestanas).getSpecByTag("Paradas de ida")).getContentAsIntent();
        Intent vuelta = shadowOf(shadowOf(pestanas).getSpecByTag("Paradas de vuelta")).getContentAsIntent();
        assertEquals(2, ida.getIntExtra("numLinea", -1));
        assertEquals(DireccionBus.IDA, ida.getSerializableExtra("direccion"));
        assertEquals(2, vuelta.getIntExtra("numLinea", -1));
        assertEquals(DireccionBus.VUELTA, vuelta.getSerializableExtra("direccion"));
    }
}
