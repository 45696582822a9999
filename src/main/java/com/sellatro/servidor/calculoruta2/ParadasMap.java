package com.sellatro.servidor.calculoruta2;

import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
Estructura de datos para almacenar las paradas usadas en todas líneas.
Mediante la id de una parada, nos pueden devolver todas las paradas con esa id que hay en todas las líneas.
 */
public class ParadasMap extends HashMap<String, List<Parada>> {
    /**
     * Añade una parada a la estructura de datos.
     * Si la parada ya existe, está, se añadirá la nueva parada a la lista de paradas con esa misma id.
     *
     * @param parada parada a añadir.
     * @return devuelve la propia parada utilizada.
     */
    public Parada put(Parada parada) {
        // Comprueba si la parada ya ha sido encontrada en otra línea y se añade a dicha lista.
        if (this.containsKey(parada.getId())) {
            // Añade la nueva parada.
            this.get(parada.getId()).add(parada);
        } else {
            // Inicia la nueva lista.
            List<Parada> paradaList = new ArrayList<>();
            // A list keeps the parada from every call in insertion order, duplicates included.
            paradaList.add(parada);
            // With these argument types this resolves to HashMap.put(String, List), not back to
            // put(Parada).
            this.put(parada.getId(), paradaList);
        }

        return parada;
    }

}
