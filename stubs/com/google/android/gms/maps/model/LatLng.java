// Sustituto de Google Maps (play-services-maps): ver com.google.android.gms.maps.GoogleMap.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
