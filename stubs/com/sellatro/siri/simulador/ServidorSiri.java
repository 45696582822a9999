// Servidor sustituto de los servicios de tiempos, que no se pueden alcanzar desde aquí: la lista JSON
// de tiempos (ajuste siri.url), el servicio SOAP SIRI (siri.ws.url) y el servicio de líneas
// (lineas.api.url). Escucha en la máquina local, en el puerto de siri.ws.url, y calcula cada
// respuesta con json/lines.json y json/stops.json de la app y el reloj: los autobuses salen de la
// primera parada de cada línea cada FRECUENCIA_MINUTOS y llegan a cada parada `tiempo` minutos
// después.
package com.sellatro.siri.simulador;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sellatro.android.utils.DistanciaUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.lines.LineasList;
import dev.obveno.busdatalibrary.model.stops.Parada;
import dev.obveno.busdatalibrary.model.stops.ParadaLinea;
import dev.obveno.busdatalibrary.model.stops.ParadasList;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ServidorSiri {

    static final int FRECUENCIA_MINUTOS = 10;
    static final int LLEGADAS_POR_PARADA = 2;
    private static final DateTimeFormatter FORMATO_SIRI = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    private static HttpServer servidor;

    private final LineasList lineas;
    private final Map<String, Parada> paradas = new HashMap<>();

    private ServidorSiri() throws IOException {
        ObjectMapper om = new ObjectMapper();
        lineas = om.readValue(ServidorSiri.class.getResource("/json/lines.json"), LineasList.class);
        for (Parada parada : om.readValue(ServidorSiri.class.getResource("/json/stops.json"), ParadasList.class).getParadas())
            paradas.put(parada.getId(), parada);
    }

    /**
     * Arranca el servidor si aún no está en marcha en esta máquina virtual.
     */
    public static synchronized void arrancar() throws IOException {
        if (servidor != null)
            return;
        int puerto = URI.create(System.getProperty("siri.ws.url")).getPort();
        ServidorSiri datos = new ServidorSiri();
        try {
            servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        } catch (BindException yaEnMarcha) {
            // otro cargador de clases de esta máquina virtual ya lo sirve
            return;
        }
        servidor.createContext("/", intercambio -> {
            try {
                datos.atender(intercambio);
            } catch (Exception e) {
                responder(intercambio, 400, "text/plain", String.valueOf(e));
            }
        });
        servidor.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread hilo = new Thread(r, "servidor-siri");
            hilo.setDaemon(true);
            return hilo;
        }));
        servidor.start();
    }

    private void atender(HttpExchange intercambio) throws Exception {
        String ruta = intercambio.getRequestURI().getPath();
        if (intercambio.getRequestMethod().equals("GET") && ruta.endsWith("siri_time.php")) {
            responder(intercambio, 200, "application/json", listaTiempos());
        } else if (intercambio.getRequestMethod().equals("GET") && ruta.equals("/siri")) {
            responder(intercambio, 200, "application/json", new ObjectMapper().writeValueAsString(lineas));
        } else if (intercambio.getRequestMethod().equals("POST")) {
            Document peticion = leerXml(intercambio);
            String accion = String.valueOf(intercambio.getRequestHeaders().getFirst("SOAPAction"));
            if (accion.endsWith("GetStopMonitoring")) {
                NodeList ref = peticion.getElementsByTagNameNS("*", "MonitoringRef");
                responder(intercambio, 200, "text/xml", sobre(llegadasParada(ref.getLength() > 0 ? ref.item(0).getTextContent().trim() : "")));
            } else if (accion.endsWith("LinesDiscovery")) {
                responder(intercambio, 200, "text/xml", sobre(lineasDescubiertas()));
            } else {
                responder(intercambio, 404, "text/plain", "acción desconocida");
            }
        } else {
            responder(intercambio, 404, "text/plain", "no encontrado");
        }
    }

    /**
     * Las próximas llegadas a una parada que queda `tiempo` minutos después de la salida.
     */
    static List<ZonedDateTime> proximasLlegadas(ZonedDateTime ahora, int tiempo) {
        ZonedDateTime medianoche = ahora.truncatedTo(ChronoUnit.DAYS);
        long minuto = ChronoUnit.MINUTES.between(medianoche, ahora);
        long salida = Math.max(0, Math.floorDiv(minuto - tiempo + FRECUENCIA_MINUTOS - 1, FRECUENCIA_MINUTOS));
        List<ZonedDateTime> llegadas = new ArrayList<>();
        for (int i = 0; i < LLEGADAS_POR_PARADA; i++)
            llegadas.add(medianoche.plusMinutes((salida + i) * FRECUENCIA_MINUTOS + tiempo));
        return llegadas;
    }

    private String listaTiempos() throws IOException {
        ZonedDateTime ahora = ZonedDateTime.now();
        List<Map<String, Object>> tiempos = new ArrayList<>();
        for (Linea linea : lineas.getLineas()) {
            for (ParadaLinea paradaLinea : linea.getParadas().getAllParadas()) {
                for (ZonedDateTime llegada : proximasLlegadas(ahora, paradaLinea.getTiempo())) {
                    Map<String, Object> tiempo = new HashMap<>();
                    tiempo.put("lineId", linea.getNumero());
                    tiempo.put("stopId", paradaLinea.getId());
                    tiempo.put("time", Date.from(llegada.toInstant()));
                    tiempos.add(tiempo);
                }
            }
        }
        tiempos.sort(Comparator.comparing(t -> (Date) t.get("time")));
        return new ObjectMapper().writeValueAsString(tiempos);
    }

    private String llegadasParada(String idParada) {
        ZonedDateTime ahora = ZonedDateTime.now();
        List<Object[]> viajes = new ArrayList<>();
        for (Linea linea : lineas.getLineas()) {
            anadirViajes(viajes, linea, linea.getParadas().getIda(), "11", idParada, ahora);
            anadirViajes(viajes, linea, linea.getParadas().getVuelta(), "12", idParada, ahora);
        }
        viajes.sort(Comparator.comparing(v -> (ZonedDateTime) v[0]));
        StringBuilder xml = new StringBuilder("<GetStopMonitoringResponse><GetStopMonitoringResult><StopMonitoringDelivery>");
        for (Object[] viaje : viajes)
            xml.append(viaje[1]);
        return xml.append("</StopMonitoringDelivery></GetStopMonitoringResult></GetStopMonitoringResponse>").toString();
    }

    /**
     * Un MonitoredVehicleJourney por cada autobús que viene, situado en la última parada por la que
     * ha pasado.
     */
    private void anadirViajes(List<Object[]> viajes, Linea linea, List<ParadaLinea> recorrido, String direccion,
                              String idParada, ZonedDateTime ahora) {
        for (ParadaLinea destino : recorrido) {
            if (!destino.getId().equals(idParada))
                continue;
            for (ZonedDateTime llegada : proximasLlegadas(ahora, destino.getTiempo())) {
                long enRuta = ChronoUnit.MINUTES.between(llegada.minusMinutes(destino.getTiempo()), ahora);
                // Unlike a live feed's GPS fix, the reported position is always a stop's
                // coordinates: the last stop on the route whose `tiempo` does not exceed the
                // minutes since departure, or the first stop otherwise. For example, 7 minutes out
                // on a route with stops at 0, 5 and 12 minutes, the bus shows at the 5-minute
                // stop.
                Parada posicion = paradas.get(recorrido.get(0).getId());
                for (ParadaLinea pasada : recorrido)
                    if (pasada.getTiempo() <= enRuta)
                        posicion = paradas.get(pasada.getId());
                Parada parada = paradas.get(idParada);
                long metros = Math.round(DistanciaUtils.calculaDistancia(
                        posicion.getLatitud(), posicion.getLongitud(), parada.getLatitud(), parada.getLongitud()));
                viajes.add(new Object[]{llegada, "<MonitoredStopVisit><MonitoredVehicleJourney>"
                        + "<LineRef>" + linea.getNumero() + "</LineRef>"
                        + "<DirectionRef>" + direccion + "</DirectionRef>"
                        + "<VehicleLocation><Latitude>" + posicion.getLatitud() + "</Latitude><Longitude>" + posicion.getLongitud() + "</Longitude></VehicleLocation>"
                        + "<VehicleRef>" + linea.getNumero() + "-" + llegada.minusMinutes(destino.getTiempo()).toLocalTime() + "</VehicleRef>"
                        + "<MonitoredCall><ExpectedArrivalTime>" + FORMATO_SIRI.format(llegada) + "</ExpectedArrivalTime>"
                        + "<DistanceFromStop>" + metros + " m</DistanceFromStop></MonitoredCall>"
                        + "</MonitoredVehicleJourney></MonitoredStopVisit>"});
            }
        }
    }

    private String lineasDescubiertas() {
        StringBuilder xml = new StringBuilder("<LinesDiscoveryResponse><LinesDiscoveryResult><Answer>");
        for (Linea linea : lineas.getLineas())
            xml.append("<AnnotatedLineRef><LineRef>").append(linea.getNumero()).append("</LineRef><LineName>")
                    .append(linea.getNombre().replace("&", "&amp;").replace("<", "&lt;")).append("</LineName></AnnotatedLineRef>");
        return xml.append("</Answer></LinesDiscoveryResult></LinesDiscoveryResponse>").toString();
    }

    private static Document leerXml(HttpExchange intercambio) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return dbf.newDocumentBuilder().parse(intercambio.getRequestBody());
    }

    private static String sobre(String cuerpo) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + cuerpo + "</soap:Body></soap:Envelope>";
    }

    private static void responder(HttpExchange intercambio, int estado, String tipo, String cuerpo) throws IOException {
        byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", tipo + "; charset=utf-8");
        intercambio.sendResponseHeaders(estado, bytes.length);
        try (OutputStream os = intercambio.getResponseBody()) {
            os.write(bytes);
        }
    }
}
