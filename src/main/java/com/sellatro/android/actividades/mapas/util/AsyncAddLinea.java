/*
 * Builds the outbound and return polylines of a bus line off the main thread, then draws them on
 * the map. doInBackground reads the keys "activity", "mapa", "linea", "ida" and "vuelta" from its
 * first parameter map. It loads the line and its stops and keeps each geolocated stop as a point,
 * in order. It returns PolylineOptions keyed "ida" and/or "vuelta". onPostExecute adds these to
 * the GoogleMap that doInBackground saved in the mapa field, or shows a toast when there are none.
 * AsyncTask runs the background phase first, so the field is set before it is read.
 */
package com.sellatro.android.actividades.mapas.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sellatro.android.actividades.mapas.MapaActivity;
import com.sellatro.shared.domain.GeoPunto;

import dev.obveno.busdatalibrary.LinesProvider;
import dev.obveno.busdatalibrary.StopsProvider;
import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.stops.Parada;
import dev.obveno.busdatalibrary.model.stops.ParadaLinea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncAddLinea extends AsyncTask<Map<String, Object>, Void, Map<String, PolylineOptions>> {

    /**
     * Used only as the Context for the error toast; the "activity" entry in the parameters goes
     * into a separate local variable.
     */
    private Activity activity;
    private GoogleMap mapa;

    public AsyncAddLinea(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Map<String, PolylineOptions> doInBackground(Map<String, Object>... params) {
        Log.d("Mapa", "Preparando pintura...");

        Map<String, Object> param = params[0];
        MapaActivity activity = (MapaActivity) param.get("activity");
        // Saved in a field so onPostExecute, running later on the main thread, can draw on the
        // same map.
        mapa = (GoogleMap) param.get("mapa");
        Log.d("Mapa", mapa.toString());
        Log.d("Mapa", "Activity: " + activity.toString());
        Integer linea = (Integer) param.get("linea");
        // Both flags must be present in the map, because they are unboxed in the tests below.
        Boolean ida = (Boolean) param.get("ida");
        Boolean vuelta = (Boolean) param.get("vuelta");

        Map<String, PolylineOptions> polylineOptions = new HashMap<>();

        // Cada sentido pedido y presente se traza por sus paradas geolocalizadas, en orden
        Linea datosLinea = LinesProvider.getInstance().getLine(linea, true);
        // The line's colour string goes through Color.parseColor, so it must be a format that
        // method accepts, such as "#RRGGBB". Both directions share this colour.
        int color = Color.parseColor(datosLinea.getColor());
        // A direction is added only when it is requested and present. For example, ida=true with
        // vuelta=false gives a map holding only the "ida" key.
        if (ida && datosLinea.getParadas().getIda() != null) {
            polylineOptions.put("ida", lineaRuta(puntosRuta(datosLinea.getParadas().getIda()), color));
        }
        if (vuelta && datosLinea.getParadas().getVuelta() != null) {
            polylineOptions.put("vuelta", lineaRuta(puntosRuta(datosLinea.getParadas().getVuelta()), color));
        }

        return polylineOptions;
    }

    /**
     * Se llama cuando acaba doInBackground
     */
    @Override
    public void onPostExecute(Map<String, PolylineOptions> polyLineOptions) {
        PolylineOptions polyIda = polyLineOptions.get("ida");
        PolylineOptions polyVuelta = polyLineOptions.get("vuelta");
        if (polyIda != null) {
            mapa.addPolyline(polyIda);
        }
        if (polyVuelta != null) {
            mapa.addPolyline(polyVuelta);
        }
        // The toast appears only when no direction produced a polyline. A direction whose stops
        // all lack coordinates still yields an empty polyline, so it does not trigger the toast.
        if (polyIda == null && polyVuelta == null) {
            displayErrorToast();
        }
    }

    private void displayErrorToast() {
        Toast.makeText(activity.getApplicationContext(), "Trazado de linea no disponible", Toast.LENGTH_LONG).show();
    }

    /**
     * Stops without a location are skipped, so the path joins the neighbouring geolocated stops
     * directly while keeping the line's stop order.
     */
    private List<GeoPunto> puntosRuta(List<ParadaLinea> paradasLinea) {
        List<GeoPunto> puntos = new ArrayList<>();
        for (ParadaLinea paradaLinea : paradasLinea) {
            Parada parada = StopsProvider.getInstance().getStop(paradaLinea.getId(), false);
            if (parada.isGeolocated()) {
                GeoPunto punto = new GeoPunto();
                punto.setLatitud(parada.getLatitud());
                punto.setLongitud(parada.getLongitud());
                puntos.add(punto);
            }
        }
        return puntos;
    }

    /**
     * Devuelve las opciones de dibujado para una linea
     */
    private PolylineOptions lineaRuta(List<GeoPunto> puntosRuta, int colorLinea) {
        PolylineOptions pathOptions = new PolylineOptions();
        for (GeoPunto p : puntosRuta) {
            pathOptions.add(new LatLng(p.getLatitud(), p.getLongitud()));
        }
        // The polyline's points are added in list order, so the drawn path follows the sequence
        // from puntosRuta.
        pathOptions.color(colorLinea);

        return pathOptions;
    }

}
