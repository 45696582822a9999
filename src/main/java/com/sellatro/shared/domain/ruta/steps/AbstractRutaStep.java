/*
 * Common base class for route steps; each concrete subclass must compute getDuracion.
 */
package com.sellatro.shared.domain.ruta.steps;

public abstract class AbstractRutaStep implements IRutaStep {

    @Override
    public abstract Integer getDuracion();
}
