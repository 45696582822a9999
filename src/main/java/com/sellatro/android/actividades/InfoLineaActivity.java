/*
 * Shows one bus line: a header tinted with the line's colour, its short name, name and frequency,
 * a status button that opens a timetable dialog, and a tab host whose tabs each embed a
 * ListaParadasDeLineaActivity for one direction. onCreate looks the line up from the "posicion"
 * extra. getToolbarColor reads that line, and onCreate sets it before any of its own colour calls.
 * The tab activities run under a LocalActivityManager that this activity drives itself, passing on
 * create, resume, pause, stop and destroy from its own lifecycle.
 */
package com.sellatro.android.actividades;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sellatro.android.GestorPublicidad;
import com.sellatro.android.actividades.mapas.MapaGeneralLineasActivity;
import com.sellatro.android.actividades.mapas.enums.MapMode;
import com.sellatro.android.actividades.paradas.lista.ListaParadasDeLineaActivity;
import com.sellatro.android.view.listener.AnimatedTabHostListener;
import com.sellatro.servidor.tiempos.LineaStatusCalculator;

import dev.obveno.busdatalibrary.LinesProvider;
import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.stops.DireccionBus;

import salamanca.bus.R;

/**
 * The class uses the deprecated LocalActivityManager, getDrawable(int), getColor(int) and
 * setBackgroundDrawable APIs, so deprecation warnings are silenced for the whole class.
 */
@SuppressWarnings("deprecation")
public class InfoLineaActivity extends AbstractActivity {

    /**
     * Set up with localActivityManager, so the content of each tab can be an embedded activity
     * started from an Intent.
     */
    private TabHost mTabHost;

    /**
     * Created in onCreate with single-activity mode off. The lifecycle callbacks below use it
     * without a null check, so it must exist before onResume, onPause, onStop or onDestroy run.
     */
    private LocalActivityManager localActivityManager;
    /**
     * Given as the parent when the custom tab indicators are inflated, so their layout params suit
     * the tab strip.
     */
    private TabWidget tabWidget;
    /**
     * Loaded once in onCreate and read by getToolbarColor, the status check, the map menu item,
     * the tab builders and the timetable dialog.
     */
    private Linea linea;

    @Override
    protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes isFinishing so the embedded activities know whether this pause comes before their
        // destruction.
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ListaLineasActivity puts the line number under this key. -2 is the fallback when the
        // extra is missing, and the value goes straight to getLine.
        int posicion = getIntent().getIntExtra("posicion", -2);
        // Nothing below checks linea for null, so this lookup must find a line.
        linea = LinesProvider.getInstance().getLine(posicion, true);

        setContentView(R.layout.activity_infolinea);
        // The entry animation pairs with the push_right animations played in onBackPressed.
        overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);

        // The title is left empty because the line number and name are drawn in the header views
        // below.
        setTitle("");
        final Toolbar myToolbar = findViewById(R.id.citybus_toolbar);
        myToolbar.setBackgroundColor(getToolbarColor());
        myToolbar.setElevation(0);

        TextView tx_secondary = findViewById(R.id.num_linea_2);
        Button numLinea = findViewById(R.id.num_linea_button);
        numLinea.setText(linea.getShortName());
        tx_secondary.setText(linea.getNombre());

        // The hanging number badge is tinted with MULTIPLY, which keeps the drawable's shading
        // while it takes on the line colour.
        Drawable fondoNumLinea = getResources().getDrawable(R.drawable.numero_linea_colgando_de_barra);
        fondoNumLinea.setColorFilter(getToolbarColor(), PorterDuff.Mode.MULTIPLY);

        numLinea.setBackgroundDrawable(fondoNumLinea);
        numLinea.setElevation(0f);

        ((TextView) findViewById(R.id.tx_frecuencia)).setText(linea.getFrecuencia());

        // The header and the tab strip get the same flat line colour as the toolbar, so all three
        // read as one block.
        findViewById(R.id.layout_header_container)
                .setBackgroundDrawable(new ColorDrawable(getToolbarColor()));
        findViewById(R.id.layout_tabs)
                .setBackgroundDrawable(new ColorDrawable(getToolbarColor()));

        ((ImageView) findViewById(R.id.ic_frecuencia)).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        Button lineaStatusButton = findViewById(R.id.button_status);
        // The result only chooses the button's label and shape. A click always opens the
        // timetable, whatever the status.
        Boolean isLineaActive = new LineaStatusCalculator(this).isLineaActiva(linea);
        lineaStatusButton.setOnClickListener(v -> showHorariosDialog());

        if (isLineaActive) {
            lineaStatusButton.setText(getString(R.string.linea_status_activa));
            lineaStatusButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.linea_status_active_shape));
        } else {
            lineaStatusButton.setText(getString(R.string.linea_status_inactiva));
            lineaStatusButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.linea_status_inactive_shape));
        }
        GestorPublicidad.addBanner(findViewById(R.id.layout_header_container), this, 1);


        // Order matters: the manager is created and receives dispatchCreate before
        // setup(localActivityManager), and all of that must happen before any tab with Intent
        // content is added.
        mTabHost = findViewById(android.R.id.tabhost);
        localActivityManager = new LocalActivityManager(this, false);
        localActivityManager.dispatchCreate(savedInstanceState);
        mTabHost.setup(localActivityManager);
        tabWidget = findViewById(android.R.id.tabs);

        // The outbound tab is always added, so setCurrentTab(0) below always has a tab to select.
        addTabIda(linea);

        // A return tab is added only when the line has a non-null, non-empty list of return stops.
        // Otherwise the screen keeps a single tab.
        if (linea.getParadas().getVuelta() != null && !linea.getParadas().getVuelta().isEmpty()) {
            // Unlike addTabIda, this receives the raw posicion value from the intent, not the
            // Linea.
            addTabVuelta(posicion);
        }

        // Restyles only the tab views that hold a view with the framework id android.R.id.title.
        // Any other tab view keeps the styling set in addTabIda or addTabVuelta.
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);

            if (tv != null) {
                tv.setTextColor(Color.WHITE);
                mTabHost.getTabWidget().getChildAt(i).getBackground().setColorFilter(
                        getResources().getColor(R.color.color_fondo_barra), PorterDuff.Mode.MULTIPLY);
            }
        }

        mTabHost.setCurrentTab(0);

        // The listener is attached after the tabs are added and the first one is selected, so
        // building the tabs does not fire it.
        mTabHost.setOnTabChangedListener(new AnimatedTabHostListener(mTabHost));
    }

    /**
     * Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException for
     * an unknown format, so the line's colour string must be in a parseable form.
     */
    @Override
    public Integer getToolbarColor() {
        return Color.parseColor(linea.getColor());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The embedded stop lists stop with this screen; dispatchResume restarts them.
        localActivityManager.dispatchStop();
    }

    /**
     * Passes isFinishing so the embedded activities are told whether this is a real finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        localActivityManager.dispatchDestroy(isFinishing());
    }

    /**
     * The itemMap entry of menu_linea is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_linea, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Opens the general map in SINGLE_LINE mode for this line's number, with stops shown.
        // Unlike the home branch, this one falls through to the superclass instead of returning
        // true.
        if (item.getItemId() == R.id.itemMap) {
            Intent int_mapaLineas = new Intent(this, MapaGeneralLineasActivity.class);
            int_mapaLineas.putExtra("lineNumber", linea.getNumero());
            int_mapaLineas.putExtra("mapMode", MapMode.SINGLE_LINE);
            int_mapaLineas.putExtra("showStops", true);

            startActivityForResult(int_mapaLineas, 1);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super.onBackPressed, so it replaces the exit animation of the
        // finishing activity.
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * The content Intent carries the line number and the IDA direction. The label is sentido_unico
     * when getVuelta() is null and ida otherwise.
     */
    private void addTabIda(Linea linea) {
        final Intent paradasId = new Intent(InfoLineaActivity.this, ListaParadasDeLineaActivity.class);
        paradasId.putExtra("numLinea", linea.getNumero());
        paradasId.putExtra("direccion", DireccionBus.IDA);

        TabHost.TabSpec paradasIda;
        paradasIda = mTabHost.newTabSpec(getString(R.string.paradasida));

        // Inflated against tabWidget but not attached, because addTab attaches the indicator
        // itself.
        View paqTabView = LayoutInflater.from(this).inflate(R.layout.sellatro_tab_bg, tabWidget, false);

        paqTabView.getBackground().setColorFilter(getResources().getColor(R.color.texto_grande), PorterDuff.Mode.MULTIPLY);
        TextView title = paqTabView.findViewById(R.id.title);

        if (linea.getParadas().getVuelta() == null) {
            title.setText(getString(R.string.sentido_unico));
        } else {
            title.setText(getString(R.string.ida));
        }

        paradasIda.setIndicator(paqTabView);
        // The Intent is started through the LocalActivityManager that was given to mTabHost.setup.
        paradasIda.setContent(paradasId);

        mTabHost.addTab(paradasIda);
    }

    /**
     * Builds the VUELTA tab. Its numLinea extra is the posicion passed in rather than a value read
     * from linea, and its label is always the vuelta string.
     */
    private void addTabVuelta(int posicion) {
        final Intent paradasVuelta = new Intent(InfoLineaActivity.this, ListaParadasDeLineaActivity.class);

        paradasVuelta.putExtra("numLinea", posicion);
        paradasVuelta.putExtra("direccion", DireccionBus.VUELTA);

        TabHost.TabSpec paqTabVuelta;
        paqTabVuelta = mTabHost.newTabSpec(getString(R.string.paradasvuelta));

        View paqTabView = LayoutInflater.from(this).inflate(R.layout.sellatro_tab_bg, tabWidget, false);
        paqTabView.getBackground().setColorFilter(getResources().getColor(R.color.texto_grande), PorterDuff.Mode.MULTIPLY);
        TextView title = paqTabView.findViewById(R.id.title);
        title.setText(getString(R.string.vuelta));

        paqTabVuelta.setIndicator(paqTabView);
        paqTabVuelta.setContent(paradasVuelta);

        mTabHost.addTab(paqTabVuelta);
    }

    public void clickEnNumButton(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed and is consumed, so the push_right animation
        // plays. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a three-line message with one line each for weekdays, Saturdays and holidays. Each
     * line is its label string, a space, the schedule value and a newline, so it reads "label
     * value\n".
     */
    private void showHorariosDialog() {
        String l = getString(R.string.laborables) + " " + linea.getHorario().getLaborables() + "\n";
        String s = getString(R.string.sabados) + " " + linea.getHorario().getSabados() + "\n";
        String d = getString(R.string.festivos) + " " + linea.getHorario().getFestivos() + "\n";

        String horarios = l + s + d;
        // The positive button's listener is empty because AlertDialog already dismisses the dialog
        // when any of its buttons is clicked.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.horario))
                .setMessage(horarios)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();

    }

    @Override
    protected String generateTitle() {
        return getString(R.string.linea);
    }
}
