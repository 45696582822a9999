/*
 * Lists every bus line in one ListView. A "Lineas Regulares" separator comes before the regular
 * lines and a "Lineas Nocturnas" separator before the night lines, all held in one
 * AdaptadorListaLineas. Tapping a line row or its number button opens InfoLineaActivity with that
 * line's number as the "posicion" extra. Tapping a separator row does nothing.
 */
package com.sellatro.android.actividades;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellatro.android.GestorPublicidad;
import com.sellatro.android.view.adaptadores.AdaptadorListaLineas;
import com.sellatro.android.view.adaptadores.SeparadorLineas;

import dev.obveno.busdatalibrary.LinesProvider;
import dev.obveno.busdatalibrary.model.lines.Linea;

import java.util.Collection;

import salamanca.bus.R;

public class ListaLineasActivity extends AbstractActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept as a field so onItemClick can reach the adapter and its separator positions.
     */
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listalineas);

        setTitle(getString(R.string.botonlineas));
        GestorPublicidad.addBanner(findViewById(R.id.layout_lineas), this, GestorPublicidad.POS_INFERIOR,
                "ca-app-pub-0000000000000000/0000000000");

        Collection<Linea> regularLines = LinesProvider.getInstance().getRegularLines();
        Collection<Linea> nightlyLines = LinesProvider.getInstance().getNightlyLines();

        AdaptadorListaLineas adapter = new AdaptadorListaLineas(this);

        // Adapter positions follow insertion order. With 3 regular lines, position 0 is the
        // regular separator, positions 1 to 3 are the regular lines, position 4 is the night
        // separator, and the night lines start at 5.
        SeparadorLineas regularLinesSeparator = new SeparadorLineas();
        regularLinesSeparator.setText("Lineas Regulares");
        adapter.addSeparatorItem(regularLinesSeparator);

        for (Linea item : regularLines) {
            adapter.addItem(item);
        }

        SeparadorLineas nightlyLinesSeparator = new SeparadorLineas();
        nightlyLinesSeparator.setText("Lineas Nocturnas");
        adapter.addSeparatorItem(nightlyLinesSeparator);

        for (Linea item : nightlyLines) {
            adapter.addItem(item);
        }

        listView = findViewById(R.id.lista_lineas);

        listView.setAdapter(adapter);
        // Row clicks are handled by this activity's onItemClick.
        listView.setOnItemClickListener(this);

        overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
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
     * Expects a view tagged with its Linea. The line's number goes under the "posicion" key that
     * InfoLineaActivity reads.
     */
    public void abreVistaDetallesLinea(View v) {
        Linea linea = (Linea) v.getTag();

        Intent infoLinea = new Intent(this, InfoLineaActivity.class);
        infoLinea.putExtra("posicion", linea.getNumero());
        startActivityForResult(infoLinea, 0);
    }

    public void clickEnNumButton(View v) {
        // The row view holding the line tag is two levels above the button
        View fila = (View) v.getParent().getParent();
        abreVistaDetallesLinea(fila);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so the push_right exit animation plays.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdaptadorListaLineas adapter = (AdaptadorListaLineas) listView.getAdapter();
        // Separator positions are listed in getSeparatorsSet and do nothing when clicked. Every
        // other position is cast to Linea.
        if (adapter.getSeparatorsSet().contains(position)) {
        } else {
            Intent infoLinea = new Intent(this, InfoLineaActivity.class);
            // The clicked line's number is sent, which is what InfoLineaActivity reads.
            infoLinea.putExtra("posicion", ((Linea) adapter.getItem(position)).getNumero());
            startActivityForResult(infoLinea, 1);
        }
    }

    @Override
    protected String generateTitle() {
        return getString(R.string.lista_lineas);
    }
}
