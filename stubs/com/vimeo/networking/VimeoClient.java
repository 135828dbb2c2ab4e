/* Stand-in for the Vimeo networking library's client: only the members this app calls. */
package com.vimeo.networking;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.error.VimeoError;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class VimeoClient {

    private final String baseUrl;

    public VimeoClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** GETs the uri off the main thread and hands its JSON, as the callback's class, to the callback on the main thread. */
    public void fetchNetworkContent(String uri, ModelCallback callback) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + uri).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
                    }
                    Object model = new Gson().fromJson(new InputStreamReader(connection.getInputStream(),
                            StandardCharsets.UTF_8), callback.getModelClass());
                    mainThread.post(() -> callback.success(model));
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | JsonParseException e) {
                VimeoError error = new VimeoError(e.getMessage());
                mainThread.post(() -> callback.failure(error));
            }
        }).start();
    }
}
