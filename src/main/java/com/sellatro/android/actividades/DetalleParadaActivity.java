package com.sellatro.android.actividades;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellatro.android.App;
import com.sellatro.android.GestorPublicidad;
import com.sellatro.android.actividades.mapas.MapaGeneralLineasActivity;
import com.sellatro.android.actividades.mapas.enums.MapMode;
import com.sellatro.android.utils.DistanciaUtils;
import com.sellatro.android.view.adaptadores.AdaptadorLineasenParada;
import com.sellatro.servidor.favoritas.FavStopsManager;
import com.sellatro.shared.domain.Prediccion;
import com.sellatro.shared.domain.RutaPrediccion;

import dev.obveno.busdatalibrary.StopsProvider;
import dev.obveno.busdatalibrary.model.stops.LineaEnParada;
import dev.obveno.busdatalibrary.model.stops.Parada;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import salamanca.bus.R;

/**
 * AbstractLocationEnabledActivity que muestra en una tabla todos los tiempos de todas las lineas que pasen por una determinada parada.
 * Funciona con un AsyncTask de background para realizar las descargas de las predicciones y no congelar el UI.
 * La información de la parada se pasa mediante un Extra por el ID.
 *
 * @see com.sellatro.android.view.adaptadores.AdaptadorLineasenParada
 * @see dev.obveno.busdatalibrary.model.stops.Parada
 */
public class DetalleParadaActivity extends AbstractLocationEnabledActivity implements LocationListener {

    private static final String TAG = "DetalleParadaActivity";

    private Parada parada = null;
    /**
     * Written on the background thread by preCargaHoras and read on the UI thread. It is null
     * until the first load finishes.
     */
    Map<RutaPrediccion, List<Prediccion>> predicciones;
    private SwipeRefreshLayout swipeContainer;
    private Context context;
    private ImageView streetViewCircle;

    private StopsProvider stopsProvider = StopsProvider.getInstance();

    /*
     * Funciones sobre el menú de la app
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menuparada, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The favourite icon follows FavStopsManager. With no stop loaded, the inflated icon is
        // kept.
        if (this.parada != null) {
            FavStopsManager fav = FavStopsManager.getInstance(this.getApplicationContext());
            if (fav.isFav(this.parada.getId())) {
                menu.findItem(R.id.itemFavorito).setIcon(R.drawable.fav_on);
            }
            else
                menu.findItem(R.id.itemFavorito).setIcon(R.drawable.fav_off);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        FavStopsManager fav = FavStopsManager.getInstance(this.getApplicationContext());
        if (item.getItemId() == R.id.itemFavorito) {

            //Aqui vamos a añadir la parada a favoritos, si no lo estaba de una forma super sencilla
            if (this.parada != null) {
                if (fav.isFav(this.parada.getId())) {
                    fav.removeFav(this.parada.getId());
                } else {
                    fav.addFav(this.parada.getId());
                }
            }
            // This makes onPrepareOptionsMenu run again, so the star reflects the toggle just
            // made.
            invalidateOptionsMenu();

        } else if (item.getItemId() == R.id.itemMapa && this.parada != null) {

            intent = new Intent(this, MapaGeneralLineasActivity.class);
            intent.putExtra("stopId", this.parada.getId());
            // Opens the map showing only this stop, with stop markers on.
            intent.putExtra("mapMode", MapMode.SINGLE_STOP);
            intent.putExtra("showStops", true);
            startActivityForResult(intent, 1);

        } else if (android.R.id.home == item.getItemId()) {
            this.onBackPressed();
        } else if (item.getItemId() == R.id.itemCompartir && this.parada != null) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            String extra = "*" + parada.getNombre() + "*\nPróximos buses: \n";
            for (LineaEnParada linea: parada.getLineas()) {
                // The key is built from line number and direction, so it must match the keys
                // returned by getTiemposParada.
                RutaPrediccion ruta = new RutaPrediccion(linea.getLinea().getNumero(),linea.getDireccion());

                // Before the first load completes, predicciones is null and every line is shared
                // as "Sin resultados".
                List<Prediccion> predTemp = predicciones != null ? predicciones.get(ruta) : null;
                extra += "  " + linea.getLinea().getShortName() + " - hacia " + linea.getDestino();
                if (predTemp != null && !predTemp.isEmpty() ) {
                    for (int i = 0; i < predTemp.size(); i++) {
                        extra += " - " + predTemp.get(i).getHora();
                    }
                } else {
                    extra += " - Sin resultados";
                }
                extra += "\n";
            }

            extra += "\n\nInstala la app: https://play.google.com/store/apps/details?id=salamanca.bus&hl=es";

            intent.putExtra(Intent.EXTRA_TEXT, extra);

            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, null));
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Handled items still pass through the superclass handler, and its result is returned.
        return super.onOptionsItemSelected(item);
    }


    /*
     *DetalleParadaActivity las view de la actividad y demás variables
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the "id" extra. If no stop is returned, the title, image, distance and times
        // are never set, no refresh listener is attached, and the map and share items do nothing.
        this.parada = stopsProvider.getStop(getIntent().getExtras().getString("id"), true);
        setContentView(R.layout.activity_detalleparada);
        // The application context is used for toasts shown from callbacks.
        this.context = getApplicationContext();

        //suprimimos el ElevationShadow de la toolbar
        Toolbar t = findViewById(R.id.citybus_toolbar);
        t.setElevation(0f);

        //cargamos el Banner y los Ads (si/no)
        GestorPublicidad.addBanner(findViewById(R.id.layout_lineas), this, 2);

        // Cargamos el circulo de StreetView
        streetViewCircle = findViewById(R.id.imageView2);

        if (parada != null) {
            //Ponemos el titulo del top
            TextView titulo = findViewById(R.id.Titulo);

            // The distance stays hidden until onNewKnownLocation computes it.
            findViewById(R.id.distancia).setVisibility(View.INVISIBLE);
            titulo.setText(this.parada.getNombre());

            loadStreetview(parada);

            //Cargamos el contenido de la tabla en un AsynchTask
            BackgroundLoadListView tarea;

            try {
                // List.copyOf gives the task its own unmodifiable snapshot. A null list or null
                // element throws here and ends in the error toast.
                tarea = new BackgroundLoadListView(List.copyOf(this.parada.getLineas()));
                tarea.execute();
            } catch (Exception e) {
                Toast.makeText(context, "Error cargando tiempos de parada.", Toast.LENGTH_SHORT).show();
            }

            //AsignamosRefresh
            swipeContainer = findViewById(R.id.swipeContainer);
            // Each pull creates a new task, since an AsyncTask instance can execute only once.
            swipeContainer.setOnRefreshListener(() -> {
                //Cargamos el contenido de la tabla en un AsynchTask
                DetalleParadaActivity.BackgroundLoadListView tarea1;

                try {
                    tarea1 = new DetalleParadaActivity.BackgroundLoadListView(List.copyOf(this.parada.getLineas()));
                    tarea1.execute();
                } catch (Exception e) {
                    Toast.makeText(context, "Error cargando tiempos de parada.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void loadStreetview(Parada parada) {
        // The image is looked up under streetview/ by stop ID. A missing asset falls back to the
        // default drawable. try-with-resources closes the stream either way.
        try (InputStream ims = getAssets().open("streetview/" + parada.getId() + ".jpg")) {
            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            streetViewCircle.setImageDrawable(d);
        } catch (IOException ex) {
            Log.e(TAG, "Cannot find Streetview image for Stop " + parada.getId() + ", falling to default.");
            streetViewCircle.setImageDrawable(getResources().getDrawable(R.drawable.street_view_logo));
        }

        streetViewCircle.setOnClickListener(v -> {
            try {
                // Taps on stops without coordinates do nothing.
                if (!parada.isGeolocated()) return;

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("google.streetview:cbll="+parada.getLatitud()+","+parada.getLongitud()+"&cbp=1,191.58,,0cal,-5.27&mz=11"));
                // Any failure here, such as no app handling the streetview URI, shows the generic
                // error toast.
                startActivityForResult(i, 1);
            }
            catch (Exception e) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    /*
     * onNewKnownLocation implementado para mostrar en la vista la distancia a la que se encuentra el usuario de la parada
     */
    @Override
    public void onNewKnownLocation(Location location) {

        //Si hay parada y está geolocalizada, mostrar distancia
        if (parada != null && parada.isGeolocated()) {
            //Ponemos la distancia calculada
            String distancia = "A " +
                    DistanciaUtils.formatDistance(
                            Double.valueOf(DistanciaUtils.calculaDistancia(
                                    parada.getLatitud(), parada.getLongitud(), location.getLatitude(), location.getLongitude()
                            )).intValue()
            );

            //Cambiamos el texto y lo mostramos
            TextView dist = findViewById(R.id.distancia);
            // Shown only for geolocated stops. The double distance is truncated toward zero to an
            // int before formatting.
            dist.setText(distancia);
            dist.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Método para controlar el boton atrás.
     * Finaliza la actividad, y hace una animación para que vuelva al padre "correctamente"
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the exit uses the slide-right animation instead of the
        // default one.
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    
    @Override
    protected String generateTitle() {
        return this.getString(R.string.parada);
    }

	/**
	 * Metodo auxiliar para definir el vector de predicciones previamente.
	 */
    public void preCargaHoras() {
        // Called from doInBackground off the UI thread. Each load replaces the whole map.
        predicciones = App.getTimesManager().getTiemposParada(parada.getId());
    }

    /*
     * Inner AsyncTask
     * Para separar un poco la carga de la aplicación.
     * Lo ejecutamos al iniciar la ventana o al refrescar el contenido de la parada.
     */

    public class BackgroundLoadListView extends AsyncTask<Void, Void, Void> {

        private final List<LineaEnParada> lineas;

        public BackgroundLoadListView (List<LineaEnParada> lineas) {
            super();
            this.lineas = lineas;
        }

        /**
         * Shows the lines without times straight away, so the list is filled while the times
         * download.
         */
        protected void onPreExecute() {
            // Cargamos los horarios del adapaptador vacio
            AdaptadorLineasenParada adapterHoras = new AdaptadorLineasenParada(DetalleParadaActivity.this, lineas);
            ListView listaLineas = findViewById(R.id.listLineas);
            listaLineas.setAdapter(adapterHoras);
            listaLineas.setCacheColorHint(Color.rgb(209,241,255));
        }

        protected Void doInBackground(Void... string) {
            preCargaHoras();
            return null;
        }

        protected void onPostExecute(final Void feed) {
            // The list is rebuilt with the loaded times, replacing the adapter that had no times.
            AdaptadorLineasenParada adaptador = new AdaptadorLineasenParada(DetalleParadaActivity.this, this.lineas, predicciones);
            ListView lv = findViewById(R.id.listLineas);
            lv.setAdapter(adaptador);
            lv.setClickable(true);

            // Stops the refresh spinner. On the first load no refresh was started, so this only
            // ensures it is off.
            if (swipeContainer != null) {
                // Paramos la animación de refresco
                swipeContainer.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Any exception during download yields null and a toast instead of an image.
     */
    class DownloadImageTask extends AsyncTask<String,Void,Drawable> {
        final ProgressDialog progressDialog = new ProgressDialog(DetalleParadaActivity.this);

        @Override
        protected void onPreExecute(){

        }

        @Override
        protected Drawable doInBackground(String... urls) {
            try {
                return downloadImage(urls[0]);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Drawable result){
            if (result == null) {
                Toast.makeText(context, "Hubo un problema cargando la imagen de la parada.", Toast.LENGTH_SHORT).show();
                return;
            }

            streetViewCircle.setImageDrawable(result);

            // Realizamos la animación de aparición del círculo

            // Creamos un efecto de aparición al efecto
            Animation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            fadeImage.setDuration(200);

            // Creamos un efecto de reveal al efecto
            // get the center for the clipping circle
            int cx = (550);
            int cy = (300);

            // get the final radius for the clipping circle
            float finalRadius = 2000f;

            // create and start the animator for this view
            // (the start radius is zero)
            SupportAnimator anim = ViewAnimationUtils.createCircularReveal(streetViewCircle, cx, cy, 0, finalRadius);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(1000);
            anim.reverse();

            anim.start();
        }

        private Drawable downloadImage(String _url) {
            try {
                return Drawable.createFromStream((InputStream) new URL(_url).getContent(), "src");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Position updates are only logged here. The shown distance comes from onNewKnownLocation.
        Log.d("GPS", "SensorMandandoSeñal (" + location.getLatitude() + ", " + location.getLongitude() + ")");
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected String generateSubtitle() {
        // This returns empty rather than null, so the base class still calls setSubtitle with it.
        return "";
    }
}
