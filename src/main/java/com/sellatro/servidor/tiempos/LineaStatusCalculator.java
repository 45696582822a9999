package com.sellatro.servidor.tiempos;

import android.content.Context;

import dev.obveno.busdatalibrary.model.lines.Linea;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Clase que comprueba si una linea (dado su horario) está actualmente en servicio o no.
 */

public class LineaStatusCalculator {

    private Context context;
    List<String> fiestas;

    /**
     * Instancia un objeto de la clase que lee los festivos desde los assets del contexto.
     *
     * @param context
     */
    public LineaStatusCalculator(Context context) {
        this.context = context;
    }

    /**
     * Instancia un objeto de la clase con un listado de festivos ya conocido.
     *
     * @param fiestas
     */
    public LineaStatusCalculator(List<String> fiestas) {
        this.fiestas = fiestas;
    }

    /**
     * Comprueba si la linea está en servicio en este momento.
     *
     * @param linea
     * @return
     */
    public Boolean isLineaActiva(Linea linea) {
        return isLineaActiva(linea, new Date());
    }

    /**
     * Comprueba si la linea está en servicio en la fecha indicada.
     *
     * @param linea
     * @param date
     * @return
     */
    public Boolean isLineaActiva(Linea linea, Date date) {
        // The Calendar is only used to read the day of the week.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String hora = formatter.format(date);

        // Stays true, so any case that does not return early counts as in service.
        Boolean salida = true;

        // Obtengo el horario de las distintas pestañas
        String[] laborables = linea.getHorario().getLaborables().split("\\sa\\s");
        String laborablesInicio = laborables[0];
        String laborablesFin = laborables[1];

        String[] sabados = linea.getHorario().getSabados().split("\\sa\\s");
        String sabadoInicio = sabados[0];
        String sabadoFin = sabados[1];

        String[] festivos = linea.getHorario().getFestivos().split("\\sa\\s");
        String festivoInicio = festivos[0];
        String festivoFin = festivos[1];

        // PASO 1: revisar si hoy es festivo (segun listado)
        //
        String diaMes = new SimpleDateFormat("MM/dd").format(date);

        try {
            for (String fecha : getHolidayList()) {
                // A holiday follows only the holiday hours; the weekday rules below do not apply.
                if(diaMes.equals(fecha)) {
                    // Both times are parsed as HH:mm on the same day, and the bounds are
                    // inclusive. A range whose end is earlier than its start runs past midnight.
                    if (fueraDeHorario(formatter, hora, festivoInicio, festivoFin)) {
                        return false;
                    }
                    return salida;
                }
            }

            // PASO 2: revisar dia de la semana
            //
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                if (fueraDeHorario(formatter, hora, sabadoInicio, sabadoFin)) {
                    return false;
                }
            } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) { // FESTIVO
                if (fueraDeHorario(formatter, hora, festivoInicio, festivoFin)) {
                    return false;
                }
            } else { // LABORABLE

                if (fueraDeHorario(formatter, hora, laborablesInicio, laborablesFin)) {
                    return false;
                }
            }
        } catch (
                ParseException e) {
            e.printStackTrace();
            // A malformed schedule makes the line count as inactive.
            return false;
        }

        return salida;
    }

    /**
     * Indica si la hora queda fuera del horario; si el fin es anterior al inicio, el horario pasa
     * de medianoche.
     */
    private boolean fueraDeHorario(SimpleDateFormat formatter, String hora, String inicio, String fin) throws ParseException {
        Date h = formatter.parse(hora), desde = formatter.parse(inicio), hasta = formatter.parse(fin);
        if (hasta.before(desde))
            return h.after(hasta) && h.before(desde);
        return h.before(desde) || h.after(hasta);
    }

    /**
     * Obtiene listado de dias festivos desde el fichero de assets
     *
     * @return List<String> listado de cadenas en donde cada elem. es de la forma "MM/dd"
     */
    private List<String> getHolidayList() {
        // Cached after the first read. A list given to the constructor must not be null, since
        // then there is no context to read from.
        if(fiestas != null)
            return fiestas;

        BufferedReader reader = null;
        List<String> fechasFestivos = new ArrayList<>();

        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("filename.txt")));

            String mLine = reader.readLine();
            while (mLine != null) {
                fechasFestivos.add(mLine);
                mLine = reader.readLine();
            }

        } catch (IOException e) {
            // se devuelve lo leido hasta el error
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // se ignora el error al cerrar
                }
            }
        }

        this.fiestas = fechasFestivos;
        return fechasFestivos;
    }
}
