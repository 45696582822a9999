/*
 * Transfer step at the same stop, always lasting a fixed 20 minutes.
 */
package com.sellatro.shared.domain.ruta.steps;

public class TransbordoMismaParadaStep extends TransbordoStep {

    private final static Integer MEDIA_MINUTOS_ESPERA = 20;

    @Override
    public Integer getDuracion() {
        return MEDIA_MINUTOS_ESPERA;
    }
}
