/*
 * Shared contract: every route step reports its duration through getDuracion.
 */
package com.sellatro.shared.domain.ruta.steps;

public interface IRutaStep {

    public Integer getDuracion(); //minutos

}
