package com.sellatro.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellatro.android.actividades.DetalleParadaActivity;
import com.sellatro.servidor.favoritas.FavStopsManager;
import com.sellatro.siri.simulador.ServidorSiri;

import dev.obveno.busdatalibrary.model.stops.DireccionBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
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

    /** Tocar la fila de una parada abre su pantalla de detalle. */
    public static void tocarParada(Activity pantalla, ListView lista, int posicion, String id) {
        lista.performItemClick(lista.getChildAt(posicion), posicion, posicion);
        Intent detalle = siguiente(pantalla);
        assertEquals(DetalleParadaActivity.class.getName(), detalle.getComponent().getClassName());
        assertEquals(id, detalle.getStringExtra("id"));
    }

    /** Los textos visibles dentro de una vista, en orden. */
    public static List<String> textos(View vista) {
        List<String> textos = new ArrayList<>();
        if (vista.getVisibility() != View.VISIBLE)
            return textos;
        if (vista instanceof TextView)
            textos.add(((TextView) vista).getText().toString());
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
                textos.addAll(textos(((ViewGroup) vista).getChildAt(i)));
        return textos;
    }

    /** El botón con ese texto dentro de una vista, o null. */
    public static Button boton(View vista, String texto) {
        if (vista instanceof Button && ((Button) vista).getText().toString().equals(texto))
            return (Button) vista;
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                Button boton = boton(((ViewGroup) vista).getChildAt(i), texto);
                if (boton != null)
                    return boton;
            }
        }
        return null;
    }

    /** Las pestañas de ida y de vuelta abren la lista de paradas de esa línea en cada sentido. */
    public static void pestanasIdaYVuelta(TabHost pestanas, int numLinea) {
        Intent ida = shadowOf(shadowOf(pestanas).getSpecByTag("Paradas de ida")).getContentAsIntent();
        Intent vuelta = shadowOf(shadowOf(pestanas).getSpecByTag("Paradas de vuelta")).getContentAsIntent();
        assertEquals(numLinea, ida.getIntExtra("numLinea", -1));
        assertEquals(DireccionBus.IDA, ida.getSerializableExtra("direccion"));
        assertEquals(numLinea, vuelta.getIntExtra("numLinea", -1));
        assertEquals(DireccionBus.VUELTA, vuelta.getSerializableExtra("direccion"));
    }

    /** Lo que hace el gesto de tirar hacia abajo. */
    public static void refrescar(SwipeRefreshLayout swipe) throws Exception {
        Field oyente = SwipeRefreshLayout.class.getDeclaredField("mListener");
        oyente.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) oyente.get(swipe)).onRefresh();
    }

    /** Permiso de localización concedido y última posición conocida del GPS. */
    public static void localizacion(double latitud, double longitud) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location posicion = new Location(LocationManager.GPS_PROVIDER);
        posicion.setLatitude(latitud);
        posicion.setLongitude(longitud);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, posicion);
    }

    /** Las paradas favoritas, vacías. */
    public static FavStopsManager favoritas() {
        FavStopsManager favoritas = FavStopsManager.getInstance(RuntimeEnvironment.getApplication());
        favoritas.getFavStopsIds().forEach(favoritas::removeFav);
        return favoritas;
    }
}
