// Sustituto de Google Maps (play-services-maps): ver com.google.android.gms.maps.GoogleMap.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
