/*
 * Keeps a start and an end coordinate string in static fields shared across the process; each is
 * null until set and stays until overwritten.
 */
package com.sellatro.android.actividades;

/**
 * Guarda las coordenadas de inicio y fin.
 */
public class ComunicadorCoordenadas {

    private static String cordIni;
    private static String cordFin;

    public static void setIni(String cordenada1) {
        ComunicadorCoordenadas.cordIni = cordenada1;
    }

    public static String getIni() {
        return cordIni;
    }

    public static void setFin(String cordenada2) {
        ComunicadorCoordenadas.cordFin = cordenada2;
    }

    public static String getFin() {
        return cordFin;
    }
}
