/*
 * Names three kinds of route point: start, transfer and end.
 */
package com.sellatro.android.actividades.mapas.enums;

public enum TipoPunto {
    INICIO,
    TRANSBORDO,
    FIN
}
