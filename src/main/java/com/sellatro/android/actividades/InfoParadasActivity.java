/*
 * Shows the stops of one line in two tabs, outbound (IDA) and then return (VUELTA), each embedding
 * a ListaParadasDeLineaActivity started from an Intent. As a TabActivity it gets its TabHost and
 * the lifecycle of the embedded activities from the framework. onCreate reads the "posicion"
 * extra, adds one, and builds both tabs unconditionally unless the extra was missing.
 */
package com.sellatro.android.actividades;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sellatro.android.GestorPublicidad;
import com.sellatro.android.actividades.paradas.lista.ListaParadasDeLineaActivity;
import com.sellatro.android.view.listener.AnimatedTabHostListener;

import dev.obveno.busdatalibrary.model.stops.DireccionBus;

import salamanca.bus.R;

public class InfoParadasActivity extends TabActivity {

    private static final int ANIMATION_TIME = 190;

    private TabHost mTabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infoparadas);
        mTabHost = getTabHost();

        ViewGroup layoutLineas = findViewById(R.id.layout_lineas);
        GestorPublicidad.addBanner(layoutLineas, this, 0,
                "ca-app-pub-0000000000000000/0000000000");

        // Worked case: a missing extra gives the default -2, the increment turns it into -1, and
        // the check below calls finish(). Any other value, 0 included, goes on to build the tabs.
        int posicion = getIntent().getIntExtra("posicion", -2);

        posicion++;

        if (posicion == -1) {
            finish();
            // The return keeps onCreate from adding tabs to an activity that is already finishing.
            return;
        }


        // Both tabs receive the same incremented value as their numLinea extra.
        addTabIda(posicion);
        addTabVuelta(posicion);

        mTabHost.setCurrentTab(0);

        // SRC_ATOP paints color_fondo_barra over the tab background wherever that drawable is
        // opaque, keeping its shape but replacing its colours. The title text uses texto_grande.
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);

            if (tv != null) {
                tv.setTextColor(getResources().getColor(R.color.texto_grande));
                mTabHost.getTabWidget().getChildAt(i).getBackground().setColorFilter(
                        getResources().getColor(R.color.color_fondo_barra), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Attached after the first tab is selected, so the initial selection does not reach the
        // listener.
        mTabHost.setOnTabChangedListener(new AnimatedTabHostListener(mTabHost));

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
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * The labels are plain strings, so the framework builds the default indicator containing
     * android.R.id.title, which the loop in onCreate restyles.
     */
    private void addTabIda(int posicion) {
        final Intent paradasId = new Intent(InfoParadasActivity.this, ListaParadasDeLineaActivity.class);
        paradasId.putExtra("numLinea", posicion);
        paradasId.putExtra("direccion", DireccionBus.IDA);
        TabHost.TabSpec paradasIda;
        paradasIda = mTabHost.newTabSpec(getString(R.string.paradasida));
        paradasIda.setIndicator(getString(R.string.ida));
        paradasIda.setContent(paradasId);
        mTabHost.addTab(paradasIda);
    }

    private void addTabVuelta(int posicion) {
        Intent paradasVuelta = new Intent(InfoParadasActivity.this, ListaParadasDeLineaActivity.class);

        paradasVuelta.putExtra("numLinea", posicion);
        paradasVuelta.putExtra("direccion", DireccionBus.VUELTA);
        TabHost.TabSpec paqTabVuelta;
        paqTabVuelta = mTabHost.newTabSpec(getString(R.string.paradasvuelta));
        paqTabVuelta.setIndicator(getString(R.string.vuelta));
        paqTabVuelta.setContent(paradasVuelta);
        mTabHost.addTab(paqTabVuelta);
    }
}
