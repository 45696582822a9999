package com.sellatro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sellatro.servidor.favoritas.FavStopsManager;
import com.sellatro.siri.simulador.ServidorSiri;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Ayudas comunes de las pruebas.
 */
public final class Pruebas {

    private Pruebas() {
    }

    /** Arranca el servidor sustituto de los tiempos, al que apuntan los ajustes del pom. */
    public static void servidor() throws Exception {
        ServidorSiri.arrancar();
    }

    /**
     * Procesa el hilo principal, y con él lo que las tareas en segundo plano le devuelven, hasta que
     * se cumple la condición; 15 s como mucho.
     */
    public static void esperar(BooleanSupplier condicion) throws InterruptedException {
        long fin = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean())
                return;
            if (System.currentTimeMillis() > fin)
                throw new AssertionError("La condición no se cumplió a tiempo");
            Thread.sleep(20);
        }
    }

    /** Abre una pantalla con su intent, como lo haría Android. */
    public static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
        return Robolectric.buildActivity(pantalla, intent.setClass(RuntimeEnvironment.getApplication(), pantalla)).setup().get();
    }

    /** La pantalla que la actividad dada ha pedido abrir. */
    public static Intent siguiente(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static FavStopsManager favoritas() {
        FavStopsManager favoritas = FavStopsManager.getInstance(RuntimeEnvironment.getApplication());
        favoritas.getFavStopsIds().forEach(favoritas::removeFav);
        return favoritas;
    }
}
