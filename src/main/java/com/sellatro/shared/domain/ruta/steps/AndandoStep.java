/*
 * Walking route step whose duration is derived from the metres walked.
 */
package com.sellatro.shared.domain.ruta.steps;

public class AndandoStep extends AbstractRutaStep {

    private static final Integer FACTOR_METROS_POR_MINUTO = 32;
    private Integer metrosAndando;


    @Override
    public Integer getDuracion() {
        // Integer division truncates: 100 m gives 3 and anything under 32 gives 0, and null metres
        // throws on unboxing.
        return getMetrosAndando() / FACTOR_METROS_POR_MINUTO;
    }

    public Integer getMetrosAndando() {
        return metrosAndando;
    }

    public void setMetrosAndando(Integer metrosAndando) {
        this.metrosAndando = metrosAndando;
    }
}
