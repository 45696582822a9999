/*
 * Location-aware base screen. Each start hands a location update to the permission dispatcher, and
 * the permission result is passed back to it too. The update reads the last known fix of every
 * enabled provider, keeps the most precise one and hands it to onNewKnownLocation, which
 * subclasses implement.
 */
package com.sellatro.android.actividades;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import salamanca.bus.R;

/**
 * AbstractActivity que, una vez mostrada, pide el permiso de localización y entrega la mejor
 * última posición conocida a onNewKnownLocation.
 */
public abstract class AbstractLocationEnabledActivity extends AbstractActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, not only on creation, so coming back to the screen looks up
        // the position again.
        AbstractLocationEnabledActivityPermissionsDispatcher.updateLastKnownLocationWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AbstractLocationEnabledActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Toma la última posición conocida más precisa entre los proveedores activos.
     */
    void updateLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location mejor = null;
        // getAccuracy is a radius in metres, so smaller wins: a 5 m GPS fix beats a 40 m network
        // fix. On a tie the fix seen first is kept.
        for (String provider : locationManager.getProviders(true)) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (mejor == null || l.getAccuracy() < mejor.getAccuracy()))
                mejor = l;
        }
        // With no enabled provider or no stored fix, subclasses get no callback at all.
        if (mejor != null)
            onNewKnownLocation(mejor);
    }

    void showDeniedForLocation() {
        Toast.makeText(this, R.string.permiso_localizacion_denegado, Toast.LENGTH_SHORT).show();
    }

    public abstract void onNewKnownLocation(Location location);
}
