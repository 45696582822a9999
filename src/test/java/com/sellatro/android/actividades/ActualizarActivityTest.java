package com.sellatro.android.actividades;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActualizarActivityTest {

    private Intent tras1500ms(ActualizarActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return Pruebas.siguiente(splash);
    }

    @Test
    public void versionNuevaAbreLaIntroYLaGuarda_laMismaAbreElMenu() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        ActualizarActivity splash = Pruebas.abrir(ActualizarActivity.class, new Intent());
        assertEquals(IntroActivity.class.getName(), tras1500ms(splash).getComponent().getClassName());
        assertEquals("3.0", sp.getString("app_version", ""));

        splash = Pruebas.abrir(ActualizarActivity.class, new Intent());
        assertEquals(MenuPrincipalv2.class.getName(), tras1500ms(splash).getComponent().getClassName());
    }
}
