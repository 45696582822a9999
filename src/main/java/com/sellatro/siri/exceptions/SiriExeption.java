package com.sellatro.siri.exceptions;

/**
 * Fallo al obtener o leer los tiempos SIRI; envuelve su causa.
 */
public class SiriExeption extends Exception {

    public SiriExeption(Throwable cause) {
        super(cause);
    }
}
