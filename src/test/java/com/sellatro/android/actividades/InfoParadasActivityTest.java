package com.sellatro.android.actividades;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.sellatro.android.Pruebas;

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
        Pruebas.pestanasIdaYVuelta(pestanas, 2);
    }

    @Test
    public void sinPosicionSeCierraSinPestanas() {
        InfoParadasActivity pantalla = Pruebas.abrir(InfoParadasActivity.class, new Intent());
        // With the extra missing, the screen finishes during setup.
        assertTrue(pantalla.isFinishing());
        assertNull(shadowOf(pantalla.getTabHost()).getSpecByTag("Paradas de ida"));
    }
}
