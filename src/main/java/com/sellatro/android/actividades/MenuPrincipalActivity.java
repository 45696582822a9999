/*
 * Main menu: a list of three entries that open the lines list, fares and favourites, plus a
 * nearby-stops panel shown once a location is known. Each menu row is tagged with its
 * MenuPrincipalItem, and a click starts that item's activity class. onNewKnownLocation, an
 * override of a supertype hook, sorts all stops by distance and lists the ten nearest. The first
 * such update also reveals the panel with a bottom-up animation.
 */
package com.sellatro.android.actividades;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellatro.android.App;
import com.sellatro.android.GestorPublicidad;
import com.sellatro.android.actividades.drawer.NavigationDrawerConfigurator;
import com.sellatro.android.actividades.tarifas.TarifasActivity;
import com.sellatro.android.utils.ParadasUtils;
import com.sellatro.android.view.adaptadores.AdaptadorMenuPrincipal;
import com.sellatro.android.view.adaptadores.AdaptadorParadasCercanasExtended;

import dev.obveno.busdatalibrary.StopsProvider;
import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import salamanca.bus.R;

public class MenuPrincipalActivity extends AbstractLocationEnabledActivity implements LocationListener {

    final String welcomeScreenShownPref = "salamancaBuswelcomeScreenShown";
    SharedPreferences mPrefs;
    private LocationManager locationManager;
    private Location loc = null;
    private LocationListener locationListener = null;
    /**
     * Stays true until the first nearby-stops update reveals the panel. Later updates only replace
     * the list adapter.
     */
    private Boolean primeraVezParadasCercanas = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_principal);

        GestorPublicidad.addBanner(findViewById(R.id.layout_content), this, 1,
                "ca-app-pub-0000000000000000/0000000000");

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        NavigationDrawerConfigurator.setUp(this);

        ListView menuList = findViewById(R.id.menu_list);

        // The menu order follows this list: lines, fares, favourites. Each item pairs an icon, a
        // label string and the activity class to open.
        List<MenuPrincipalItem> menuPrincipalItemList = new ArrayList<>();
        menuPrincipalItemList.add(new MenuPrincipalItem(R.drawable.lista, R.string.botonlineas, ListaLineasActivity.class));
        menuPrincipalItemList.add(new MenuPrincipalItem(R.drawable.tarifas, R.string.botontarifas, TarifasActivity.class));
        menuPrincipalItemList.add(new MenuPrincipalItem(R.drawable.favoritas, R.string.botonfavoritas, FavoritasActivity.class));

        menuList.setAdapter(new AdaptadorMenuPrincipal(this, menuPrincipalItemList));

        menuList.setOnItemClickListener((parent, view, position, id) -> {
            // Relies on the adapter tagging each row view with its MenuPrincipalItem. The click
            // position is not used.
            MenuPrincipalItem item = (MenuPrincipalItem) view.getTag();
            Intent openActivityIntent = new Intent(view.getContext(), item.getActivityToOpen());
            startActivityForResult(openActivityIntent, 1);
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

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sorts all stops by distance from newLoc and keeps the first ten. subList needs at least ten
     * stops and throws IndexOutOfBoundsException if there are fewer.
     */
    private void updateNearbyStops(Location newLoc) {
        Collection<Parada> paradas = StopsProvider.getInstance().getStops(true);
        List<Parada> paradasOrdenadas = ParadasUtils.ordenarParadasPorDistancia(paradas, newLoc.getLatitude(), newLoc.getLongitude());
        List<Parada> shorterParadasOrdenadas = paradasOrdenadas.subList(0, 10);

        ListView listView = findViewById(R.id.paradas_cercanas_list);
        // The panel to reveal sits three parents above the list, so this cast depends on the
        // nesting in activity_menu_principal.
        LinearLayout layout = (LinearLayout) listView.getParent().getParent().getParent();

        if (primeraVezParadasCercanas) {
            layout.setVisibility(View.VISIBLE);
            layout.startAnimation(AnimationUtils.loadAnimation(App.getInstance(), R.anim.bottom_up));
            primeraVezParadasCercanas = false;
        }

        // Each location update sets a new adapter and listener, replacing the previous ten stops.
        listView.setAdapter(new AdaptadorParadasCercanasExtended(this, shorterParadasOrdenadas, null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each nearby-stop row is tagged with its ViewHolder, which holds its Parada.
                Parada p = ((AdaptadorParadasCercanasExtended.ViewHolder) view.getTag()).parada;

                Intent abreParadas = new Intent(MenuPrincipalActivity.this, DetalleParadaActivity.class);
                abreParadas.putExtra("id", p.getId());
                // The stop's id is sent under the "id" extra of DetalleParadaActivity.
                startActivityForResult(abreParadas, 1);
            }

        });
    }

    /**
     * Layout click handler: the clicked view's parent carries the Parada as its tag, and that
     * stop's id opens DetalleParadaActivity.
     */
    public void abreVistaDetalleParada(View v) {
        View container = (View) v.getParent();
        Parada p = (Parada) container.getTag();
        Intent abreParadas = new Intent(this, DetalleParadaActivity.class);
        abreParadas.putExtra("id", p.getId());
        startActivityForResult(abreParadas, 0);
    }

    /**
     * The only work done on a new location is refreshing the nearby-stops list.
     */
    @Override
    public void onNewKnownLocation(Location l) {
        updateNearbyStops(l);
    }

    /**
     * Hides the Up arrow each time a layout is set, right after super.setContentView has installed
     * the layout and its action bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected String generateTitle() {
        return getString(R.string.menu_principal);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
