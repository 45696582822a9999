package com.sellatro.servidor.calculoruta2;

import dev.obveno.busdatalibrary.StopsProvider;
import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.stops.Parada;
import dev.obveno.busdatalibrary.model.stops.ParadaLinea;

import java.util.List;

/**
 * Builds a directed weighted graph of stops from the outbound and return stop lists of every line.
 */
public class GrafoInitializer {
    /**
     * Weight given to every transfer edge between entries that share a stop id.
     */
    private static final Integer TIEMPO_TRANSBORDO_MISMA_PARADA = 15; // Tiempo fijo de transbordo en la misma parada

    GrafoCityBus grafo = new GrafoCityBus(BusEdge.class);

    public GrafoInitializer(List<Linea> lines) {
        ParadasMap paradas = new ParadasMap();

        for (Linea linea : lines) {
            // Cada iteración corresponde a una linea
            ParadaLinea lastParadaIda = null;
            // Each direction keeps its own previous stop, so the return leg is never joined to the
            // last outbound stop.
            ParadaLinea lastParadaVuelta = null;

            for (ParadaLinea paradaLinea : linea.getParadas().getIda()) {
                Parada parada = StopsProvider.getInstance().getStop(paradaLinea.getId(), true);
                paradas.put(parada);

                // Inserta nodo en grafo
                grafo.addVertex(parada);

                // The first stop of each direction has no predecessor, so it only gets a vertex.
                if (lastParadaIda != null) {
                    // Determina el tiempo que tarda de última parada a la actual
                    BusEdge edge = new BusEdge();
                    Parada lastParada = StopsProvider.getInstance().getStop(lastParadaIda.getId(), true);

                    grafo.addEdge(lastParada, parada, edge);
                    // Weight is the difference of the two stops' times. For example, times 7 and
                    // 12 give 5, and a decreasing time would give a negative weight.
                    grafo.setEdgeWeight(edge, paradaLinea.getTiempo() - lastParadaIda.getTiempo());
                }

                // Se indica esta parada como una de las últimas
                lastParadaIda = paradaLinea;
            }

            for (ParadaLinea paradaLinea : linea.getParadas().getVuelta()) {
                Parada parada = StopsProvider.getInstance().getStop(paradaLinea.getId(), true);
                paradas.put(parada);

                // Inserta nodo en grafo
                grafo.addVertex(parada);

                if (lastParadaVuelta != null) {
                    // Determina el tiempo que tarda de última parada a la actual
                    BusEdge edge = new BusEdge();
                    Parada lastParada = StopsProvider.getInstance().getStop(lastParadaVuelta.getId(), true);

                    grafo.addEdge(lastParada, parada, edge);
                    grafo.setEdgeWeight(edge, paradaLinea.getTiempo() - lastParadaVuelta.getTiempo());
                }

                // Se indica esta parada como una de las últimas
                lastParadaVuelta = paradaLinea;
            }
        }

        // Cada iteración corresponde a una parada que se repite en diferintes lineas
        for (String id : paradas.keySet()) {
            // The list holds one entry per occurrence of this id across all lines and directions.
            // Only the same object is skipped: the entries are equal by id, so each other pair is a
            // loop on the stop's vertex, which the graph keeps once.
            List<Parada> sameStopList = paradas.get(id);

            for (Parada parada : sameStopList) {
                for (Parada sameStop : sameStopList) {
                    if (parada != sameStop) {
                        // Inserta arista de transbordo
                        BusEdge edge = new BusEdge();
                        grafo.addEdge(parada, sameStop, edge);
                        grafo.setEdgeWeight(edge, TIEMPO_TRANSBORDO_MISMA_PARADA);
                    }
                }
            }
        }
    }

    /**
     * Returns the field itself, not a copy.
     */
    public GrafoCityBus getInitializedGrafo() {
        return grafo;
    }

}
