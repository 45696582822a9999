/*
 * Fills in next-bus times for a line's stops off the main thread and then redraws the list.
 * doInBackground fetches one map of stop id to arrival Date for the whole line and writes a
 * formatted time into each given ParadaConHora; onPostExecute, back on the main thread, calls
 * notifyDataSetChanged on the adapter that holds those same objects.
 */
package com.sellatro.android.actividades.paradas.lista;

import android.os.AsyncTask;

import com.sellatro.android.App;
import com.sellatro.servidor.domain.ParadaConHora;

import dev.obveno.busdatalibrary.model.stops.Parada;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NextBusTimeAsyncLoader extends AsyncTask<ParadaConHora, Void, List<Parada>> {

    private ParadaAdapter adaptador;
    private Integer numLinea;

    public NextBusTimeAsyncLoader(ParadaAdapter adaptador, Integer numLinea) {
        this.adaptador = adaptador;
        this.numLinea = numLinea;
    }

    @Override
    protected List<Parada> doInBackground(ParadaConHora... params) {

        Map<String, Date> tiempos = App.getTimesManager().getTiemposLinea(numLinea);

        List<Parada> paradas = new ArrayList<>();

        ParadaConHora parItem;

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

        for(int i = 0, size = params.length; i < size; i++){
            parItem = params[i];

            // A stop whose bus comes at 14:05 gets "14:05"; a stop missing from the map gets "--"
            // rather than null, so the adapter shows the time layout with that placeholder instead
            // of the layout without a time.
            if(tiempos.containsKey(parItem.getId()))
                parItem.setTimeNextBus(simpleDateFormat.format(tiempos.get(parItem.getId())));
            else
                parItem.setTimeNextBus("--");

            paradas.add(parItem);

        }

        return paradas;
    }

    @Override
    protected void onPostExecute(List<Parada> result) {
        adaptador.notifyDataSetChanged();
    }
}
