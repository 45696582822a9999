/*
 * Transfer step to another stop, always lasting a fixed 30 minutes.
 */
package com.sellatro.shared.domain.ruta.steps;

public class TransbordoOtraParadaStep extends TransbordoStep {

    private final static Integer MEDIA_MINUTOS_ESPERA = 30;

    @Override
    public Integer getDuracion() {
        return MEDIA_MINUTOS_ESPERA;
    }
}
