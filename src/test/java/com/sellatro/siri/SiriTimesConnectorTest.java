/*
 * Checks SiriTimesConnector on four fronts: predictions for a stop grouped by line and direction,
 * and field-by-field parsing of responses built from journey fragments. It also covers behaviour
 * on null, empty or badly dated input, and the line-discovery call that returns the service's
 * text. Tests that call the service run Pruebas.servidor first. parseResponse is static and works
 * on a string alone.
 */
package com.sellatro.siri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellatro.android.Pruebas;
import com.sellatro.shared.domain.Prediccion;
import com.sellatro.shared.domain.RutaPrediccion;

import dev.obveno.busdatalibrary.model.stops.DireccionBus;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class SiriTimesConnectorTest {

    /**
     * The three %s slots take the line, the direction and the expected arrival. Location, vehicle
     * and distance are the same in every journey.
     */
    private static final String VIAJE = "<MonitoredVehicleJourney><LineRef>%s</LineRef><DirectionRef>%s</DirectionRef>"
            + "<VehicleLocation><Latitude>40.96</Latitude><Longitude>-5.66</Longitude></VehicleLocation><VehicleRef>B7</VehicleRef>"
            + "<MonitoredCall><ExpectedArrivalTime>%s</ExpectedArrivalTime><DistanceFromStop>1234 m</DistanceFromStop></MonitoredCall>"
            + "</MonitoredVehicleJourney>";

    @Test
    public void tiemposDeUnaParadaAgrupadosPorLineaYSentido() throws Exception {
        Pruebas.servidor();
        // Puerta Zamora: línea 1 en los dos sentidos
        Map<RutaPrediccion, List<Prediccion>> tiempos = new SiriTimesConnector().getTiemposParada("S103");
        assertEquals(Set.of(new RutaPrediccion(1, DireccionBus.IDA), new RutaPrediccion(1, DireccionBus.VUELTA)), tiempos.keySet());
        List<Prediccion> ida = tiempos.get(new RutaPrediccion(1, DireccionBus.IDA));
        // Two outbound buses, listed with the earlier one first.
        assertEquals(2, ida.size());
        assertTrue(ida.get(0).getTiempo().before(ida.get(1).getTiempo()));
        assertTrue(ida.get(0).getMetrosALaParada() >= 0);
        assertTrue(ida.get(0).getHora().matches("\\d\\d:\\d\\d"));

        // An unknown stop gives an empty map rather than an error.
        assertTrue(new SiriTimesConnector().getTiemposParada("NO-EXISTE").isEmpty());
    }

    @Test
    public void respuestaSoapLeidaCampoACampo() {
        // Two journeys are outbound and one is return, and both the +01:00 offset form and the Z
        // form are parsed.
        Map<RutaPrediccion, List<Prediccion>> tiempos = SiriTimesConnector.parseResponse("<r>"
                + String.format(VIAJE, "2", "11", "2026-12-17T10:15:00+01:00")
                + String.format(VIAJE, "2", "12", "2026-12-17T10:20:00Z")
                + String.format(VIAJE, "2", "11", "2026-12-17T10:25:00+01:00") + "</r>");
        List<Prediccion> ida = tiempos.get(new RutaPrediccion(2, DireccionBus.IDA));
        assertEquals(2, ida.size());
        Prediccion primera = ida.get(0);
        // The text "1234 m" yields the number 1234.
        assertEquals(1234, primera.getMetrosALaParada().intValue());
        assertEquals(40.96, primera.getLocalizacionVehiculo().getLatitud(), 0.0);
        assertEquals(-5.66, primera.getLocalizacionVehiculo().getLongitud(), 0.0);
        assertEquals("B7", primera.getVehiculoId());
        // 10:15 at +01:00 is 09:15 UTC.
        assertEquals(Instant.parse("2026-12-17T09:15:00Z"), primera.getTiempo().toInstant());
        // cualquier DirectionRef distinto de 11 es la vuelta
        assertEquals(1, tiempos.get(new RutaPrediccion(2, DireccionBus.VUELTA)).size());
    }

    @Test
    public void respuestaNulaVaciaOConFechaMalaDaLoLeidoHastaAhi() {
        // Null and empty input both give an empty map.
        assertTrue(SiriTimesConnector.parseResponse(null).isEmpty());
        assertTrue(SiriTimesConnector.parseResponse("").isEmpty());
        Map<RutaPrediccion, List<Prediccion>> tiempos = SiriTimesConnector.parseResponse("<r>"
                + String.format(VIAJE, "1", "11", "2026-12-17T10:15:00Z")
                + String.format(VIAJE, "3", "11", "2026-12-17 10:25") + "</r>");
        assertEquals(Set.of(new RutaPrediccion(1, DireccionBus.IDA)), tiempos.keySet());
    }

    @Test
    public void descubrimientoDeLineasDevuelveLaRespuestaDelServicio() throws Exception {
        Pruebas.servidor();
        String respuesta = new SiriTimesConnector().getInfoLineas();
        assertTrue(respuesta.contains("<LineRef>13</LineRef><LineName>Nocturno Plaza Mayor - Garrido</LineName>"));
        assertTrue(respuesta.contains("<LineRef>1</LineRef>"));
        assertFalse(respuesta.contains("<LineRef>99</LineRef>"));
    }
}
