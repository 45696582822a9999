/*
 * Holds one arrival prediction for a stop: line, direction, predicted time, distance to the stop,
 * vehicle position and vehicle id. Every field is filled through setters. A formatter held by the
 * instance renders the time as hours and minutes.
 */
package com.sellatro.shared.domain;

import dev.obveno.busdatalibrary.model.stops.DireccionBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Prediccion {
    private Integer linea;
    private DireccionBus direccion;
    private Date tiempo;
    private Integer metrosALaParada;
    private GeoPunto localizacionVehiculo;
    private String vehiculoId;
    /**
     * Each instance owns its formatter, so getHora shares no SimpleDateFormat with other objects;
     * it formats in the default time zone.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

    @Override
    public String toString() {
        // Fields are read through the getters, so unset ones print as null.
        return "Prediccion(linea=" + getLinea() + ", direccion=" + getDireccion() + ", tiempo=" + getTiempo() + ", metrosALaParada=" + getMetrosALaParada() + ", localizacionVehiculo=" + getLocalizacionVehiculo() + ", vehiculoId=" + getVehiculoId() + ", formatter=" + this.formatter + ")";
    }

    public Integer getLinea() {
        return linea;
    }

    public void setLinea(Integer linea) {
        this.linea = linea;
    }

    public DireccionBus getDireccion() {
        return direccion;
    }

    public void setDireccion(DireccionBus direccion) {
        this.direccion = direccion;
    }

    public Date getTiempo() {
        return tiempo;
    }

    public void setTiempo(Date tiempo) {
        this.tiempo = tiempo;
    }

    public Integer getMetrosALaParada() {
        return metrosALaParada;
    }

    public void setMetrosALaParada(Integer metrosALaParada) {
        this.metrosALaParada = metrosALaParada;
    }

    public GeoPunto getLocalizacionVehiculo() {
        return localizacionVehiculo;
    }

    public void setLocalizacionVehiculo(GeoPunto localizacionVehiculo) {
        this.localizacionVehiculo = localizacionVehiculo;
    }

    public String getVehiculoId() {
        return vehiculoId;
    }

    public void setVehiculoId(String vehiculoId) {
        this.vehiculoId = vehiculoId;
    }

    /**
     * tiempo must be set first; a time of 14:05 yields "14:05".
     */
    public String getHora(){
        return formatter.format(getTiempo());
    }
}
