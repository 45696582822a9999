/*
 * Fetches bus arrival data from two remote services and turns it into domain objects.
 * retrieveAvailableSiriTimes reads a JSON list of stops from one endpoint and maps it with
 * Jackson. getTiemposParada and getInfoLineas build a SOAP envelope, post it through
 * sendPostRequest to the other endpoint, and getResult collects the reply text. getTiemposParada
 * then hands that text to parseResponse, which groups MonitoredVehicleJourney entries by line and
 * direction. Both endpoint addresses are read from system properties once, when the class loads.
 */
package com.sellatro.siri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.sellatro.shared.domain.GeoPunto;
import com.sellatro.shared.domain.Prediccion;
import com.sellatro.shared.domain.RutaPrediccion;
import com.sellatro.siri.exceptions.SiriExeption;
import com.sellatro.siri.model.Parada;

import dev.obveno.busdatalibrary.model.stops.DireccionBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SiriTimesConnector {

    private static final Logger log = Logger.getLogger(SiriTimesConnector.class.getName());
    
    /**
     * Read once at class load, so setting the siri.url or siri.ws.url system property afterwards
     * has no effect; without the property the built-in default is used.
     */
    private static final String SIRI_URL = System.getProperty("siri.url", "http://buses.example/siri/siri_time.php");
    private static final String SIRI_WS_URL = System.getProperty("siri.ws.url", "http://203.0.113.10:8015/SIRI/SiriWS.asmx");

    /**
     * Reads the whole body as text with getResult and deserializes it as a JSON array of Parada.
     * Every failure, including a malformed body, is printed and rethrown wrapped in SiriExeption,
     * so callers only ever see that one checked type.
     */
    public List<Parada> retrieveAvailableSiriTimes() throws SiriExeption {
        try {
            URL url = new URL(SIRI_URL);

            String result;
            try (InputStream is = url.openStream();
                 InputStreamReader inputStreamReader = new InputStreamReader(is);
                 BufferedReader reader = new BufferedReader(inputStreamReader)) {
                result = getResult(reader);
            }

            ObjectMapper om = new ObjectMapper();
            CollectionType type = om.getTypeFactory().constructCollectionType(List.class, Parada.class);
            return om.readValue(result, type);

        } catch (Exception e) {
            e.printStackTrace();
            throw new SiriExeption(e);
        }
    }

    /**
     * Consulta los tiempos de llegada a una parada y los agrupa por línea y dirección.
     *
     * @param parada identificador de la parada
     * @return predicciones agrupadas por ruta
     */
    public Map<RutaPrediccion, List<Prediccion>> getTiemposParada(String parada) {
        final String soapAction = "http://tempuri.org/GetStopMonitoring";

        //escapamos la parada para que no altere el XML de la petición
        String paradaXml = parada == null ? null : parada.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");

        // The escaped stop id is the only variable part of the envelope; a null parada becomes the
        // literal text null inside MonitoringRef through string concatenation.
        String xmlRequestPayload ="<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Header /><v:Body><GetStopMonitoring xmlns=\"http://tempuri.org/\"><request><ServiceRequestInfo xmlns=\"\"><n0:RequestTimestamp xmlns:n0=\"http://www.siri.org.uk/siri\">2015-11-13T19:29:28.000</n0:RequestTimestamp><n1:AccountId xmlns:n1=\"http://www.siri.org.uk/siri\">ACCOUNT_ID</n1:AccountId><n2:AccountKey xmlns:n2=\"http://www.siri.org.uk/siri\">ACCOUNT_KEY</n2:AccountKey></ServiceRequestInfo><Request version=\"2.0\" xmlns=\"\"><n3:RequestTimestamp xmlns:n3=\"http://www.siri.org.uk/siri\">2015-11-13T19:29:28.000</n3:RequestTimestamp><n4:MonitoringRef  xmlns:n4=\"http://www.siri.org.uk/siri\">" + paradaXml + "</n4:MonitoringRef ></Request></request></GetStopMonitoring></v:Body></v:Envelope>\n";

        // Null when the request failed in any way; parseResponse turns that into an empty map, so
        // callers cannot tell a failure from a stop with no vehicles.
        String response = sendPostRequest(soapAction, xmlRequestPayload);
        log.finer("Call to 'getTiemposParada(" + parada + ")" + "\n" +
                "SOAP URL: " + soapAction + "\n" +
                "Request Payload:" + xmlRequestPayload + "\n" +
                "Response: " + response);
        return parseResponse(response);
    }

    /**
     * Returns the raw SOAP reply text without parsing it, or null if the request failed.
     */
    public String getInfoLineas() {
        final String soapAction = "http://tempuri.org/LinesDiscovery";

        String xmlRequestPayload = "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Header /><v:Body><LinesDiscovery xmlns=\"http://tempuri.org/\"><request><ServiceRequestInfo xmlns=\"\"><n0:RequestTimestamp xmlns:n0=\"http://www.siri.org.uk/siri\">2015-11-13T19:29:28.000</n0:RequestTimestamp><n1:AccountId xmlns:n1=\"http://www.siri.org.uk/siri\">ACCOUNT_ID</n1:AccountId><n2:AccountKey xmlns:n2=\"http://www.siri.org.uk/siri\">ACCOUNT_KEY</n2:AccountKey></ServiceRequestInfo><Request version=\"2.0\" xmlns=\"\"><n3:RequestTimestamp xmlns:n3=\"http://www.siri.org.uk/siri\">2015-11-13T19:29:28.000</n3:RequestTimestamp><LinesDetailLevel xmlns=\"http://www.siri.org.uk/siri\">full</LinesDetailLevel><Language xmlns=\"http://www.siri.org.uk/siri\">en</Language></Request></request></LinesDiscovery></v:Body></v:Envelope>\n";

        // Send HTTP Post request (includes SOAPAction header) with body that carries SOAP XML payload  
        String response = sendPostRequest(soapAction, xmlRequestPayload);
        log.finer("Call to 'getInfoLineas()" + "\n" +
                "SOAP URL: " + soapAction + "\n" +
                "Request Payload:" + xmlRequestPayload + "\n\n" +
                "Response: " + response);
        return response;

    }

    /**
     * Posts the envelope to SIRI_WS_URL and returns the reply body as text. Any exception along
     * the way, including the IOException that HttpURLConnection raises from getInputStream for an
     * error status, is printed and turned into a null result.
     */
    private String sendPostRequest(String soapAction, String xmlRequestPayload) {
        String response;
        try {
            URL url = new URL(SIRI_WS_URL);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Read timeout of 10 s and connect timeout of 15 s, both given in milliseconds;
            // exceeding either throws and so yields null.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            // Must be set before getOutputStream, which otherwise refuses to send a request body.
            connection.setDoOutput(true);

            byte[] xmlBytes = xmlRequestPayload.getBytes("UTF-8");

            try (OutputStream os = connection.getOutputStream()) {
                os.write(xmlBytes);
            }

            // Not listed in the try-with-resources itself, but closing the reader closes the
            // InputStreamReader and, with it, this stream.
            InputStream is = connection.getInputStream();
            try (
                    InputStreamReader inputStreamReader = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(inputStreamReader);
            ) {
                response = getResult(reader);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }

    /**
     * Public and static, so it can parse any stored reply text without a connector instance. Each
     * MonitoredVehicleJourney element becomes one Prediccion filled from its child elements;
     * children with other names are ignored, and fields whose child is absent stay unset.
     */
    public static Map<RutaPrediccion, List<Prediccion>> parseResponse(String xmlString) {

        // Null is what sendPostRequest returns on failure, so an empty map is returned without
        // attempting a parse.
        if (xmlString == null)
            return new HashMap<RutaPrediccion, List<Prediccion>>();

        Map<RutaPrediccion, List<Prediccion>> prediccionesMap = new HashMap<>();

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            //no se admiten DOCTYPE para evitar entidades externas
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Fallback for parsers that do not support that feature: entity references are then
            // left unexpanded rather than replaced by their content.
            dbf.setExpandEntityReferences(false);
        }
        DocumentBuilder db = null;
        try {
            db = dbf.newDocumentBuilder();
            // The factory is not made namespace-aware, so getNodeName below returns names as
            // written, prefix included, and only unprefixed child names match the comparisons.
            Document doc = db.parse(new InputSource(new StringReader(xmlString)));

            //recogemos todos los 'MonitoredVehicleJourney'
            XPath xPath = XPathFactory.newInstance().newXPath();
            String expression = "//MonitoredVehicleJourney";
            NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(
                    doc, XPathConstants.NODESET);

            // The null check covers an evaluation that returns no node set; with zero matches the
            // loop does not run and the map stays empty.
            for (int i = 0; nodeList != null && i < nodeList.getLength(); i++) {
                Node nodePrediccion = nodeList.item(i);
                Prediccion prediccion = new Prediccion();

                if (nodePrediccion.getNodeType() == Document.ELEMENT_NODE) {
                    String logMessage = "============================================\n";
                    NodeList childNodes = nodePrediccion.getChildNodes();

                    // Whitespace between elements also appears here as text nodes; their name is
                    // #text, so they match none of the branches.
                    for (int j = 0; j < childNodes.getLength(); j++) {
                        Node childNode = childNodes.item(j);

                        //linea, direccion y localizacion del vehiculo
                        if (childNode.getNodeName().equals("LineRef")) {
                            logMessage += "Linea = " + childNode.getFirstChild().getNodeValue() + "\n";
                            prediccion.setLinea(Integer.parseInt(childNode.getFirstChild().getNodeValue()));
                        }else if(childNode.getNodeName().equals("DirectionRef")) {
                            DireccionBus direccion;
                            // Exactly the text 11 maps to IDA; any other value, including one with
                            // surrounding whitespace, maps to VUELTA.
                            if (childNode.getFirstChild().getNodeValue().equals("11"))
                                direccion = DireccionBus.IDA;
                            else
                                direccion = DireccionBus.VUELTA;
                            logMessage += "Direccion = " + direccion + "\n";
                            prediccion.setDireccion(direccion);
                        }else if(childNode.getNodeName().equals("VehicleLocation")) {
                            GeoPunto geoPunto = new GeoPunto();
                            // Latitude comes from the text inside the first child node of
                            // VehicleLocation and longitude from the text inside its last, so both
                            // depend on child order, with no whitespace text node at either end.
                            logMessage += "VehiculoLatitud = " + childNode.getFirstChild().getFirstChild().getNodeValue() + "\n";
                            logMessage += "VehiculoLongitud = " + childNode.getLastChild().getFirstChild().getNodeValue() + "\n";


                            geoPunto.setLatitud(Double.parseDouble(childNode.getFirstChild().getFirstChild()
                                    .getNodeValue()));
                            geoPunto.setLongitud(Double.parseDouble(childNode.getLastChild().getFirstChild()
                                    .getNodeValue()));
                            prediccion.setLocalizacionVehiculo(geoPunto);
                        }

                        //matricula y llegada prevista
                        if (childNode.getNodeName().equals("VehicleRef")) {
                            logMessage += "VehicleRef = " + childNode.getFirstChild().getNodeValue() + "\n";
                            prediccion.setVehiculoId(childNode.getFirstChild().getNodeValue());
                        }else if (childNode.getNodeName().equals("MonitoredCall")) {
                            //hacemos parse del monitoredCall
                            NodeList childNodes2 = childNode.getChildNodes();
                            for (int k = 0; k < childNodes2.getLength(); k++) {
                                // Reassigning childNode here does not disturb the outer loop,
                                // which fetches its own node again from childNodes at the start of
                                // each iteration.
                                childNode = childNodes2.item(k);
                                if (childNode.getNodeName().equals("ExpectedArrivalTime")) {
                                    logMessage += "Expected Arrival Time: " + childNode.getFirstChild().getNodeValue() + "\n";
                                    // XXX accepts an ISO 8601 zone such as Z or +01:00; a value
                                    // without a zone fails with ParseException, which ends the
                                    // whole parse. A new formatter is made for each value, so none
                                    // is shared between calls.
                                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse(childNode.getFirstChild().getNodeValue());
                                    prediccion.setTiempo(date);
                                }else if (childNode.getNodeName().equals("DistanceFromStop")) {
                                    logMessage += "Distance from stop: " + childNode.getFirstChild().getNodeValue() + "\n";
                                    String distanceString = childNode.getFirstChild().getNodeValue();
                                    //quitamos los dos ultimos caracteres (la unidad) del string
                                    int metros = Integer.parseInt(distanceString.substring(0, distanceString.length() - 2));
                                    prediccion.setMetrosALaParada(metros);
                                }
                            }
                        }
                    }
                    log.finer(logMessage);
                    // A prediction is stored only after all its children are read: an existing key
                    // gets it appended to its list, otherwise a new one-element list is put under
                    // the key.
                    RutaPrediccion claveRutaPrediccion = new RutaPrediccion(prediccion.getLinea(), prediccion.getDireccion());
                    if (prediccionesMap.containsKey(claveRutaPrediccion))
                        prediccionesMap.get(claveRutaPrediccion).add(prediccion);
                    else {
                        List<Prediccion> list = new ArrayList<>();
                        list.add(prediccion);
                        prediccionesMap.put(claveRutaPrediccion, list);
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return prediccionesMap;
    }

    /**
     * Every line gets a trailing "\n", so non-empty output always ends with one. A read error
     * returns null instead of throwing.
     */
    private String getResult(BufferedReader reader) {
        String line;
        StringBuilder response = new StringBuilder();

        try {
            // readLine strips \n, \r and \r\n terminators, so the rebuilt text always uses \n.
            while((line = reader.readLine()) != null) {
                response.append(line);
                response.append("\n");
            }
        } catch (IOException e) {
            // Any text read before the error is discarded.
            return null;
        }
        return response.toString();
    }
}
