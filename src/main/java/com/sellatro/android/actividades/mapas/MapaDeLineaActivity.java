/*
 * Shows a single bus line on a map. It reads the line number from the launching intent, waits for
 * the map fragment to hand over a GoogleMap, stores it in the inherited mapa field, and then runs
 * the inherited setup and line drawing. It also attaches a bottom ad banner and hides a floating
 * layer. The slide-left transition on opening is mirrored by a slide-right transition when going
 * back.
 */
package com.sellatro.android.actividades.mapas;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.MapFragment;
import com.sellatro.android.GestorPublicidad;

import salamanca.bus.R;

public class MapaDeLineaActivity extends MapaActivity {

    private int linea;
    private LinearLayout capaFlotante;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapalineaentera);

        overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);

        GestorPublicidad.addBanner(this.findViewById(R.id.layout_lineas), this, GestorPublicidad.POS_INFERIOR, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // The launching intent must carry an int extra named "linea"; Bundle.getInt returns 0 when
        // that key is absent.
        linea = getIntent().getExtras().getInt("linea");

        MapFragment mapFragment =
                (MapFragment) getFragmentManager().findFragmentById(R.id.mapviewLineaEntera);
        // The line is drawn once the map is ready.
        mapFragment.getMapAsync(googleMap -> {
            // This runs on the main thread only once the map is ready, so mapa stays unset until
            // then and must be assigned before the two calls that follow.
            mapa = googleMap;

            iniciaMapa();

            addLineaToMap(mapa, linea, false);
        });

        capaFlotante = this.findViewById(R.id.LyFlotante);
        capaFlotante.setVisibility(View.GONE);
    }

    @Override
    protected String generateTitle() {
        return getString(R.string.detalles_linea);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing Up through onBackPressed makes it finish with the same slide-right animation
            // as the back key.
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so this animation replaces the default one for the finish that super
        // starts.
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menuparada, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false stops the options menu from being displayed, so the items inflated just
        // above never show.
        return false;
    }

}
