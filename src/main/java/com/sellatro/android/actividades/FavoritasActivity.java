/*
 * Lists the user's favourite stops and opens a stop's detail screen when it is tapped. On every
 * resume it rebuilds the list from the ids in FavStopsManager, resolving each through
 * StopsProvider. It then installs a fresh extended adapter and a swipe-to-refresh listener that
 * reloads it. Row clicks look up the stop by position in that same list and start
 * DetalleParadaActivity with its id.
 */
package com.sellatro.android.actividades;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellatro.android.GestorPublicidad;
import com.sellatro.android.view.adaptadores.AdaptadorParadasCercanasExtended;
import com.sellatro.servidor.favoritas.FavStopsManager;

import dev.obveno.busdatalibrary.StopsProvider;
import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.List;
import java.util.stream.Collectors;

import salamanca.bus.R;

/*
 * Muestra todas las paradas que el user ha añadido a "Favoritas" desde su ventana de Detalle Parada,
 * utilizando un adaptador AdaptadorParadasCercanasExtended.
 */
public class FavoritasActivity extends AbstractActivity implements AdapterView.OnItemClickListener {

    /**
     * Replaced on each onResume. onItemClick indexes into it, so it must stay the list given to
     * the current adapter.
     */
    private List<Parada> paradas = null;
    private ListView listView;
    private SwipeRefreshLayout swipeContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the toolbar through AbstractActivity, which calls generateTitle.
        setContentView(R.layout.activity_favoritas);

        // Realizamos la animación de "push hacia la izquierda" al iniciar la actividad
        overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);

        // Runs after the toolbar exists, so this title replaces the one from generateTitle.
        this.setTitle(getString(R.string.botonfavoritas));
        // Cargamos la publicidad asociada a la actividad
        GestorPublicidad.addBanner(findViewById(R.id.layout_lineas), this, GestorPublicidad.POS_INFERIOR, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Cargamos el Lister View asociado a la actividad de las paradas favoritas
        listView = findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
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

    @Override
    public void onResume() {
        super.onResume();

        String[] values = new String[0];

        // Cargamos las paradas favoritas
        paradas = FavStopsManager.getInstance(getApplicationContext()).getFavStopsIds().stream()
                .map(id -> StopsProvider.getInstance().getStop(id, true))
                .collect(Collectors.toList());

        // Generamos el ListView para las paradas
        if (paradas != null) {
            values = new String[paradas.size()];
            if (paradas.size() > 0) {
                for (int i=0; i< paradas.size(); i++) {
                    values[i] = paradas.get(i).getNombre();
                }
            }
            // Shares the paradas instance with onItemClick, so adapter positions map directly to
            // list indices.
            final AdaptadorParadasCercanasExtended adapter = new AdaptadorParadasCercanasExtended(this, paradas, null);
            listView.setAdapter(adapter);

            swipeContainer = findViewById(R.id.cercanasRefresh);
            // Setting the listener on each resume replaces the earlier one, so a refresh reloads
            // the adapter currently shown.
            swipeContainer.setOnRefreshListener(() -> {
                //Forzamos la recarga del listview de las paradas
                adapter.reload(swipeContainer);
            });
            // Configure the refreshing colors
            swipeContainer.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
        else {
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, values);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            this.onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Consumes the Up click so the superclass does not also handle it.
        return true;
    }

    /**
     * Bound as a click handler on a child view inside a row, so the row, the child's parent, must
     * carry its Parada as tag. Starts the detail screen with request code 0, unlike row taps,
     * which use 1.
     */
    public void abreVistaDetalleParada(View v) {
        Parada parada = (Parada)((View) v.getParent()).getTag();

        Intent intent = new Intent(this, DetalleParadaActivity.class);
        intent.putExtra("id", parada.getId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, DetalleParadaActivity.class);
        // Positions at or past the list size start nothing, e.g. position 3 with three favourites.
        if (position < paradas.size()) {
            intent.putExtra("id", paradas.get(position).getId());
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Read by AbstractActivity during setContentView.
     */
    @Override
    protected String generateTitle() {
        return this.getString(R.string.paradas_favoritas);
    }
}
