/*
 * Shows the general map of lines, with a title, an ad banner and a slide-left entry transition.
 * The map arrives asynchronously and is stored in the inherited mapa field before the inherited
 * setup runs. The options menu has two items: one finishes the screen and the other switches the
 * map between satellite and normal views.
 */
package com.sellatro.android.actividades.mapas;

import android.location.Geocoder;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.sellatro.android.GestorPublicidad;

import de.android1.overlaymanager.OverlayManager;

import salamanca.bus.R;

public class MapaGeneralLineasActivity extends MapaActivity {

    private TextView textoLugar;
    private Geocoder geocoder;
    private OverlayManager overlayManager;

    SupportMapFragment mapFragment;
    private LatLng clickedPoint = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapagenerallineas);

        setTitle(getString(R.string.botonmapa));
        //Gestura de los mapas
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapviewGeneral);

        mapFragment.getMapAsync(googleMap -> {
            // Any callback or menu action that uses mapa depends on this assignment having already
            // run.
            mapa = googleMap;
            iniciaMapa();
        });

        // Ads
        GestorPublicidad.addBanner(this.findViewById(R.id.layout_lineas), this, GestorPublicidad.POS_INFERIOR, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.general_mapa, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_mapa) {
            this.finish();
        } else if (item.getItemId() == R.id.item_satelite) {
            // Only satellite switches back to normal; any other current type, such as hybrid or
            // terrain, switches to satellite.
            if (mapa.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else {
                mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        }
        // Both handled items still fall through to super, so the value returned is whatever the
        // parent returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String generateTitle() {
        return getString(R.string.botonmapa);
    }

}
