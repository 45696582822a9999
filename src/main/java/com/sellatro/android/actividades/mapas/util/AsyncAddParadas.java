/*
 * Builds one marker for each located stop of a bus line in the background and adds the markers to
 * the map when done. doInBackground reads "mapa" and "linea" from its first parameter map and
 * looks up every stop of the line. It turns each stop that has both coordinates into a
 * MarkerOptions with the stop icon, its name as title and its id as snippet. onPostExecute then
 * adds them through the mapa field that the background phase saved.
 */
package com.sellatro.android.actividades.mapas.util;

import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import dev.obveno.busdatalibrary.LinesProvider;
import dev.obveno.busdatalibrary.StopsProvider;
import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import salamanca.bus.R;

public class AsyncAddParadas extends AsyncTask<Map<String, Object>, Void, List<MarkerOptions>> {

    private GoogleMap mapa;

    public AsyncAddParadas() {

    }

    @Override
    protected List<MarkerOptions> doInBackground(Map<String, Object>... params) {
        Map<String, Object> param = params[0];
        // Kept in a field because onPostExecute has no other access to the map.
        mapa = (GoogleMap) param.get("mapa");
        Integer linea = (Integer) param.get("linea");

        List<Parada> paradas = LinesProvider.getInstance().getLine(linea, true).getParadas().getAllParadas().stream()
                .map(p -> StopsProvider.getInstance().getStop(p.getId(), false))
                .collect(Collectors.toList());

        List<MarkerOptions> markers = new ArrayList<>();

        for (int i = 0; i < paradas.size(); i++) {
            Parada p = paradas.get(i);
            // A stop with an empty latitude or longitude string gets no marker and is skipped
            // silently.
            if ((p.getLatitud().equals("")) || (p.getLongitud().equals(""))) {
                // NADA
            } else {
                MarkerOptions m = new MarkerOptions();

                // Coordinates are stored as millionths of a degree. For example, "40967194"
                // divided by 1000000 gives 40.967194.
                Double lat = Double.valueOf(p.getLatitud()) / 1000000;
                Double lon = Double.valueOf(p.getLongitud()) / 1000000;
                m.position(new LatLng(lat, lon));
                m.icon(BitmapDescriptorFactory.fromResource(R.drawable.busstopicon));
                m.title(p.getNombre());
                // The snippet carries the stop id, so each marker can be linked back to its stop.
                m.snippet(p.getId());
                markers.add(m);
            }
        }

        return markers;
    }

    /**
     * Se llama cuando acaba doInBackground
     */
    @Override
    public void onPostExecute(List<MarkerOptions> markers) {
        for (MarkerOptions m : markers) {
            mapa.addMarker(m);
        }
    }

}
