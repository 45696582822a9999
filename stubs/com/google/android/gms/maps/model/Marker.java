// Sustituto de Google Maps (play-services-maps): ver com.google.android.gms.maps.GoogleMap.
package com.google.android.gms.maps.model;

public class Marker {
    private final String id;
    /**
     * Unlike the library's Marker, nothing here reads position, title or snippet back.
     */
    private final MarkerOptions options;
    private Object tag;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
