/*
 * Shows the stops of one bus line in one direction, each with the time of the next bus for that
 * line. onCreate reads the line number and direction from the launching Intent, builds
 * ParadaConHora rows from the line's stop ids and binds them to a ParadaAdapter tinted with the
 * line's colour. The same list and adapter are shared with NextBusTimeAsyncLoader and
 * AutoUpdateTiemposRunable, which overwrite each row's time in place and then make the adapter
 * redraw. onResume depends on the fields onCreate sets, and the executor it creates lives only
 * until onPause.
 */
package com.sellatro.android.actividades.paradas.lista;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellatro.android.actividades.DetalleParadaActivity;
import com.sellatro.servidor.domain.ParadaConHora;

import dev.obveno.busdatalibrary.LinesProvider;
import dev.obveno.busdatalibrary.StopsProvider;
import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.stops.DireccionBus;
import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import salamanca.bus.R;

public class ListaParadasDeLineaActivity extends Activity implements AdapterView.OnItemClickListener {

    private Linea linea;
    private DireccionBus direccionBus;
    private Integer numLinea;

    private ListView lstOpciones;
    private List<ParadaConHora> paradas;

    private ParadaAdapter adaptador;

    /**
     * Recreated on every onResume, because an executor that has been shut down in onPause cannot
     * take new tasks.
     */
    private ScheduledThreadPoolExecutor listUpdaterExecuter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listviewparadas);

        this.numLinea = getIntent().getExtras().getInt("numLinea");
        // Must come before getParadasDireccion, which reads this field to find the stop ids of
        // each direction.
        this.linea = LinesProvider.getInstance().getLine(numLinea, true);

        this.direccionBus = (DireccionBus) getIntent().getExtras().get("direccion");
        paradas = getParadasDireccion(direccionBus);
        // Color.parseColor throws IllegalArgumentException if the line's colour string is not in a
        // format it accepts.
        adaptador = new ParadaAdapter(this, paradas, Color.parseColor(linea.getColor()));
      
        lstOpciones = findViewById(R.id.lista_paradas);

        lstOpciones.setAdapter(adaptador);

        lstOpciones.setClickable(true);
        lstOpciones.setOnItemClickListener(this);
    }

    // Eventos de la actividad
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Mientras la pantalla se muestra, los tiempos se cargan al momento y se refrescan cada 30 s.
     */
    @Override
    protected void onResume() {
        super.onResume();
        actualizarPardas();
        listUpdaterExecuter = new ScheduledThreadPoolExecutor(1);
        // One worker thread; the first automatic refresh waits 30 s because actualizarPardas just
        // above has already started a load.
        listUpdaterExecuter.scheduleAtFixedRate(new AutoUpdateTiemposRunable(numLinea, paradas, adaptador), 30, 30, TimeUnit.SECONDS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // shutdownNow cancels the pending periodic task, so no refresh is started while the screen
        // is hidden.
        listUpdaterExecuter.shutdownNow();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
  

    /**
     * Maps each stop id of the chosen direction to the full stop from StopsProvider and wraps it
     * in a ParadaConHora with no time yet; any direction other than IDA or VUELTA yields an empty
     * list and a blank screen.
     */
    private List<ParadaConHora> getParadasDireccion(DireccionBus direccionBus){
      switch (direccionBus){

        case IDA:
          return linea.getParadas().getIda().stream()
                  .map(paradaLinea -> StopsProvider.getInstance().getStop(paradaLinea.getId(), true))
                  .map(ParadaConHora::new)
                  .collect(Collectors.toList());
        case VUELTA:
          return linea.getParadas().getVuelta().stream()
                  .map(paradaLinea -> StopsProvider.getInstance().getStop(paradaLinea.getId(), true))
                  .map(ParadaConHora::new)
                  .collect(Collectors.toList());
        default:
          return new ArrayList<>();
      }
    }

    public void actualizarPardas(){
        actualizaParadas(this.numLinea, this.paradas, this.adaptador);
    }

    private void actualizaParadas(Integer numLinea, List<ParadaConHora> paradas, ParadaAdapter adaptador){

        // Clearing every time first makes the adapter fall back to the layout without a time until
        // the loader writes the new ones.
        for(ParadaConHora parada : paradas)
            parada.setTimeNextBus(null);

        // The loader gets the same objects, so the times it writes into the array's items land in
        // the rows the adapter holds.
        ParadaConHora[] paradasArray = paradas.toArray(new ParadaConHora[paradas.size()]);
        NextBusTimeAsyncLoader cargadorTiempos = new NextBusTimeAsyncLoader(adaptador, numLinea);
        cargadorTiempos.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paradasArray);
    }

    // Eventos para la lista de paradas--------------------------------------------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DetalleParadaActivity.class);
        // The cast holds because each item is a ParadaConHora, which the loader also treats as a
        // Parada; the stop id goes to DetalleParadaActivity under the key "id".
        intent.putExtra("id", ((Parada) lstOpciones.getItemAtPosition(position)).getId());
        startActivity(intent);
    }

    //Runnable para actualizar los tiempos
    private class AutoUpdateTiemposRunable implements Runnable{

        /**
         * These are the activity's own list and adapter, so each tick refreshes the rows on
         * screen.
         */
        private List<ParadaConHora> paradas;
        private ParadaAdapter adaptador;
        private Integer numLinea;

        public AutoUpdateTiemposRunable(Integer numLinea, List<ParadaConHora> paradas, ParadaAdapter adaptador){
            this.paradas = paradas;
            this.adaptador = adaptador;
            this.numLinea = numLinea;
        }

        @Override
        public void run() {
            Log.d("ListaParadasDeLinea", "Actualizando horas, paradas a actualizar: " + paradas.size());
            // Runs on the executor's thread; each tick hands the work to a new
            // NextBusTimeAsyncLoader.
            actualizaParadas(numLinea, paradas, adaptador);
        }
    }
}
