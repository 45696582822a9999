package com.sellatro.android.utils;

import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ParadasUtils {

    /**
     * Returns the stops that have coordinates, nearest first, each with its distance to the given
     * point set. Stops without coordinates are left out.
     */
    public static List<Parada> ordenarParadasPorDistancia(Collection<Parada> paradas, Double latitud,
                                                          Double longitud ){

        Map<Double, Parada> paradasOrdenadas = new TreeMap<>();
        double distancia;
        for(Parada parada : paradas) {
            if (parada.getLatitud() != null && parada.getLongitud() != null) {
                distancia = DistanciaUtils.calculaDistancia(parada.getLatitud(), parada.getLongitud(), latitud, longitud);
                // Keys are distances, so a stop at the same distance as an earlier one replaces it
                // in the map.
                paradasOrdenadas.put(distancia, parada);
            }
        }

        List<Parada> paradasOrdenadasDevolver = new ArrayList<>();

        List<Double> listKeysDist = new ArrayList<>();
        listKeysDist.addAll(paradasOrdenadas.keySet());

        // Keys and values come out in the same ascending order, so index i pairs each distance
        // with its stop.
        Double[] arrayKeysDist = listKeysDist.toArray(new Double[listKeysDist.size()]);
        Parada[] arrayValuesParada = paradasOrdenadas.values().toArray(new Parada[paradasOrdenadas.size()]);

        for(int i=0; i<arrayKeysDist.length ; i++){

            Parada parada = arrayValuesParada[i];
            // Sets the distance on the caller's own Parada objects.
            parada.setDistanciaAlUsuario(arrayKeysDist[i]);

            paradasOrdenadasDevolver.add(parada);
        }

        return paradasOrdenadasDevolver;
    }
}
