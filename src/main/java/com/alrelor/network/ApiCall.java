package com.alrelor.network;

import com.alrelor.YTPlayerManager;
import com.alrelor.util.YTConfig;
import com.config.config.ConfigManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls of the video library: to the app's servers through the player manager's ConfigManager,
 * and to the YouTube Data API.
 */
public class ApiCall {

    /**
     * One client is shared by all calls, so they reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface ApiResponse {
        void onSuccess(String response);

        void onFailure(Exception e);
    }

    /**
     * GET of the end point at the base URL the config gives the host key; the answer comes on the
     * main thread. Without an initialized player manager it fails at once.
     */
    public static void request(String apiHost, String endPoint, Map<String, String> params, final ApiResponse callback) {
        ConfigManager configManager;
        // If the manager or its config can't be had, the caller hears of it through onFailure,
        // never through an exception.
        try {
            configManager = YTPlayerManager.getInstance().getConfigManager();
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        configManager.getData(ConfigManager.GET, apiHost, endPoint, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean status, String data) {
                if (status) {
                    callback.onSuccess(data);
                } else {
                    // On failure the text the config sends becomes the exception's message.
                    callback.onFailure(new Exception(data));
                }
            }
        });
    }

    /**
     * Blocking GET (off the main thread).
     *
     * @return the body, also of an error answer
     */
    public static String GET(String url, Map<String, String> params) throws IOException {
        // HttpUrl.get throws IllegalArgumentException when the URL can't be parsed.
        HttpUrl.Builder builder = HttpUrl.get(YTConfig.toDataApiUrl(url)).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The builder percent-encodes each value. params must not be null.
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        // try-with-resources closes the response, so the connection returns to the pool. The body
        // must be read inside the block.
        try (Response response = client.newCall(new Request.Builder().url(builder.build()).build()).execute()) {
            return response.body() != null ? response.body().string() : "";
        }
    }
}
