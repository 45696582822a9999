/*
 * Route step riding a line; its duration is returned exactly as set, possibly null.
 */
package com.sellatro.shared.domain.ruta.steps;

public class EnLineaStep extends AbstractRutaStep {

    private Integer duracion;

    @Override
    public Integer getDuracion() {
        return duracion;
    }

    public void setDuracion(Integer duracion) {
        this.duracion = duracion;
    }
}
