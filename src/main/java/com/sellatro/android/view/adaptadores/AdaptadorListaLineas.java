/*
 * Lists bus lines grouped under headers. Callers append Linea items and SeparadorLineas headers in
 * display order, and each header's index is recorded in a set. getItemViewType uses that set to
 * tell the two kinds apart. getView then inflates either a line row with a colour-tinted number
 * badge or a separator row showing its text. Positions are recorded when an item is added, so the
 * set stays valid only while items are appended at the end.
 */
package com.sellatro.android.view.adaptadores;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.obveno.busdatalibrary.model.lines.Linea;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import salamanca.bus.R;

public class AdaptadorListaLineas extends BaseAdapter {

	LayoutInflater inflater;
	
	private Activity activity;

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	/**
	 * The two view types are 0 and 1, so the count is 2. ListView requires every getItemViewType
	 * result to be below this count.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	/**
	 * Holds Linea and SeparadorLineas objects mixed together; getView casts each one according to
	 * the type that separatorsSet reports for its position.
	 */
	private final List values = new ArrayList();
	private Set separatorsSet = new TreeSet<>();
	private final Context context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Contexto al que pertenece el adaptador.
	 */
	public AdaptadorListaLineas(Activity context) {
		this.context = context;
		this.activity = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(Linea linea) {
		values.add(linea);
		notifyDataSetChanged();
	}

	/**
	 * The stored position is the index just filled: adding a header after three lines records 3.
	 */
	public void addSeparatorItem(final SeparadorLineas separador) {
		values.add(separador);
		// save separator position
		getSeparatorsSet().add(values.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// The int position is boxed to Integer for the lookup in the set of recorded header
		// indices.
		return getSeparatorsSet().contains(position) ? TYPE_SEPARATOR
				: TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}


	public int getCount() {
		return values.size();
	}

	public Object getItem(int position) {
		return values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is not reused, so every call inflates a new row of the chosen type.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_ITEM:
			rowView = inflater.inflate(R.layout.rowlayout, parent, false);

			TextView textView = rowView.findViewById(R.id.label);
			// And cast the object to our class type

			Linea linea = (Linea) values.get(position);
			textView.setText(linea.getNombre());
			String color = linea.getColor();

			// Cargando el UI
			TextView bullet = rowView
					.findViewById(R.id.num_linea_button);
			LinearLayout bulletlayout = rowView
					.findViewById(R.id.num_linea_cuadro_color);
			Drawable infoFondo = rowView.getResources().getDrawable(
					R.drawable.numero_linea_fino);

			infoFondo.setColorFilter(Color.parseColor(color),
					PorterDuff.Mode.MULTIPLY);
			bulletlayout.setBackgroundDrawable(infoFondo);
			bullet.setText(linea.getShortName());
			bullet.setBackgroundColor(Color.TRANSPARENT);

			// The row's tag holds its Linea, so code holding only the row view can read which line
			// it shows.
			rowView.setTag(linea);
			break;
		case TYPE_SEPARATOR:
			rowView = inflater.inflate(R.layout.row_separador_linea, parent, false);
			SeparadorLineas separador = (SeparadorLineas) values.get(position);
			TextView sepLabel = rowView.findViewById(R.id.text_separador);
			sepLabel.setText(separador.getText());
			break;
		}

		return rowView;
	}

	public Set getSeparatorsSet() {
		return separatorsSet;
	}

	/**
	 * The replacement set decides which positions render as separators. A position that does not
	 * match the object actually stored there makes the cast in getView throw ClassCastException.
	 */
	public void setSeparatorsSet(Set separatorsSet) {
		this.separatorsSet = separatorsSet;
	}

}
