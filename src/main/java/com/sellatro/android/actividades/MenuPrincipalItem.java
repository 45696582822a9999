/*
 * Holds one main-menu entry as plain mutable data: an icon id and a text id as boxed Integers, the
 * activity class to open, and a parameter list. The no-argument constructor leaves every field
 * null.
 */
package com.sellatro.android.actividades;

import java.util.List;

public class MenuPrincipalItem {
    private Integer idIcono;
    private Integer idTexto;

    private Class activityToOpen;
    /**
     * This field is package-private and neither constructor sets it, so it stays null until
     * setParams is called.
     */
    List<Object> params;

    public MenuPrincipalItem() {
    }

    public MenuPrincipalItem(Integer idIcono, Integer idTexto, Class activityToOpen) {
        this.idIcono = idIcono;
        this.idTexto = idTexto;
        this.activityToOpen = activityToOpen;
    }

    public Integer getIdIcono() {
        return idIcono;
    }

    public void setIdIcono(Integer idIcono) {
        this.idIcono = idIcono;
    }

    public Integer getIdTexto() {
        return idTexto;
    }

    public void setIdTexto(Integer idTexto) {
        this.idTexto = idTexto;
    }

    public Class getActivityToOpen() {
        return activityToOpen;
    }

    public void setActivityToOpen(Class activityToOpen) {
        this.activityToOpen = activityToOpen;
    }

    public List<Object> getParams() {
        return params;
    }

    public void setParams(List<Object> params) {
        this.params = params;
    }
}
