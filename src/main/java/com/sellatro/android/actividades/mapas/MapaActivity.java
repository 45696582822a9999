/*
 * Abstract base activity that draws bus stops and line routes on a Google map in one of four
 * modes, chosen from intent extras in onCreate. A subclass must assign mapa and then call
 * iniciaMapa. iniciaMapa positions the camera, draws what the mode asks for, and makes a marker
 * tap open a sliding panel for that stop. The panel lists every line at the stop with its
 * destination and next arrival time, and each time is fetched by a background LoadPredictionsTask.
 * Routes are drawn by AsyncAddLinea tasks started through addLineaToMap, and the location layer is
 * enabled through MapaActivityPermissionsDispatcher.
 */
package com.sellatro.android.actividades.mapas;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sellatro.android.App;
import com.sellatro.android.actividades.AbstractLocationEnabledActivity;
import com.sellatro.android.actividades.DetalleParadaActivity;
import com.sellatro.android.actividades.InfoLineaActivity;
import com.sellatro.android.actividades.mapas.enums.MapMode;
import com.sellatro.android.actividades.mapas.enums.TipoPunto;
import com.sellatro.android.actividades.mapas.util.AsyncAddLinea;
import com.sellatro.shared.domain.GeoPunto;
import com.sellatro.shared.domain.Prediccion;
import com.sellatro.shared.domain.RutaPrediccion;

import dev.obveno.busdatalibrary.LinesProvider;
import dev.obveno.busdatalibrary.StopsProvider;
import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.stops.DireccionBus;
import dev.obveno.busdatalibrary.model.stops.LineaEnParada;
import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import salamanca.bus.R;

public abstract class MapaActivity extends AbstractLocationEnabledActivity {

    /**
     * Default camera target, used at zoom 13 for every mode except SINGLE_STOP.
     */
    private final LatLng centroSalamanca = new LatLng(40.963742,-5.6615154);
    /**
     * Never assigned here; a subclass must set it before iniciaMapa or any drawing method runs.
     */
    protected GoogleMap mapa;
    private LinearLayout capaFlotanteParada;
    private MapMode mapMode = MapMode.NO_LINES;
    private boolean showStops = true;
    /**
     * Stays null when no extras arrive. Otherwise it is 0 when the lineNumber extra is missing,
     * and onCreate treats 0 as absent.
     */
    private Integer lineNumber;
    private Parada parada;
    private String stopId;
    private Linea linea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This slide-in pairs with the push-right transition played in onBackPressed.
        overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);

        Bundle params = getIntent().getExtras();
        if(params != null) {
            // The mode travels as a serializable enum extra; without it the map shows no lines.
            this.mapMode = params.containsKey("mapMode") ? (MapMode) params.get("mapMode") : MapMode.NO_LINES;

            this.showStops = params.getBoolean("showStops", true);
            this.lineNumber = params.getInt("lineNumber");
            this.stopId = params.getString("stopId", null);

            // A SINGLE_STOP request without stopId falls back to ALL_LINES, so iniciaMapa never
            // handles SINGLE_STOP without a looked-up stop.
            if(this.mapMode.equals(MapMode.SINGLE_STOP)) {
                if(this.stopId == null) {
                    Log.e("MAP", "Missconfiguration! to use map mode SINGLE_STOP the activity also needs to receive the parameter `stopId`. Using ALL_LINES mode instead");
                    this.mapMode = MapMode.ALL_LINES;
                } else {
                    this.parada = StopsProvider.getInstance().getStop(stopId, true);
                }
            }

            // This check runs after the stop check. That fallback sets ALL_LINES, so the two
            // fallbacks never combine. For example, SINGLE_LINE with no lineNumber extra gives
            // getInt 0, and the map shows ALL_LINES.
            if(this.mapMode.equals(MapMode.SINGLE_LINE)) {
                if(this.lineNumber == 0) {
                    Log.e("MAP", "Missconfiguration! to use map mode SINGLE_LINE the activity also needs to receive the parameter `lineNumber`. Using ALL_LINES mode instead");
                    this.mapMode = MapMode.ALL_LINES;
                } else {
                    this.linea = LinesProvider.getInstance().getLine(this.lineNumber, true);
                }
            }
        }

        Log.i("MAP", "MapActivity initialized with mapMode=" + this.mapMode + ", showStops=" + this.showStops + " and lineNumber=" + this.lineNumber);
    }

    @Override
    public void onBackPressed() {
        // The reverse transition is set after super so it applies to the closing that super
        // starts.
        super.onBackPressed();

        Log.i("MAP", "onBackPressed");

        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i("MAP", "onOptionsItemSelected: " + item);

        switch (item.getItemId()) {
            // The action-bar home button acts exactly like back, including the closing animation.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Requires mapa to be set and the layout to contain the floating panel, its close button, the
     * stop name, the line grid and the directions button. The panel must be looked up and hidden
     * here before the SINGLE_STOP branch opens it.
     */
    protected void iniciaMapa() {
        this.capaFlotanteParada = findViewById(R.id.LyFlotante);

        this.capaFlotanteParada.setVisibility(View.INVISIBLE);

        TextView botonClose = findViewById(R.id.textClose);
        // The panel is hidden at once and then animated down, the same steps abreCapaFlotante uses
        // before reopening.
        botonClose.setOnClickListener((e) -> {
            Animation bottomDown = AnimationUtils.loadAnimation(App.getInstance(),
                    R.anim.bottom_down);

            capaFlotanteParada.setVisibility(View.INVISIBLE);
            capaFlotanteParada.startAnimation(bottomDown);
        });

        this.mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        if(this.mapMode.equals(MapMode.SINGLE_STOP)) {
            // Zoom 17 centres tightly on the single stop; the other modes get a wider view at zoom
            // 13 around centroSalamanca.
            this.mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(parada.getLatitud(), parada.getLongitud()), 17f));
        } else {
            this.mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(this.centroSalamanca, 13f));
        }

        // Returning abreCapaFlotante's true consumes the tap, so the map skips its default marker
        // behaviour. The marker's tag must be the Parada that drawStop set.
        this.mapa.setOnMarkerClickListener((marker) -> this.abreCapaFlotante((Parada) marker.getTag()));

        if(this.mapMode.equals(MapMode.SINGLE_STOP)) {
            // SINGLE_STOP opens the panel straight away, without waiting for a tap.
            this.abreCapaFlotante(parada);
        }

        this.mapa.setOnInfoWindowClickListener((marker) -> {
            Intent i = new Intent(MapaActivity.this, DetalleParadaActivity.class);
            i.putExtra("id", marker.getId());
            startActivity(i);
        });

        // showStops matters only for NO_LINES, SINGLE_LINE and ALL_LINES; SINGLE_STOP always draws
        // its one marker. NO_LINES with showStops false leaves the map without markers or routes.
        switch (this.mapMode) {
            case NO_LINES: if(showStops) this.drawAllStops(); break;
            case SINGLE_LINE: this.drawLine(this.linea); if(this.showStops) this.drawStops(this.linea); break;
            case ALL_LINES:
                this.drawAllLines();
                if(this.showStops) this.drawAllStops();
                break;
            case SINGLE_STOP: this.drawStop(this.parada); break;
        }

        Log.d("MAP", "Map initialized correctly.");

    }

    protected void ponLocaizacionEnMapa() {
        // Turns on the device-location layer, which needs a granted location permission; that is
        // why the dispatcher checks before calling it.
        this.mapa.setMyLocationEnabled(true);
    }

    /**
     * Package-private so MapaActivityPermissionsDispatcher can call it after a denial.
     */
    void showDeniedForLocation() {
        Toast.makeText(this, R.string.permiso_localizacion_denegado, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNewKnownLocation(Location location) {
        // Each new location fix sets the location-layer flag again.
        this.ponLocaizacionEnMapa();
    }

    /**
     * Fills and shows the bottom panel for the given stop, and returns true so the marker listener
     * consumes the tap. If the panel is already open, it slides down and then straight back up
     * with the new contents.
     */
    private boolean abreCapaFlotante(Parada parada) {
        if(this.capaFlotanteParada.getVisibility() == View.VISIBLE){
            Animation bottomDown = AnimationUtils.loadAnimation(App.getInstance(),
                    R.anim.bottom_down);
            this.capaFlotanteParada.setVisibility(View.INVISIBLE);
            this.capaFlotanteParada.startAnimation(bottomDown);
        }

        Animation bottomUp = AnimationUtils.loadAnimation(App.getInstance(),
                R.anim.bottom_up);

        this.capaFlotanteParada.setVisibility(View.VISIBLE);
        this.capaFlotanteParada.startAnimation(bottomUp);

        Button como_llegar_button = findViewById(R.id.button_como_llegar);
        // The listener is replaced on each open, so it navigates to the stop just shown. It uses a
        // google.navigation URI with the stop's coordinates, limited to the Google Maps package.
        como_llegar_button.setOnClickListener((e) -> {
            if(parada == null) return;
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + parada.getLatitud() + "," + parada.getLongitud() + "&mode=w");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        });

        TextView nombreParada = findViewById(R.id.nombreParada);
        nombreParada.setText(parada.getNombre());

        GridLayout LyNumerolineas = findViewById(R.id.grid_lineas);

        // Clears the rows left from the previously shown stop.
        LyNumerolineas.removeAllViews();
        // Six columns and three views per line put two lines on each row, hence rows = ceil(lines
        // / 2). For example, 5 lines give 15 views and ceil(2.5) = 3 rows.
        LyNumerolineas.setColumnCount(6);
        LyNumerolineas.setRowCount((int) Math.ceil(parada.getLineas().size() / 2.0));

        LayoutInflater butLinInflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        for(LineaEnParada lineaEnParada : parada.getLineas()) {
            Linea linea = lineaEnParada.getLinea();

            final TextView botonnum = (TextView)butLinInflater.inflate(R.layout.button_num_linea_mini, LyNumerolineas, false);

            botonnum.setText(linea.getShortName());
            // The line shape is tinted by multiplying with the line's colour string;
            // Color.parseColor throws IllegalArgumentException if that string is malformed.
            Drawable drawable = this.getResources().getDrawable(R.drawable.numero_linea_shape);
            drawable.setColorFilter(Color.parseColor(linea.getColor()), PorterDuff.Mode.MULTIPLY);
            botonnum.setTag(linea.getNumero());
            botonnum.setBackgroundDrawable(drawable);
            // Opens the line's info screen with the line number under posicion and request code 0.
            botonnum.setOnClickListener((e) -> {
                Intent i = new Intent(MapaActivity.this, InfoLineaActivity.class);
                i.putExtra("posicion", linea.getNumero());
                startActivityForResult(i, 0);
            });

            TextView textDestino = new TextView(MapaActivity.this);
            textDestino.setTextColor(this.getResources().getColor(R.color.blanco));
            textDestino.setText(lineaEnParada.getDestino());

            TextView textTiempo = new TextView(MapaActivity.this);
            // Starts blank, so the row shows no time until its prediction arrives, and stays blank
            // if none is found.
            textTiempo.setText("");
            LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tp.setMargins(10, 2, 0, 0);
            textTiempo.setLayoutParams(tp);
            textTiempo.setTextColor(this.getResources().getColor(R.color.blanco));

            // One task runs per line. execute() queues AsyncTasks on the shared serial executor,
            // so arrival times load one after another.
            LoadPredictionsTask loadPredictionsTask = new LoadPredictionsTask(linea.getNumero(), parada.getId(), lineaEnParada.getDireccion(), textTiempo);
            loadPredictionsTask.execute();

            // Adding the button, then the destination, then the time fills each line's three cells
            // in order along a row.
            LyNumerolineas.addView(botonnum);
            LyNumerolineas.addView(textDestino);
            LyNumerolineas.addView(textTiempo);
        }

        return true;
    }

    private void drawAllStops() {
        Collection<Linea> lines = LinesProvider.getInstance().getLines(true);
        lines.forEach(this::drawStops);
    }

    private void drawStops(Linea linea) {
        // Each line-stop entry is resolved by id to the full Parada, so markers carry the
        // coordinates and line list the panel needs.
        for(Parada parada : linea.getParadas().getAllParadas().stream().map((paradaLinea) -> {
            return StopsProvider.getInstance().getStop(paradaLinea.getId(), true);
        }).collect(Collectors.toList())) {
            this.drawStop(parada);
        }
    }

    private void drawStop(Parada parada) {
        // Stops without coordinates are skipped without any message beyond this check.
        if(parada.isGeolocated()) {
            Log.d("MAP", "Drawing stop " + parada.getId() + " " + parada.getNombre() + " Lat:" + parada.getLatitud() + " Long: " + parada.getLongitud());

            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(parada.getLatitud(), parada.getLongitud()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.busstopicon))
                    .title(parada.getNombre())
                    .snippet(parada.getId());
            // The marker click listener reads this Parada tag to open the panel.
            this.mapa.addMarker(options).setTag(parada);
        }
    }

    private void drawAllLines() {
        Collection<Linea> lines = LinesProvider.getInstance().getLines(true);
        lines.forEach(this::drawLine);
    }

    /**
     * Builds a polyline through the points in list order with the given colour but does not add it
     * to a map; an empty list gives a polyline with no points.
     */
    protected PolylineOptions lineaRuta(List<GeoPunto> puntosruta, int color) {
        PolylineOptions rectOptions= new PolylineOptions();

        for(GeoPunto punto: puntosruta){
            rectOptions.add(new LatLng(punto.getLatitud(), punto.getLongitud()));
        }
        rectOptions.color(color);

        return rectOptions;
    }

    private void drawLine(Linea linea) {
        // Draws both directions of the line, without stops.
        addLineaToMap(this.mapa, linea.getNumero(), false);
    }

    public void addLineaToMap(GoogleMap mapa, Integer linea, Boolean showStops) {
        addLineaToMap(mapa, linea, showStops, true, true);
    }

    /**
     * Packs the activity, map, line number and direction flags into one map for AsyncAddLinea. It
     * runs the task on the thread pool, so several lines can load in parallel instead of queueing
     * on the serial executor.
     */
    public void addLineaToMap(GoogleMap mapa, Integer linea, Boolean showStops, Boolean ida, Boolean vuelta) {
        AsyncAddLinea a = new AsyncAddLinea(this);
        Map<String, Object> datos = new HashMap<>();
        datos.put("activity", this);
        datos.put("linea", linea);
        datos.put("mapa", mapa);
        datos.put("ida", ida);
        datos.put("vuelta", vuelta);
        Log.d("Mapa", "Iniciando pintado de linea");
        a.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, datos);
        if(showStops) {
        }
    }

    protected void addPointToMap(GoogleMap mapa, GeoPunto parada, TipoPunto tipoParada){
        // marker2 is the icon for every point type other than FIN and TRANSBORDO.
        int iconID = R.drawable.marker2;
        switch (tipoParada) {
            case FIN: iconID = R.drawable.marker; break;
            case TRANSBORDO: iconID = R.drawable.marker3; break;
        }


        MarkerOptions options = new MarkerOptions();

        options.position(new LatLng(parada.getLatitud(),parada.getLongitud()));
        options.icon(BitmapDescriptorFactory.fromResource(iconID));

        // Adds a marker that has only a position and an icon.
        mapa.addMarker(options);
    }

    /**
     * Finds the next arrival for one line and direction at one stop and writes it into that row's
     * time view. doInBackground runs off the UI thread, and onPostExecute runs on it.
     */
    public class LoadPredictionsTask extends AsyncTask<Void, Void, String> {
        private Integer lineNumber;
        private String stopId;
        private DireccionBus direccion;
        private TextView textTiempo;

        public LoadPredictionsTask(Integer lineNumber, String stopId, DireccionBus direccion, TextView textTiempo) {
            this.lineNumber = lineNumber;
            this.stopId = stopId;
            this.direccion = direccion;
            this.textTiempo = textTiempo;
        }

        @Override
        protected void onPostExecute(String hora_llegada) {
            // A null result leaves the time view blank.
            if(hora_llegada != null) {
                this.textTiempo.setText(hora_llegada);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            Map<RutaPrediccion, List<Prediccion>> mapPrediccionProximosPasos = App.getTimesManager().getTiemposParada(this.stopId);

            // A new key object is built here, so the lookup depends on RutaPrediccion instances
            // for the same line and direction comparing equal.
            RutaPrediccion rutaPrediccion = new RutaPrediccion(this.lineNumber, this.direccion);

            if(mapPrediccionProximosPasos == null || !mapPrediccionProximosPasos.containsKey(rutaPrediccion)) {
                return null;
            }

            List<Prediccion> predicciones = mapPrediccionProximosPasos.get(rutaPrediccion);

            if(predicciones == null || predicciones.isEmpty()) {
                return null;
            }

            // Only the first entry of the prediction list is shown.
            return predicciones.get(0).getHora();
        }
    }
}
