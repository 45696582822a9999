/*
 * Declares an empty class with no fields or methods.
 */
package com.sellatro.android.actividades.mapas;

public class MapaAndandoActivity {
}
