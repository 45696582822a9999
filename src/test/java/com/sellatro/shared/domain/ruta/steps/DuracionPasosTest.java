/*
 * Checks the minutes each route step reports. Walking minutes are derived from metres, ride
 * minutes are returned as set, and the two kinds of transfer have fixed values.
 */
package com.sellatro.shared.domain.ruta.steps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DuracionPasosTest {

    @Test
    public void minutosDeCadaPaso() {
        AndandoStep andando = new AndandoStep();
        andando.setMetrosAndando(100);
        assertEquals(Integer.valueOf(3), andando.getDuracion());
        andando.setMetrosAndando(31);
        // The walking value is cut down, not rounded: 100 m gives 3 and 31 m gives 0.
        assertEquals(Integer.valueOf(0), andando.getDuracion());

        EnLineaStep enLinea = new EnLineaStep();
        enLinea.setDuracion(12);
        assertEquals(Integer.valueOf(12), enLinea.getDuracion());

        assertEquals(Integer.valueOf(20), new TransbordoMismaParadaStep().getDuracion());
        // A transfer at the same stop counts 20 minutes, and one to another stop counts 30.
        assertEquals(Integer.valueOf(30), new TransbordoOtraParadaStep().getDuracion());
    }
}
