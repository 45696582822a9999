/*
 * Mutable point holding latitude and longitude in degrees as boxed Doubles. Both stay null until
 * their setters are called.
 */
package com.sellatro.shared.domain;

/**
 * Punto geográfico: latitud y longitud en grados.
 */
public class GeoPunto {
    private Double latitud;
    private Double longitud;

    public Double getLatitud() {
        return latitud;
    }

    public void setLatitud(Double latitud) {
        this.latitud = latitud;
    }

    public Double getLongitud() {
        return longitud;
    }

    public void setLongitud(Double longitud) {
        this.longitud = longitud;
    }
}
