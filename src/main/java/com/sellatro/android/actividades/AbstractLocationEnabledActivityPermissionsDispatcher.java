/*
 * Runs updateLastKnownLocation only once both coarse and fine location are granted, and otherwise
 * asks for them under request code 0. The activity must forward its permission results to
 * onRequestPermissionsResult, which resumes the update on grant or shows the denial message.
 */
package com.sellatro.android.actividades;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AbstractLocationEnabledActivityPermissionsDispatcher {
  private static final int REQUEST_UPDATELASTKNOWNLOCATION = 0;

  private static final String[] PERMISSION_UPDATELASTKNOWNLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private AbstractLocationEnabledActivityPermissionsDispatcher() {
  }

  static void updateLastKnownLocationWithPermissionCheck(AbstractLocationEnabledActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_UPDATELASTKNOWNLOCATION)) {
      target.updateLastKnownLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_UPDATELASTKNOWNLOCATION, REQUEST_UPDATELASTKNOWNLOCATION);
    }
  }

  /**
   * Other request codes are ignored. A refusal of either permission leads to showDeniedForLocation
   * whether or not a rationale would be shown.
   */
  static void onRequestPermissionsResult(AbstractLocationEnabledActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_UPDATELASTKNOWNLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.updateLastKnownLocation();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_UPDATELASTKNOWNLOCATION)) {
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
