/*
 * Declares an empty class with no fields or behaviour.
 */
package com.sellatro.android.actividades.mapas;

public class MapaTrozoLineaActivity {
}
