/*
 * Groups the transfer step types under one abstract type and adds no members.
 */
package com.sellatro.shared.domain.ruta.steps;

public abstract class TransbordoStep extends AbstractRutaStep {

}
