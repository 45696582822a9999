package dev.obveno.busdatalibrary;

import com.fasterxml.jackson.databind.ObjectMapper;

import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.stops.DireccionBus;
import dev.obveno.busdatalibrary.model.stops.LineaEnParada;
import dev.obveno.busdatalibrary.model.stops.Parada;
import dev.obveno.busdatalibrary.model.stops.ParadasList;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Proveedor de paradas de autobús.
 * Implementación Singleton
 */
public class StopsProvider {

    private static StopsProvider instance;

    /**
     * Keyed by stop id. A repeated id keeps the last stop read.
     */
    private final Map<String, Parada> paradasMap = new HashMap<>();

    /**
     * Inicia el proveedor de paradas
     * Carga la información de las paradas en memoria
     */
    @SneakyThrows
    private StopsProvider() {
        // Deserialización del JSON. Carga de información en memoria
        new ObjectMapper().readValue(this.getClass().getResource("/json/stops.json"), ParadasList.class)
                .getParadas().forEach(parada -> paradasMap.put(parada.getId(), parada));
    }

    /**
     * Implementación del Singleton
     * @return Misma instancia del proveedor
     */
    public static StopsProvider getInstance() {
        // The first call loads stops.json. Checked exceptions escape through @SneakyThrows, and a
        // failure leaves instance null so the next call retries.
        if (instance == null)
            instance = new StopsProvider();
        return instance;
    }

    /**
     * Obtener el listado de TODAS las paradas
     * @param withLines Con/sin líneas del bus disponibles por cada parada
     * @return Listado de paradas
     */
    public Collection<Parada> getStops(boolean withLines) {
        List<Parada> paradas = new ArrayList<>();
        // Lines are added to what clone(false) returns, never directly to the map entry.
        paradasMap.values().stream().map(p -> p.clone(false)).forEach(parada -> {
            if (withLines) addLinesToStop(parada);
            paradas.add(parada);
        });
        return paradas;
    }

    /**
     * Obtener parada por ID
     * @param id ID parada
     * @param withLines Con/sin líneas del bus disponibles por cada parada
     * @return Parada solicitada, o null si no hay ninguna con ese ID
     */
    public Parada getStop(String id, boolean withLines) {
        Parada parada = paradasMap.get(id);
        if (parada == null) return null;
        parada = parada.clone(false);
        if (withLines) addLinesToStop(parada);
        return parada;
    }

    /**
     * Obtener parada por nombre
     * @param nombre Nombre de la parada
     * @param withLines Con/sin líneas del bus disponibles por cada parada
     * @return Parada solicitada
     */
    public Parada getStopByName(String nombre, boolean withLines) {
        // With withLines true, every stop is enriched before filtering, and each one scans all
        // lines. When several stops share the name, findAny may return any of them. No match
        // yields null.
        return getStops(withLines).stream().filter(p -> p.getNombre().equals(nombre)).findAny().orElse(null);
    }


    /**
     * Enriquecer información de parada.
     * Añadir las líneas del bus disponibles en dicha parada
     * @param parada Parada a rellenar la información
     */
    private void addLinesToStop(Parada parada) {
        final String stopId = parada.getId();

        // Inicializar listado si no lo está
        if (parada.getLineas() == null) {
            parada.setLineas(new ArrayList<>());
        }

        // Búsqueda de líneas para la parada
        for (Linea linea : LinesProvider.getInstance().getLines(true)) {
            if (linea.getParadas() == null) continue;

            // A stop on both legs gets one entry per direction. A stop listed twice on one leg
            // gets two. Any entries already in the list are kept and appended to.
            if (linea.getParadas().getIda() != null) {
                linea.getParadas().getIda().forEach(paradaLinea -> {
                    if (paradaLinea.getId().equals(stopId)) {
                        LineaEnParada lineaEnParada = new LineaEnParada();
                        lineaEnParada.setLinea(linea.clone(false));
                        lineaEnParada.setDireccion(DireccionBus.IDA);
                        // Destino comes from the line's ida value, not from the matched stop.
                        lineaEnParada.setDestino(linea.getIda());
                        parada.getLineas().add(lineaEnParada);
                    }
                });
            }

            if (linea.getParadas().getVuelta() != null) {
                linea.getParadas().getVuelta().forEach(paradaLinea -> {
                    if (paradaLinea.getId().equals(stopId)) {
                        LineaEnParada lineaEnParada = new LineaEnParada();
                        lineaEnParada.setLinea(linea.clone(false));
                        lineaEnParada.setDireccion(DireccionBus.VUELTA);
                        lineaEnParada.setDestino(linea.getVuelta());
                        parada.getLineas().add(lineaEnParada);
                    }
                });
            }
        }
    }

}
