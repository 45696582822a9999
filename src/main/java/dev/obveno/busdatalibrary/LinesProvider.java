package dev.obveno.busdatalibrary;

import com.fasterxml.jackson.databind.ObjectMapper;

import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.lines.LineasList;

import lombok.SneakyThrows;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Proveedor de líneas de autobús.
 * Implementación Singleton
 */
public class LinesProvider {

    private static LinesProvider instance;

    /**
     * Static, so it outlives any instance and is filled only when the first instance is built. A
     * repeated line number keeps the last entry read.
     */
    private static final Map<Integer, Linea> lineasMap = new HashMap<>();

    /**
     * Inicia el proveedor de líneas
     * Carga la información de las líneas en memoria
     */
    @SneakyThrows
    private LinesProvider() {
        // Deserialización del JSON. Carga de información en memoria
        new ObjectMapper().readValue(
                        this.getClass().getResource("/json/lines.json"), LineasList.class)
                .getLineas().forEach(linea -> lineasMap.put(linea.getNumero(), linea));
    }

    /**
     * Implementación del Singleton
     * @return Misma instancia del proveedor
     */
    public static LinesProvider getInstance() {
        // The first call loads the JSON. @SneakyThrows lets checked Jackson exceptions escape
        // undeclared, and a failure leaves instance null so the next call tries again.
        if (instance == null)
            instance = new LinesProvider();
        return instance;
    }

    /**
     * Obtener líneas
     * @return Todas las líneas
     */
    public Collection<Linea> getLines() {
        return getLines(false);
    }

    /**
     * Obtener líneas
     * @param deep Copia profunda de la información
     * @return Todas las líneas
     */
    public Collection<Linea> getLines(Boolean deep) {
        // The order follows HashMap iteration and is unspecified. Every entry goes through
        // clone(deep) on the way out.
        return lineasMap.values().stream().map(linea -> linea.clone(deep)).collect(Collectors.toList());
    }

    public Map<Integer, Linea> getLinesMap(boolean deep) {
        // Numbers are unique as keys of lineasMap, so toMap meets no duplicate unless clone alters
        // getNumero.
        return getLines(deep).stream().collect(Collectors.toMap(Linea::getNumero, Function.identity()));
    }

    /**
     * Obtener línea por número
     * @param numero Número de la línea
     * @return Línea buscada
     */
    public Linea getLine(Integer numero) {
        return getLine(numero, false);
    }

    /**
     * Obtener línea por número
     * @param numero Número de la línea
     * @param deep Copia profunda de la información
     * @return Línea buscada, o null si no hay ninguna con ese número
     */
    public Linea getLine(Integer numero, Boolean deep) {
        Linea linea = lineasMap.get(numero);
        return linea == null ? null : linea.clone(deep);
    }

    /**
     * Obtener líneas NO especiales ni nocturnas
     * @return Líneas regulares
     */
    public Collection<Linea> getRegularLines() {
        // Regular means neither flag is set. A line flagged both ways shows up in both the nightly
        // and the special lists.
        return getLines().stream()
                .filter(linea -> !linea.getNocturna() && !linea.getEspecial()).collect(Collectors.toList());
    }

    /**
     * Obtener líneas nocturnas
     * @return Líneas nocturnas
     */
    public Collection<Linea> getNightlyLines() {
        return getLines().stream()
                .filter(Linea::getNocturna).collect(Collectors.toList());
    }

    /**
     * Obtener líneas especiales
     * @return Líneas especiales
     */
    public Collection<Linea> getSpecialLines() {
        return getLines().stream()
                .filter(Linea::getEspecial).collect(Collectors.toList());
    }

}
