package com.sellatro.android;

import android.app.Application;

import com.sellatro.servidor.tiempos.ITimesManager;
import com.sellatro.servidor.tiempos.SellaTroTimesManager;

/**
 * Aplicación: da acceso a la instancia en marcha y al único gestor de tiempos que leen todas las
 * pantallas.
 */
public class App extends Application {

    private static App instance;
    private static ITimesManager timesManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Se crea una sola vez, la primera vez que se pide.
     */
    public static synchronized ITimesManager getTimesManager() {
        if (timesManager == null)
            timesManager = new SellaTroTimesManager();
        return timesManager;
    }
}
