/*
 * Tests the start screen in Robolectric. The first launch with no stored app version opens the
 * intro, stores "3.0" and finishes. A second launch in the same test, which sees the stored
 * version, opens the main menu. A screen paused before the delay ends opens nothing.
 */
package com.sellatro.android.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.sellatro.android.Pruebas;
import com.sellatro.android.actividades.menuprincipal.MenuPrincipalv2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActualizarActivityTest {

    /**
     * Moves the main looper's clock forward 1.5 s so the delayed launch can fire. Then it returns
     * the intent the screen started, or null if none.
     */
    private Intent tras1500ms(ActualizarActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return Pruebas.siguiente(splash);
    }

    @Test
    public void versionNuevaAbreLaIntroYLaGuarda_laMismaAbreElMenu() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        ActualizarActivity splash = Pruebas.abrir(ActualizarActivity.class, new Intent());
        assertEquals(IntroActivity.class.getName(), tras1500ms(splash).getComponent().getClassName());
        // Preferences last for the whole test method, which is why the second launch below sees
        // this version and skips the intro.
        assertEquals("3.0", sp.getString("app_version", ""));
        assertTrue(splash.isFinishing());

        splash = Pruebas.abrir(ActualizarActivity.class, new Intent());
        assertEquals(MenuPrincipalv2.class.getName(), tras1500ms(splash).getComponent().getClassName());

        // si se sale antes de 1,5 s no abre nada
        ActivityController<ActualizarActivity> salida = Robolectric.buildActivity(ActualizarActivity.class).setup().pause();
        // pause() runs before the looper is advanced, so null here shows that the delayed launch
        // did not happen once the screen left the foreground.
        assertNull(tras1500ms(salida.get()));
    }
}
