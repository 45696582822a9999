/*
 * Runs ponLocaizacionEnMapa only when coarse and fine location are both granted. If they are
 * already held it calls the method at once; otherwise it requests them with request code 0. The
 * activity must forward its permission results to onRequestPermissionsResult here, which enables
 * the location layer on grant and shows the denial toast otherwise.
 */
package com.sellatro.android.actividades.mapas;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MapaActivityPermissionsDispatcher {
    private static final int REQUEST_PONLOCAIZACIONENMAPA = 0;

    private static final String[] PERMISSION_PONLOCAIZACIONENMAPA = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private MapaActivityPermissionsDispatcher() {
    }

    static void ponLocaizacionEnMapaWithPermissionCheck(@NonNull MapaActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PONLOCAIZACIONENMAPA)) {
            target.ponLocaizacionEnMapa();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PONLOCAIZACIONENMAPA, REQUEST_PONLOCAIZACIONENMAPA);
        }
    }

    static void onRequestPermissionsResult(@NonNull MapaActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PONLOCAIZACIONENMAPA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.ponLocaizacionEnMapa();
                } else {
                    // The same denial toast appears whether or not the system would show a
                    // rationale.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PONLOCAIZACIONENMAPA)) {
                        target.showDeniedForLocation();
                    } else {
                        target.showDeniedForLocation();
                    }
                }
                break;
            default:
                break;
        }
    }
}
