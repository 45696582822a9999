// Sustituto del gestor de banners de la app: el servicio de anuncios no se reconstruye. No muestra
// ningún anuncio y deja que cada pantalla siga.
package com.sellatro.android;

import android.app.Activity;
import android.view.ViewGroup;

public class GestorPublicidad {

    public static final int POS_INFERIOR = 0;

    public static void addBanner(ViewGroup contenedor, Activity activity, int posicion) {
    }

    public static void addBanner(ViewGroup contenedor, Activity activity, int posicion, String idBloque) {
    }
}
