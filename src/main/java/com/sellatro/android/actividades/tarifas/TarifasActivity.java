/*
 * Shows the bus fares as a fixed list. onCreate adds a banner at the bottom, sets the title,
 * builds one array per fare holding its name, price text and description, and hands them to
 * AdaptadorTarifas. Entering slides in from the left; leaving by back or by the home button slides
 * out to the right.
 */
package com.sellatro.android.actividades.tarifas;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.sellatro.android.GestorPublicidad;
import com.sellatro.android.actividades.AbstractActivity;

import java.util.ArrayList;

import salamanca.bus.R;

public class TarifasActivity extends AbstractActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tarifas);

    // The banner is attached to the layout_lineas view at the lower position.
    GestorPublicidad.addBanner(findViewById(R.id.layout_lineas), TarifasActivity.this, GestorPublicidad.POS_INFERIOR, "ca-app-pub-0000000000000000/0000000000");
    setTitle(getString(R.string.botontarifas));
		super.overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
		ArrayList<String[]> listaValoresTarifas = new ArrayList<>();
		// Prices are written in as text, so a fare change means editing these strings; per-trip
		// prices append the precioviaje resource after the amount.
		listaValoresTarifas.add(new String[] {this.getString(R.string.billetenormal), "1,10€ ", this.getString(R.string.textonormal)});
		listaValoresTarifas.add(new String[] {this.getString(R.string.bonobus), "0,30 "+this.getString(R.string.precioviaje), this.getString(R.string.textobonobus)});
		listaValoresTarifas.add(new String[] {this.getString(R.string.bonobusreducido), "0,15 "+this.getString(R.string.precioviaje), this.getString(R.string.textobonobusespecial)});
		listaValoresTarifas.add(new String[] {this.getString(R.string.bonobusespecial), "0,01 "+this.getString(R.string.precioviaje), this.getString(R.string.textobonobusespecial)});
		listaValoresTarifas.add(new String[] {this.getString(R.string.bonobusmensual), "11,31 €", this.getString(R.string.textobonobusmensual)});
		listaValoresTarifas.add(new String[] {this.getString(R.string.bonobusjoven), "7,18 €", this.getString(R.string.textobonobusjoven)});
		// Built with the application context, which the adapter uses to inflate each row.
		AdaptadorTarifas adaptTarifas = new AdaptadorTarifas(this.getApplicationContext(), listaValoresTarifas);
		((ListView) this.findViewById(R.id.listTarifas)).setAdapter(adaptTarifas);
		((ListView) this.findViewById(R.id.listTarifas)).setCacheColorHint(Color.rgb(209, 241, 255));
	}
	// Eventos de la actividad------------------------------------------------------------------------------------------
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
		super.overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button is handled as back, so it gets the same exit animation.
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String generateTitle() {
        // Returns the same title string that onCreate sets.
        return this.getString(R.string.botontarifas);
    }
}
