/*
 * Fetches the bus lines as JSON with a blocking OkHttp call and maps the body into Linea objects
 * with Jackson.
 */
package com.sellatro.servidor.lineas;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.lines.LineasList;

import java.io.IOException;
import java.util.List;

import lombok.SneakyThrows;

public class SalamancaLinesLoader {

    private static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * The lineas.api.url system property replaces the built-in URL when set, and it is read once
     * when the class loads.
     */
    private static final String API_ROOT = System.getProperty("lineas.api.url", "http://salamancadetransportes.com/siri?city=salamanca");

    /**
     * SneakyThrows lets IOException from the request or from parsing escape without a throws
     * clause.
     */
    @SneakyThrows
    public List<Linea> getLines() {
        String json = getRequest();
        // The raw text, including status text from a failed request, is printed before parsing.
        System.out.println(json);
        return new ObjectMapper().readValue(json, LineasList.class).getLineas();
    }

    private String getRequest() throws IOException {
        Request request = new Request.Builder()
                .url(API_ROOT)
                .build();

        // execute blocks the calling thread until the response arrives.
        Response response = httpClient.newCall(request).execute();
        // For a non-2xx status, the Response's toString text is returned instead of the body, as
        // the same String type; the unread body is closed.
        if (response.isSuccessful()) {
            return response.body().string();
        }

        response.body().close();
        return response.toString();
    }
}
