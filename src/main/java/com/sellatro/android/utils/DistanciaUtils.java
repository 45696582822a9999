/*
 * Formats distances for display and computes the distance in metres between two coordinates.
 */
package com.sellatro.android.utils;

public class DistanciaUtils {

    /**
     * Below 1000 the value is shown in metres, so 999 gives "999 m"; from 1000 on, integer
     * division truncates to whole kilometres, so 2750 gives "2 km". A null argument throws
     * NullPointerException on unboxing.
     */
    public static String formatDistance(Integer dist){

        if(dist==1)
            return dist+" m";
        else if(dist<1000)
            return dist+" m";
        else if(dist==1000)
            return (dist/1000)+" km";
        else if(dist>=1000)
            return (dist/1000)+" km";
        else{
            return "";
        }

    }

    // Calcula la distancia en metros entre dos puntos
    public static double calculaDistancia(double latitud1, double longitud1, double latitud2, double longitud2) {

        // Uses the spherical law of cosines: both latitudes and the longitude difference go into
        // radians, acos gives the central angle, which is turned into degrees, multiplied by
        // 111.302 km per degree and then by 1000, and rounded with Math.rint. Identical points
        // give acos(1) = 0, so 0.
        double kmPorGrado = 111.302;
        double dLatitud = 0.01745329 * latitud1;
        double aLatitud = 0.01745329 * latitud2;
        double difLongitud = (longitud1 - longitud2) * 0.01745329;
        double seno = Math.sin(dLatitud) * Math.sin(aLatitud);
        double conseno = Math.cos(dLatitud) * Math.cos(aLatitud) * Math.cos(difLongitud);
        double Distanciaango = Math.acos(seno + conseno);
        double Distanciam = (kmPorGrado * (57.29577951 * Distanciaango)) * 1000;
        return Math.rint(Distanciam);
    }
}
