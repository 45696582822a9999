/*
 * Runs the main screen: a toolbar with a navigation drawer, a feedback email button, and a list of
 * favourite stops followed by the nearest stops. onCreate and swipe-to-refresh both go through the
 * permissions dispatcher. With permission, getLocation picks the most accurate last known
 * location. When permission is denied or never to be asked again, null is passed on instead.
 * locationUpdated swaps null for a fixed point, and updateNearbyStops builds the list and stops
 * the refresh spinner. Drawer items open other screens or share a text.
 */
package com.sellatro.android.actividades.menuprincipal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.sellatro.android.actividades.DetalleParadaActivity;
import com.sellatro.android.actividades.FavoritasActivity;
import com.sellatro.android.actividades.ListaLineasActivity;
import com.sellatro.android.actividades.mapas.MapaGeneralLineasActivity;
import com.sellatro.android.actividades.tarifas.TarifasActivity;
import com.sellatro.android.utils.DistanciaUtils;
import com.sellatro.android.utils.ParadasUtils;
import com.sellatro.android.view.adaptadores.AdaptadorParadasCercanasExtended;
import com.sellatro.servidor.favoritas.FavStopsManager;

import dev.obveno.busdatalibrary.StopsProvider;
import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import salamanca.bus.R;

public class MenuPrincipalv2 extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private static final Logger log = Logger.getLogger(MenuPrincipalv2.class.getName());

    /**
     * Assigned later in onCreate than the first location request, so the list code must cope with
     * it still being null.
     */
    private SwipeRefreshLayout swipeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_principalv2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // If permission is already granted, this calls getLocation synchronously, before
        // swipeContainer is assigned below.
        MenuPrincipalv2PermissionsDispatcher.getLocationWithPermissionCheck(this);

        // Setteo la version de la app
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The version label lives in the first header view of the navigation drawer.
        View headerView = navigationView.getHeaderView(0);
        TextView tvversion = headerView.findViewById(R.id.tv_version);
        try {
            PackageInfo appInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Shows the installed versionName after a "v. " prefix; if the package lookup fails,
            // the label keeps its layout text.
            tvversion.setText("v. " + appInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            log.severe("Error al poner la version de la app en el text view");
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The mailto URI carries the subject, body and recipient as query parameters, and the
            // body is repeated in EXTRA_TEXT below.
            Uri data = Uri.parse("mailto:?subject=Salamanca Bus&body=Escribe aqui tus ideas, sugerencias o comentarios y te contestar? lo antes posible :) " +
                    "&to=feedback@example.com");
            // Data and type go together: setData or setType alone clears the other.
            emailIntent.setDataAndType(data, "message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Escribe aqui tus ideas, sugerencias o comentarios y te contestaré lo antes posible :)");
            try {
                startActivity(Intent.createChooser(emailIntent, "Enviar Email..."));
                // The main screen closes only if the chooser starts. When no activity handles the
                // intent, the toast shows and the screen stays open.
                finish();
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(MenuPrincipalv2.this,
                        "No se pudo realizar la accion.",
                        Toast.LENGTH_SHORT).show();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Recuperamos la vista que contiene todo el fragmento
        swipeContainer = findViewById(R.id.swipeContainer);

        // Establecemos el Listener
        swipeContainer.setOnRefreshListener(() -> {
            // Each pull runs the full permission check again, so a refresh can also prompt for
            // permission.
            MenuPrincipalv2PermissionsDispatcher.getLocationWithPermissionCheck(this);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        log.fine("onResume called.");
        if (swipeContainer != null) {
            // Clears any refresh spinner left running when the screen returns to the foreground.
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the action bar shows no options items even though a settings id
        // is handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_lineas) {
            Intent it = new Intent(MenuPrincipalv2.this, ListaLineasActivity.class);
            // Every drawer destination uses request code 1.
            startActivityForResult(it, 1);

        } else if (id == R.id.nav_mapa_genral) {
            Intent it = new Intent(MenuPrincipalv2.this, MapaGeneralLineasActivity.class);
            startActivityForResult(it, 1);

        } else if (id == R.id.nav_tarifas) {
            Intent it = new Intent(MenuPrincipalv2.this, TarifasActivity.class);
            startActivityForResult(it, 1);

        } else if (id == R.id.nav_paradas_favoritas) {
            Intent it = new Intent(MenuPrincipalv2.this, FavoritasActivity.class);
            startActivityForResult(it, 1);

        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Salamanca Bus - Horario de los autobuses urbanos de Salamanca.\nhttps://play.google.com/store/apps/details?id=salamanca.bus&hl=es");
            sendIntent.setType("text/plain");
            // A null title leaves the chooser's heading to the system.
            startActivity(Intent.createChooser(sendIntent, null));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes after any item, including unknown ids, and true marks the item as
        // handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void locationUpdated(Location mLastLocation) {

        // With no location, the fixed coordinates that the log message calls Plaza Mayor are used,
        // so the list is always built.
        if (mLastLocation == null) {
            log.warning("Last known location not found, defaulting it to Plaza Mayor...");
            mLastLocation = new Location("gps");
            mLastLocation.setLatitude(40.9671944);
            mLastLocation.setLongitude(-5.6595744);
        }

        // Inicia orden de paradas por cercania.
        updateNearbyStops(mLastLocation);
    }

    private void updateNearbyStops(Location mLastLocation) {
        // Favourites are looked up by id in the manager's order and placed first in the list.
        List<Parada> paradasFavoritas = FavStopsManager.getInstance(getApplicationContext())
                .getFavStopsIds().stream()
                .map(id -> StopsProvider.getInstance().getStop(id, true))
                .collect(Collectors.toList());

        // All stops are sorted by distance. Favourites are then removed from this list using
        // Parada equality, and the 30 nearest remaining stops are appended to the favourites list.
        // For example, 3 favourites and 100 stops give 97 candidates and a shown list of 3 + 30 =
        // 33. Fewer than 30 candidates are all appended.
        List<Parada> paradas = ParadasUtils.ordenarParadasPorDistancia(StopsProvider.getInstance().getStops(true), mLastLocation.getLatitude(), mLastLocation.getLongitude());

        // Eliminar paradas favoritas repetidas (a añadir a la posicion 0 de la lista)
        paradas.removeAll(paradasFavoritas);
        // Añadiendo favoritas (van en la posicion 0)
        paradasFavoritas.addAll(paradas.subList(0, Math.min(30, paradas.size())));

        // Reseteamos la lista de paradas destacadas
        ListView listViewParadas = findViewById(R.id.paradas_list_cl).findViewById(R.id.paradas_list_view);

        // Calcula las distancias que ahora sera visible en el listview de paradas
        List<Double> distancias = paradasFavoritas.stream()
                .map(parada -> DistanciaUtils.calculaDistancia(parada.getLatitud(), parada.getLongitud(),
                        mLastLocation.getLatitude(), mLastLocation.getLongitude()))
                .collect(Collectors.toList());

        // Creo un nuevo adaptador y lo inicializo
        AdaptadorParadasCercanasExtended adapterParadas = new AdaptadorParadasCercanasExtended(this, paradasFavoritas, distancias);

        // Distances are computed over the same combined list, so index i in distancias matches the
        // stop at index i.
        listViewParadas.setAdapter(adapterParadas);

        listViewParadas.setOnItemClickListener((a, itemView, position, id) -> {
            // The stop comes from the row's ViewHolder tag and not from position, so each row view
            // must carry its ViewHolder as its tag.
            AdaptadorParadasCercanasExtended.ViewHolder viewHolder = (AdaptadorParadasCercanasExtended.ViewHolder) itemView.getTag();
            Parada parada = viewHolder.parada;

            Intent abreParada = new Intent(MenuPrincipalv2.this, DetalleParadaActivity.class);
            abreParada.putExtra("id", parada.getId());
            startActivityForResult(abreParada, 1);
        });

        // This check is needed because a synchronous call from onCreate reaches here before
        // swipeContainer is assigned.
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    public void abreVistaDetalleParada(View view) {
        // The clicked view's parent must hold the Parada as its tag; this path uses request code
        // 0, unlike the list's item clicks.
        Parada parada = (Parada) ((View) view.getParent()).getTag();

        Intent abreParada = new Intent(this, DetalleParadaActivity.class);
        abreParada.putExtra("id", parada.getId());
        startActivityForResult(abreParada, 0);
    }


    /**
     * Called only by the permissions dispatcher once location permission is granted. It checks
     * each enabled provider and keeps the fix with the smallest accuracy radius; for example, a 10
     * m GPS fix beats a 40 m network fix. If no provider has a fix, null is passed on and the
     * fixed default point is used.
     */
    void getLocation() {
        // Obteniendo un handler de la localizacion
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        Location mLastLocation = null;

        // Se toma la ultima posicion conocida mas precisa entre los proveedores activos
        for (String provider : locationManager.getProviders(true)) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (mLastLocation == null || l.getAccuracy() < mLastLocation.getAccuracy()) {
                mLastLocation = l;
            }
        }

        locationUpdated(mLastLocation);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can route it to getLocation or to one of the two
        // fallback methods.
        MenuPrincipalv2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Denial still fills the list, using the default location.
     */
    void getLocationPermissionsDenied() {
        log.info("Location Permission denied...");
        locationUpdated(null);
    }

    /**
     * Same fallback as a plain denial: the list is built around the default location.
     */
    void getLocationPermissionsNeverAskAgain() {
        log.info("Location Permission never ask again...");
        locationUpdated(null);
    }

}
