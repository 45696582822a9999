package com.sellatro.servidor.calculoruta2;

import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.List;

import org.jgrapht.DirectedGraph;

public class GrafoManager {
    /**
     * Must be assigned before addListaParadasGrafo runs.
     */
    DirectedGraph<Parada, BusEdge> grafo;

    public void initGrafo(List<Linea> lineas) {
        ParadasMap paradas = new ParadasMap();
        for (Linea linea : lineas) {
            paradas.putAll(addLineaGrafo(linea));
        }
    }

    private ParadasMap addLineaGrafo(Linea linea) {
        ParadasMap paradasGrafo = new ParadasMap();


        return paradasGrafo;
    }

    /**
     * Chains the stops in list order with edges created from the graph's edge class. The first
     * stop only gets a vertex. Returns the stops grouped by id.
     */
    private ParadasMap addListaParadasGrafo(List<Parada> paradas) {
        ParadasMap paradasGrafo = new ParadasMap();

        Parada ultimaParada = null;
        for (Parada parada : paradas) {
            paradasGrafo.put(parada);

            // Inserta nodo en grafo
            grafo.addVertex(parada);

            if (ultimaParada != null) {
                // Inserta arista que une la última parada visitada y la actual
                grafo.addEdge(ultimaParada, parada);
            }

            // Se indica esta parada como una de las últimas
            ultimaParada = parada;
        }

        return paradasGrafo;
    }
}
