package com.sellatro.servidor.tiempos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dev.obveno.busdatalibrary.LinesProvider;
import dev.obveno.busdatalibrary.model.lines.HorarioLinea;
import dev.obveno.busdatalibrary.model.lines.Linea;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LineaStatusCalculatorTest {

    // línea 1: laborables 06:45 a 23:00, sábados 07:00 a 23:00, festivos 08:00 a 22:30
    private final Linea linea = LinesProvider.getInstance().getLine(1);

    private static Date el(String fechaHora) {
        // Parses the text as local time in the system zone, so each check hits the intended
        // wall-clock hour on any machine.
        return Date.from(LocalDateTime.parse(fechaHora).atZone(ZoneId.systemDefault()).toInstant());
    }

    @Test
    public void horarioDeLaborablesSabadosYDomingos() {
        LineaStatusCalculator calculadora = new LineaStatusCalculator(List.of());
        // miércoles, con los límites incluidos
        assertFalse(calculadora.isLineaActiva(linea, el("2026-12-16T06:44")));
        // Both ends of the range count: 06:44 is out, 06:45 and 23:00 are in, and 23:01 is out.
        assertTrue(calculadora.isLineaActiva(linea, el("2026-12-16T06:45")));
        assertTrue(calculadora.isLineaActiva(linea, el("2026-12-16T23:00")));
        assertFalse(calculadora.isLineaActiva(linea, el("2026-12-16T23:01")));
        // sábado y domingo
        assertFalse(calculadora.isLineaActiva(linea, el("2026-12-19T06:50")));
        assertTrue(calculadora.isLineaActiva(linea, el("2026-12-19T07:00")));
        // Sunday uses the holiday hours, which start at 08:00, so 07:30 is out and 22:30 is still
        // in.
        assertFalse(calculadora.isLineaActiva(linea, el("2026-12-20T07:30")));
        assertTrue(calculadora.isLineaActiva(linea, el("2026-12-20T22:30")));
    }

    @Test
    public void losFestivosSiguenSuHorarioYSeLeenDeLosAssets() {
        LineaStatusCalculator conLista = new LineaStatusCalculator(List.of("12/16"));
        // With "12/16" listed, that Wednesday follows holiday hours: 07:30 is out and 09:00 is in.
        assertFalse(conLista.isLineaActiva(linea, el("2026-12-16T07:30")));
        assertTrue(conLista.isLineaActiva(linea, el("2026-12-16T09:00")));
        // un festivo entre semana sigue el horario de festivos aunque pase del de laborables
        Linea hastaTarde = conHorario("06:45 a 23:00", "08:00 a 23:30");
        assertTrue(conLista.isLineaActiva(hastaTarde, el("2026-12-16T23:15")));
        // Without the holiday, 23:15 falls after the 23:00 weekday close, so the line is not
        // running.
        assertFalse(new LineaStatusCalculator(List.of()).isLineaActiva(hastaTarde, el("2026-12-16T23:15")));

        // filename.txt trae el 25 de diciembre, que en 2026 cae en viernes
        LineaStatusCalculator conAssets = new LineaStatusCalculator(RuntimeEnvironment.getApplication());
        assertFalse(conAssets.isLineaActiva(linea, el("2026-12-25T07:30")));
        // The 25th at 07:30 is before the 08:00 holiday opening. Friday the 18th at 07:30 is
        // inside weekday hours.
        assertTrue(conAssets.isLineaActiva(linea, el("2026-12-18T07:30")));
    }

    private Linea conHorario(String laborables, String festivos) {
        HorarioLinea horario = new HorarioLinea();
        horario.setLaborables(laborables);
        // Saturday hours stay fixed; only the weekday and holiday hours change between tests.
        horario.setSabados("07:00 a 23:00");
        horario.setFestivos(festivos);
        // The new hours are set on the copy, so the linea field keeps its own hours for the other
        // checks.
        Linea otra = linea.clone(false);
        otra.setHorario(horario);
        return otra;
    }

    @Test
    public void unHorarioMalFormadoDejaLaLineaInactiva() {
        Linea rara = conHorario("siete a ocho", "08:00 a 22:30");
        // Text that cannot be read as times leaves the line inactive, and the call returns
        // normally.
        assertFalse(new LineaStatusCalculator(List.of()).isLineaActiva(rara, el("2026-12-16T12:00")));
    }

    @Test
    public void unHorarioQuePasaDeMedianocheSigueEnServicioAmbosLados() {
        Linea nocturna = conHorario("23:30 a 01:30", "08:00 a 22:30");
        LineaStatusCalculator calculadora = new LineaStatusCalculator(List.of());
        assertTrue(calculadora.isLineaActiva(nocturna, el("2026-12-16T23:45")));
        // A range whose end comes before its start wraps past midnight: 23:45 and 00:30 are in,
        // and noon is out.
        assertTrue(calculadora.isLineaActiva(nocturna, el("2026-12-16T00:30")));
        assertFalse(calculadora.isLineaActiva(nocturna, el("2026-12-16T12:00")));
    }
}
