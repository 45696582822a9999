/*
 * Tests the intro screen. It shows the update notice text, and both the "Terminar" and "Saltar"
 * buttons open the main menu and close the intro.
 */
package com.sellatro.android.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sellatro.android.Pruebas;
import com.sellatro.android.actividades.menuprincipal.MenuPrincipalv2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void muestraLaActualizacionYTerminarOSaltarAbrenElMenu() {
        IntroActivity intro = Pruebas.abrir(IntroActivity.class, new Intent());
        View pagina = intro.getWindow().getDecorView();
        List<String> textos = Pruebas.textos(pagina);
        assertTrue(textos.contains("Actualización en varias líneas"));
        // Only the start of this text is matched, since it continues past the visible start.
        assertTrue(textos.stream().anyMatch(t -> t.startsWith("A partir del día 1 de Mayo")));

        // Pruebas.boton finds the button by its text in the whole view tree, so a change to the
        // label text would break this lookup.
        Pruebas.boton(pagina, "Terminar").performClick();
        assertEquals(MenuPrincipalv2.class.getName(), Pruebas.siguiente(intro).getComponent().getClassName());
        // The intro finishes as it opens the menu, so back does not return to it.
        assertTrue(intro.isFinishing());

        // A new intro is opened because the first one has already finished.
        IntroActivity otra = Pruebas.abrir(IntroActivity.class, new Intent());
        Pruebas.boton(otra.getWindow().getDecorView(), "Saltar").performClick();
        assertEquals(MenuPrincipalv2.class.getName(), Pruebas.siguiente(otra).getComponent().getClassName());
        assertTrue(otra.isFinishing());
    }
}
