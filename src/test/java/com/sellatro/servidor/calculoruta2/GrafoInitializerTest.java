/*
 * Builds the route graph from the lines LinesProvider returns and checks its vertex count and some
 * edge weights. A travel edge weighs the time difference between two stops on one route. A
 * transfer at the same stop is a loop edge on that stop.
 */
package com.sellatro.servidor.calculoruta2;

import static org.junit.Assert.assertEquals;

import dev.obveno.busdatalibrary.LinesProvider;
import dev.obveno.busdatalibrary.StopsProvider;
import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.ArrayList;

import org.junit.Test;

public class GrafoInitializerTest {

    private static Parada p(String id) {
        // Stops come from StopsProvider, so getEdge receives the same Parada values the graph uses
        // as vertices.
        return StopsProvider.getInstance().getStop(id, false);
    }

    @Test
    public void aristasDeViajePorDiferenciaDeTiempoYTransbordoEnLaMismaParada() {
        LinesProvider lineas = LinesProvider.getInstance();
        GrafoCityBus grafo = new GrafoInitializer(new ArrayList<>(lineas.getLines(true)))
                .getInitializedGrafo();

        assertEquals(14, grafo.vertexSet().size());
        // línea 1: Estación de Autobuses (0) -> Puerta Zamora (4); vuelta Catedral (4) -> Gran Vía (9)
        assertEquals(4.0, grafo.getEdgeWeight(grafo.getEdge(p("S105"), p("S103"))), 0.0);
        // On the return route 9 − 4 gives 5.0; the edge above gives 4 − 0 = 4.0.
        assertEquals(5.0, grafo.getEdgeWeight(grafo.getEdge(p("S106"), p("S102"))), 0.0);
        // Plaza Mayor está en tres recorridos: transbordo en la misma parada
        assertEquals(15.0, grafo.getEdgeWeight(grafo.getEdge(p("S101"), p("S101"))), 0.0);
    }
}
