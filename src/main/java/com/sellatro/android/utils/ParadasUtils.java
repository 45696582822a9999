/*
 * Sorts stops by their distance to a given point and records that distance on each stop.
 */
package com.sellatro.android.utils;

import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ParadasUtils {

    /**
     * Stops with a null latitude or longitude are left out of the result. The TreeMap keys iterate
     * in ascending distance, so a stop 120 m away comes before one 450 m away. Every returned stop
     * has setDistanciaAlUsuario called on it, which changes the objects passed in.
     */
    public static List<Parada> ordenarParadasPorDistancia(Collection<Parada> paradas, Double latitud,
                                                          Double longitud ){

        Map<Double, List<Parada>> paradasOrdenadas = new TreeMap<>();
        double distancia;
        for(Parada parada : paradas) {
            if (parada.getLatitud() != null && parada.getLongitud() != null) {
                distancia = DistanciaUtils.calculaDistancia(parada.getLatitud(), parada.getLongitud(), latitud, longitud);
                // Stops at the same distance share the key, in the order they were given.
                paradasOrdenadas.computeIfAbsent(distancia, d -> new ArrayList<>()).add(parada);
            }
        }

        List<Parada> paradasOrdenadasDevolver = new ArrayList<>();

        for (Map.Entry<Double, List<Parada>> entrada : paradasOrdenadas.entrySet()) {
            for (Parada parada : entrada.getValue()) {
                parada.setDistanciaAlUsuario(entrada.getKey());

                paradasOrdenadasDevolver.add(parada);
            }
        }

        return paradasOrdenadasDevolver;
    }
}
