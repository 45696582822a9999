package com.sellatro.siri.model;

import java.util.Date;

/**
 * Un elemento de la lista JSON de tiempos: la línea, la parada y la hora de llegada.
 */
public class Parada {
    private Integer lineId;
    private String stopId;
    private Date time;

    public Integer getLineId() {
        return lineId;
    }

    public void setLineId(Integer lineId) {
        this.lineId = lineId;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
