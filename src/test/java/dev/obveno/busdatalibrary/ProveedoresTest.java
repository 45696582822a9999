/*
 * Checks the line and stop providers, taken from getInstance, against fixed expected values. It
 * covers which line numbers exist and how they split into regular, nightly and special groups. It
 * also covers lookups by number, stop id and stop name, and null for unknown keys. With the
 * loading flag false or left out, a line comes with null stops and a stop with an empty line list;
 * true fills them in.
 */
package dev.obveno.busdatalibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.stops.DireccionBus;
import dev.obveno.busdatalibrary.model.stops.LineaEnParada;
import dev.obveno.busdatalibrary.model.stops.Parada;
import dev.obveno.busdatalibrary.model.stops.ParadaLinea;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

public class ProveedoresTest {

    /**
     * Reduces lines to their numbers as a set, so the assertions ignore order and repeated
     * entries.
     */
    private static Set<Integer> numeros(Collection<Linea> lineas) {
        return lineas.stream().map(Linea::getNumero).collect(Collectors.toSet());
    }

    @Test
    public void lineasRegularesNocturnasYEspecialesYBusquedaPorNumero() {
        LinesProvider lineas = LinesProvider.getInstance();
        assertEquals(Set.of(1, 2, 3, 13, 20), numeros(lineas.getLines()));
        // Together with the next two checks, this puts each of the five lines in exactly one
        // group.
        assertEquals(Set.of(1, 2, 3), numeros(lineas.getRegularLines()));
        assertEquals(Set.of(13), numeros(lineas.getNightlyLines()));
        assertEquals(Set.of(20), numeros(lineas.getSpecialLines()));

        assertEquals("N", lineas.getLine(13).getShortName());
        assertNull(lineas.getLine(13).getParadas());
        assertEquals("S101", lineas.getLine(13, true).getParadas().getIda().get(0).getId());
        assertEquals(5, lineas.getLinesMap(false).size());
        // An unknown number yields null, not an exception, even when stops are asked for.
        assertNull(lineas.getLine(99, true));

        // el destino de cada sentido es la última parada de su recorrido
        StopsProvider paradas = StopsProvider.getInstance();
        for (Linea linea : lineas.getLines(true)) {
            List<ParadaLinea> ida = linea.getParadas().getIda(), vuelta = linea.getParadas().getVuelta();
            assertEquals(paradas.getStop(ida.get(ida.size() - 1).getId(), false).getNombre(), linea.getIda());
            assertEquals(paradas.getStop(vuelta.get(vuelta.size() - 1).getId(), false).getNombre(), linea.getVuelta());
        }
    }

    @Test
    public void paradasConSusLineasYBusquedaPorIdYNombre() {
        StopsProvider paradas = StopsProvider.getInstance();
        assertEquals(14, paradas.getStops(false).size());

        // Plaza Mayor: ida de la 1, y ambos sentidos de la 2, la 13 y la 20
        Parada plazaMayor = paradas.getStop("S101", true);
        Set<String> lineas = plazaMayor.getLineas().stream()
                .map(l -> l.getLinea().getNumero() + " " + l.getDireccion()).collect(Collectors.toSet());
        assertEquals(Set.of("1 IDA", "2 IDA", "2 VUELTA", "13 IDA", "13 VUELTA", "20 IDA", "20 VUELTA"), lineas);
        LineaEnParada vuelta2 = plazaMayor.getLineas().stream()
                .filter(l -> l.getLinea().getNumero() == 2 && l.getDireccion() == DireccionBus.VUELTA).findFirst().get();
        assertEquals("Estación de Tren", vuelta2.getDestino());

        // Unloaded, a stop's line list is empty rather than null, unlike a line's unloaded stops.
        assertTrue(paradas.getStop("S101", false).getLineas().isEmpty());
        assertEquals("S106", paradas.getStopByName("Catedral", true).getId());
        assertNull(paradas.getStopByName("No existe", false));
        // An unknown id gives null even with loading on.
        assertNull(paradas.getStop("S999", true));
    }
}
