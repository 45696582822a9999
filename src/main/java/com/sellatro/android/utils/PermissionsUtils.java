/*
 * Checks runtime permission grants through ContextCompat.
 */
package com.sellatro.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsUtils {

    public static Boolean isPermitted(Context applicationContext, String permission){
        return ContextCompat.checkSelfPermission(applicationContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false at the first permission that is not granted; with no permissions passed it
     * returns true.
     */
    public static Boolean arePermitted(Context applicationContext, String... permissions){

        for(String permission : permissions)
            if(!PermissionsUtils.isPermitted(applicationContext, permission))
                return false;
        return true;
    }
}
