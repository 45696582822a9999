package com.sellatro.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.sellatro.android.actividades.ActualizarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Arranque de la app en su anfitrión (no es una prueba: el README lo lanza aparte). Abre la
 * actividad de arranque del manifiesto y sigue cada pantalla que la app abre hasta que se muestra
 * el menú principal, con el servidor sustituto de los tiempos en marcha, y deja un PNG de cada
 * pantalla en target/pantallas/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArranqueApp {

    private int numero;

    @Test
    public void arrancar() throws Exception {
        Pruebas.servidor();
        Activity pantalla = Robolectric.buildActivity(ActualizarActivity.class).setup().get();
        foto(pantalla);
        while (true) {
            // la espera del arranque, la respuesta del usuario o la carga de la pantalla
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent siguiente = shadowOf(pantalla).getNextStartedActivity();
            if (siguiente == null || siguiente.getComponent() == null) {
                // la intro espera a que el usuario la termine
                Button terminar = Pruebas.boton(pantalla.getWindow().getDecorView(), "Terminar");
                if (terminar == null)
                    break;
                terminar.performClick();
                continue;
            }
            pantalla = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
            if (shadowOf(pantalla).getLastRequestedPermission() != null) {
                // el usuario concede la localización
                String[] permisos = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                shadowOf(pantalla.getApplication()).grantPermissions(permisos);
                pantalla.onRequestPermissionsResult(shadowOf(pantalla).getLastRequestedPermission().requestCode, permisos,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            }
            foto(pantalla);
        }
    }

    private void foto(Activity pantalla) throws Exception {
        // deja que las tareas en segundo plano terminen y que la pantalla se pinte con lo que traen
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View raiz = pantalla.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        File carpeta = new File("target/pantallas");
        carpeta.mkdirs();
        File fichero = new File(carpeta, String.format("%02d-%s.png", ++numero, pantalla.getClass().getSimpleName()));
        try (OutputStream os = new FileOutputStream(fichero)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Pantalla: " + fichero);
    }
}
