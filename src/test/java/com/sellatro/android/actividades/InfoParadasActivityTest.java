package com.sellatro.android.actividades;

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
}
