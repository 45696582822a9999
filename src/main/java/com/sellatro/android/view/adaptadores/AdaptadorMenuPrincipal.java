/*
 * Renders the main menu rows. For each MenuPrincipalItem, the label comes from its string resource
 * id and the icon from its drawable resource id. The icon is drawn over a shape tinted with the
 * bar colour. The list is copied into an array that getView indexes by position, and each item is
 * set as its row's tag.
 */
package com.sellatro.android.view.adaptadores;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatro.android.actividades.MenuPrincipalItem;

import java.util.List;

import salamanca.bus.R;

public class AdaptadorMenuPrincipal extends ArrayAdapter<MenuPrincipalItem> {

	private final Activity activity;
	private final MenuPrincipalItem[] values;
	private final Context context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context al que pertenece el adaptador.
	 */
	public AdaptadorMenuPrincipal(Activity context,
			List<MenuPrincipalItem> values) {
		// The superclass receives the application context, while inflation and resources go
		// through the activity kept in context.
		super(context.getApplicationContext(), R.layout.rowlayout, values);
		this.context = context;
		this.activity = context;
		// getView reads this array copy rather than the list given to the superclass, so the two
		// match only while that list is left unchanged.
		this.values = values.toArray(new MenuPrincipalItem[values.size()]);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused; a fresh row is inflated on every call.
		View rowView = inflater.inflate(R.layout.row_menu_principal_item,
				parent, false);
		TextView textView = rowView.findViewById(R.id.label);
		ImageView imageView = rowView.findViewById(R.id.imageView1);

		// Cargar el icono y poner el texto

		textView.setText(rowView.getResources().getString(
				this.values[position].getIdTexto()));

		Drawable infoFondo = rowView.getResources().getDrawable(
				R.drawable.numero_linea_shape);
		
		// MULTIPLY multiplies the shape's pixels by color_fondo_barra, tinting it while keeping
		// its shape and transparency.
		infoFondo.setColorFilter(rowView.getResources().getColor(R.color.color_fondo_barra), PorterDuff.Mode.MULTIPLY);
		
		imageView.setBackgroundDrawable(infoFondo);
		
		imageView.setImageDrawable(rowView.getResources().getDrawable(
				this.values[position].getIdIcono()));

		rowView.setTag(this.values[position]);

		return rowView;
	}

}
