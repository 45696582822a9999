/*
 * Turns a list of drawer menu items into ListView rows and picks one of two row layouts by the
 * item's subclass. getItemViewType maps the subclass to a type number. getView inflates the
 * matching layout only when no recycled view is offered, then rebinds the title, tinted icon and
 * tag on every call.
 */
package com.sellatro.android.actividades.drawer.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sellatro.android.actividades.drawer.menuitems.BaseMenuItem;
import com.sellatro.android.actividades.drawer.menuitems.FirstLevelMenuItem;
import com.sellatro.android.actividades.drawer.menuitems.ParadaFavoritaMenuItem;

import java.util.List;

import salamanca.bus.R;

public class BaseDrawerAdapter extends ArrayAdapter<BaseMenuItem> {

    public BaseDrawerAdapter(@NonNull Context context, @NonNull List<BaseMenuItem> objects) {
        // The layout resource is -1 because getView inflates its own layouts. The list is copied
        // into a new array, so later changes to the caller's list do not reach the adapter.
        super(context, -1, objects.toArray(new BaseMenuItem[objects.size()]));
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct non-negative values from getItemViewType (0 and
        // 1), because ListView keeps a separate recycle pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        BaseMenuItem drawerItem = getItem(position);
        if(drawerItem instanceof FirstLevelMenuItem) {
            return 0;
        } else if(drawerItem instanceof ParadaFavoritaMenuItem) {
            return 1;
        } else {
            // Error => This type of menu item is not supported
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseMenuItem menuItem = getItem(position);

        int viewType = getItemViewType(position);

        // ListView only passes back a view of this position's type, so a non-null convertView
        // already has the right layout.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );

            switch (viewType) {
                case 0:
                    convertView = inflater.inflate(R.layout.drawer_first_level_menu_item, parent, false);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.drawer_parada_favorita_menu_item, parent, false);
                    break;
            }
        }

        TextView textView = convertView.findViewById(R.id.title);
        ImageView imageView = convertView.findViewById(R.id.icon);

        // Rebinding runs on every call because a recycled view still shows the previous item's
        // title and icon.
        textView.setText(menuItem.getTitle());
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), menuItem.getIconId()));
        // MULTIPLY tints the icon with the texto_grande colour.
        imageView.setColorFilter(getContext().getResources().getColor(R.color.texto_grande), PorterDuff.Mode.MULTIPLY);

        // Tag to access from onClick events later
        convertView.setTag(menuItem);

        return convertView;
    }
}
