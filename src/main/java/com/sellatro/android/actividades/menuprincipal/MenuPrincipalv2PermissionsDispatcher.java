/*
 * Gates MenuPrincipalv2.getLocation behind the fine and coarse location permissions. If both are
 * held, it calls getLocation right away; otherwise it requests them with code 1. The activity
 * forwards the permission result back here, which then calls getLocation, the never-ask-again
 * handler or the denied handler. The class is static-only and cannot be instantiated.
 */
package com.sellatro.android.actividades.menuprincipal;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MenuPrincipalv2PermissionsDispatcher {

  private static final int REQUEST_GETLOCATION = 1;

  private static final String[] PERMISSION_GETLOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

  private MenuPrincipalv2PermissionsDispatcher() {
  }

  static void getLocationWithPermissionCheck(@NonNull MenuPrincipalv2 target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      // The answer arrives later through the activity's onRequestPermissionsResult, which passes
      // it to the method below.
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }
  }

  static void onRequestPermissionsResult(@NonNull MenuPrincipalv2 target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getLocation();
        } else {
          // After a denial, no rationale to show means the user chose not to be asked again, so
          // that handler runs instead of the plain denial one.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
            target.getLocationPermissionsNeverAskAgain();
          } else {
            target.getLocationPermissionsDenied();
          }
        }
        break;
      // Results for any other request code are ignored.
      default:
        break;
    }
  }
}
