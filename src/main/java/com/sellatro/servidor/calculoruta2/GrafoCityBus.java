/*
 * Directed weighted graph with Parada stops as vertices and BusEdge links, built for the given
 * edge class.
 */
package com.sellatro.servidor.calculoruta2;

import dev.obveno.busdatalibrary.model.stops.Parada;

import org.jgrapht.graph.DefaultDirectedWeightedGraph;

/**
 * Grafo de paradas de la ciudad.
 */
public class GrafoCityBus extends DefaultDirectedWeightedGraph<Parada, BusEdge> {

    public GrafoCityBus(Class<? extends BusEdge> clase) {
        super(clase);
    }
}
