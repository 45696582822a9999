// Sustituto de Google Maps (play-services-maps): ver GoogleMap. La vista llana que muestran los
// fragmentos de mapa en lugar del mapa.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

final class MapViews {
    private MapViews() {
    }

    static TextView vistaLlana(Context context) {
        TextView vista = new TextView(context);
        vista.setText("Mapa");
        vista.setGravity(Gravity.CENTER);
        vista.setTextColor(Color.DKGRAY);
        vista.setBackgroundColor(Color.rgb(0xCF, 0xE8, 0xC9));
        return vista;
    }
}
