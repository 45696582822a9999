/*
 * Stores a computed route as plain values: start and end points, total time, walking distance,
 * number of transfers and a list of steps, each read and written only through its getter and
 * setter.
 */
package com.sellatro.shared.domain.ruta;

import com.sellatro.shared.domain.GeoPunto;
import com.sellatro.shared.domain.ruta.steps.IRutaStep;

import java.util.List;

public class RutaSummary {
    private GeoPunto inicio;
    private GeoPunto fin;
    /**
     * Every field stays null until its setter is called, so the Integer getters return null rather
     * than zero in that case.
     */
    private Integer tiempoTotal;
    private Integer metrosAndando;
    private Integer numeroTransbordos;
    /**
     * setSteps keeps the caller's list itself, not a copy, so later changes to that list show
     * through getSteps.
     */
    private List<IRutaStep> steps;

    public GeoPunto getInicio() {
        return inicio;
    }

    public void setInicio(GeoPunto inicio) {
        this.inicio = inicio;
    }

    public GeoPunto getFin() {
        return fin;
    }

    public void setFin(GeoPunto fin) {
        this.fin = fin;
    }

    public Integer getTiempoTotal() {
        return tiempoTotal;
    }

    public void setTiempoTotal(Integer tiempoTotal) {
        this.tiempoTotal = tiempoTotal;
    }

    public Integer getMetrosAndando() {
        return metrosAndando;
    }

    public void setMetrosAndando(Integer metrosAndando) {
        this.metrosAndando = metrosAndando;
    }

    public Integer getNumeroTransbordos() {
        return numeroTransbordos;
    }

    public void setNumeroTransbordos(Integer numeroTransbordos) {
        this.numeroTransbordos = numeroTransbordos;
    }

    public List<IRutaStep> getSteps() {
        return steps;
    }

    public void setSteps(List<IRutaStep> steps) {
        this.steps = steps;
    }
}
