/*
 * Runs one process-wide manager that fetches a config mapping host keys to base URLs, then sends
 * the app's GET, form POST and JSON POST requests to those URLs with OkHttp. getData is the entry
 * point. Before the config is loaded, it queues the request and starts loadConfig, which runs the
 * queue once the config answer ends, whether it loaded or not. send builds the request, adds the
 * Authorization header and the view statistics, and stores the body when caching is asked for. On
 * failure, deliverFromCache replays a stored body, and every result reaches the caller through
 * deliver, on the main thread.
 */
package com.config.config;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.config.network.NetworkMonitor;
import com.config.util.ConfigUtil;
import com.config.util.Logger;
import com.config.util.StatsConstant;
import com.google.gson.Gson;
import com.helper.util.GsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads the app's config from the config host, which says what base URL stands behind each host
 * key, and sends the app's requests to those URLs. Callbacks run on the main thread.
 * <p>
 * The config host is the string resource {@code config_host}, unless {@link #setConfigHost} set
 * another.
 */
public class ConfigManager {

    public static final int GET = 0;
    public static final int POST = 1;
    /**
     * POST with the parameters as one JSON object, for large values.
     */
    public static final int POST_JSON = 2;
    public static final String CONFIG_ENDPOINT = "get-config";

    /**
     * volatile, so the double-checked lock in getInstance never hands out a half-built object.
     */
    private static volatile ConfigManager instance;

    public boolean isDebug;
    private final Context context;
    private final String securityCode;
    private String securityCodeEnc;
    private boolean isSecurityCodeEnc;
    private int statsVersionCode = StatsConstant.STATS_VERSION_CODE;
    private boolean isEnableStatistics;
    private String appLevelStats;
    /**
     * Every read and write of hosts locks on the map itself.
     */
    private final Map<String, String> hosts = new HashMap<>();
    /**
     * volatile, so isConfigLoaded() can read it without a lock. isConfigLoading and
     * waitingForConfig are only touched while holding this.
     */
    private volatile boolean isConfigLoaded;
    private boolean isConfigLoading;
    /**
     * Requests that arrived before the config. Each runs once, after the load ends in success or
     * failure.
     */
    private final List<Runnable> waitingForConfig = new ArrayList<>();
    private final NetworkMonitor networkMonitor;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnNetworkCall {
        void onComplete(boolean status, String data);
    }

    private ConfigManager(Context context, String securityCode, String securityCodeEnc, boolean isDebug) {
        // Holds the application context, so the long-lived singleton keeps no activity.
        this.context = context.getApplicationContext();
        this.securityCode = securityCode;
        this.securityCodeEnc = securityCodeEnc;
        this.isDebug = isDebug;
        this.networkMonitor = new NetworkMonitor(this.context, this);
    }

    /**
     * @return the manager, or null before it is built
     */
    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Builds the manager on the first call; later calls return it as built.
     */
    public static ConfigManager getInstance(Context context, String securityCode, String securityCodeEnc, boolean isDebug) {
        // Once the instance exists, the arguments of later calls are ignored.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context, securityCode, securityCodeEnc, isDebug);
                }
            }
        }
        return instance;
    }

    public static Gson getGson() {
        return GsonParser.getGson();
    }

    /**
     * Whether requests carry the encoded install id instead of the security code.
     */
    public ConfigManager setSecurityCodeEnc(boolean isSecurityCodeEnc) {
        this.isSecurityCodeEnc = isSecurityCodeEnc;
        return this;
    }

    public ConfigManager setSecurityCodeEnc(String securityCodeEnc) {
        this.securityCodeEnc = securityCodeEnc;
        return this;
    }

    public ConfigManager setStatsVersionCode(int statsVersionCode) {
        this.statsVersionCode = statsVersionCode;
        return this;
    }

    public int getStatsVersionCode() {
        return statsVersionCode;
    }

    public ConfigManager setEnableStatistics(boolean isEnableStatistics) {
        this.isEnableStatistics = isEnableStatistics;
        ConfigPreferences.setEnableStatistics(context, isEnableStatistics);
        return this;
    }

    public boolean isEnableStatistics() {
        return isEnableStatistics;
    }

    public void setAppLevelStats(String appLevelStats) {
        this.appLevelStats = appLevelStats;
    }

    /**
     * Points the config at another host (a URL ending in '/'), kept for later runs.
     */
    public ConfigManager setConfigHost(Context context, String configHost) {
        // Only stored. loadConfig does nothing once the config is loaded, so the new host is used
        // by a later load, such as the next run's.
        ConfigPreferences.setConfigHost(context, configHost);
        return this;
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public boolean isConfigLoaded() {
        return isConfigLoaded;
    }

    /**
     * @return the base URL the loaded config gives the host key, or null
     */
    public String getHostUrl(String hostKey) {
        synchronized (hosts) {
            return hosts.get(hostKey);
        }
    }

    private String getConfigHost() {
        String host = ConfigPreferences.getConfigHost(context);
        if (TextUtils.isEmpty(host)) {
            // The resource is looked up by name at run time. Without a config_host string,
            // getIdentifier returns 0 and getString throws.
            host = context.getString(context.getResources().getIdentifier("config_host", "string", context.getPackageName()));
        }
        return host;
    }

    /**
     * Loads the config unless it is loaded or loading. When it arrives, the
     * {@code <package>_config_loaded} broadcast goes out and the network monitor's listeners are
     * told; requests that waited for it are sent.
     */
    public void loadConfig() {
        synchronized (this) {
            // The check and the flag share one lock, so concurrent callers start only one load.
            if (isConfigLoaded || isConfigLoading) {
                return;
            }
            isConfigLoading = true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("application_id", context.getPackageName());
        // The config goes straight through send, not getData, so it cannot queue behind itself; it
        // is never cached.
        send(GET, getConfigHost(), CONFIG_ENDPOINT, params, false, (status, data) -> {
            if (status) {
                try {
                    readConfig(new JSONObject(data));
                } catch (JSONException e) {
                    Logger.e("loadConfig", e.toString());
                    // A malformed config counts as failure: no broadcast goes out, and the waiting
                    // requests still run with whatever hosts are known.
                    status = false;
                }
            }
            List<Runnable> waiting;
            // readConfig set isConfigLoaded before this block, and getData queues under the same
            // lock, so each request is either in this copy or already sees the config as loaded.
            synchronized (this) {
                // Cleared even on failure, so the next getData starts a new load.
                isConfigLoading = false;
                waiting = new ArrayList<>(waitingForConfig);
                waitingForConfig.clear();
            }
            if (status) {
                context.sendBroadcast(new Intent(context.getPackageName() + "_config_loaded").setPackage(context.getPackageName()));
                networkMonitor.onNetworkChanged();
            }
            // Run outside the lock so they can call back into the manager. They run on the main
            // thread because the callback comes through the handler. After a failed load, a
            // non-cached request whose key has no URL ends with "No host for" that key.
            for (Runnable request : waiting) {
                request.run();
            }
        });
    }

    private void readConfig(JSONObject config) throws JSONException {
        JSONObject hostList = config.getJSONObject("hosts");
        synchronized (hosts) {
            // Keys are merged into the map, not swapped in, so a key absent from this config keeps
            // any URL it already had.
            for (Iterator<String> keys = hostList.keys(); keys.hasNext(); ) {
                String key = keys.next();
                hosts.put(key, hostList.getString(key));
            }
        }
        // the config may switch statistics off
        ConfigPreferences.setEnableStatistics(context, isEnableStatistics && config.optBoolean("statistics", true));
        // Set only after the hosts are stored, so a caller that sees true also finds them.
        isConfigLoaded = true;
    }

    public void getData(int method, String hostKey, String endPoint, Map<String, String> params, OnNetworkCall callback) {
        getData(method, hostKey, endPoint, params, false, callback);
    }

    /**
     * Sends the request to the base URL of the host key plus the end point: GET (0) with the
     * parameters in the query, POST (1) as a form, POST_JSON (2) as a JSON object. Waits for the
     * config when it is not loaded yet.
     *
     * @param isCache keep the answer, and give it back when offline or when the request fails
     */
    public void getData(int method, String hostKey, String endPoint, Map<String, String> params, boolean isCache, OnNetworkCall callback) {
        boolean waitForConfig;
        synchronized (this) {
            // A cached request made while offline does not wait. It goes to sendToHost, finds no
            // base URL and is answered from the cache. Example: isCache true, no network, config
            // not loaded, so the caller gets the stored answer or "No connection".
            waitForConfig = !isConfigLoaded && (!isCache || ConfigUtil.isConnected(context));
            if (waitForConfig) {
                waitingForConfig.add(() -> sendToHost(method, hostKey, endPoint, params, isCache, callback));
            }
        }
        if (waitForConfig) {
            loadConfig();
        } else {
            sendToHost(method, hostKey, endPoint, params, isCache, callback);
        }
    }

    private void sendToHost(int method, String hostKey, String endPoint, Map<String, String> params, boolean isCache, OnNetworkCall callback) {
        String baseUrl;
        synchronized (hosts) {
            baseUrl = hosts.get(hostKey);
        }
        // A cached request goes on with a null base URL so that send can still answer it from the
        // cache.
        if (baseUrl == null && !isCache) {
            deliver(callback, false, "No host for " + hostKey);
        } else {
            send(method, baseUrl, endPoint, params, isCache, callback);
        }
    }

    private void send(int method, String baseUrl, String endPoint, Map<String, String> params, boolean isCache, OnNetworkCall callback) {
        // The key is taken before data_view_stats is added, so the statistics never change which
        // cache entry a request uses. Example: GET (0), end point "list" and params b=2, a=1 give
        // "0list{a=1, b=2}", because the TreeMap sorts the keys.
        String cacheKey = isCache ? getCacheKey(method, endPoint, params) : null;
        // url is null when there is no base URL, when there is no connection, or when
        // HttpUrl.parse rejects the joined URL. All three are answered from the cache.
        HttpUrl url = baseUrl == null || !ConfigUtil.isConnected(context) ? null : HttpUrl.parse(baseUrl + endPoint);
        if (url == null) {
            deliverFromCache(callback, cacheKey, "No connection");
            return;
        }
        if (appLevelStats != null && ConfigPreferences.isEnableStatistics(context) && (params == null || !params.containsKey("data_view_stats"))) {
            // the trail of the screen shown goes with each request that carries no view statistics of its own
            params = new HashMap<>(params != null ? params : new HashMap<>());
            // Added to the copy made above, so the caller's map is left as it was.
            params.put("data_view_stats", appLevelStats);
        }
        Request.Builder request = new Request.Builder();
        if (method == GET) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            request.url(urlBuilder.build());
        } else if (method == POST_JSON) {
            // Each parameter becomes one member of a single JSON object sent as the body.
            String json = new JSONObject(params != null ? params : new HashMap<>()).toString();
            request.url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        } else {
            // POST, and any method value other than GET or POST_JSON, is sent as a form; null
            // values go as empty strings.
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue() != null ? param.getValue() : "");
                }
            }
            request.url(url).post(form.build());
        }
        // The encoded code is used only when switched on and not empty; otherwise the plain
        // security code is used. If both are empty, no header is sent.
        String auth = isSecurityCodeEnc && !TextUtils.isEmpty(securityCodeEnc) ? securityCodeEnc : securityCode;
        if (!TextUtils.isEmpty(auth)) {
            request.header("Authorization", auth);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFromCache(callback, cacheKey, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body, which OkHttp needs in order to free the
                // connection.
                try (ResponseBody body = response.body()) {
                    String data = body != null ? body.string() : null;
                    // Only a 2xx answer is stored and reported as success. Any other status falls
                    // back to the cache, with the body as the error text.
                    if (response.isSuccessful()) {
                        if (cacheKey != null) {
                            ConfigPreferences.getCachePref(context).edit().putString(cacheKey, data).apply();
                        }
                        deliver(callback, true, data);
                    } else {
                        deliverFromCache(callback, cacheKey, data);
                    }
                }
            }
        });
    }

    private String getCacheKey(int method, String endPoint, Map<String, String> params) {
        return method + endPoint + (params != null ? new TreeMap<>(params) : "");
    }

    private void deliverFromCache(OnNetworkCall callback, String cacheKey, String error) {
        String cached = cacheKey != null ? ConfigPreferences.getCachePref(context).getString(cacheKey, null) : null;
        // A cached answer is reported with status true, so the caller cannot tell it from a fresh
        // one.
        if (cached != null) {
            deliver(callback, true, cached);
        } else {
            if (isDebug) {
                Logger.e("getData", error);
            }
            deliver(callback, false, error);
        }
    }

    private void deliver(OnNetworkCall callback, boolean status, String data) {
        // Every result is posted, even an immediate failure, so the callback always runs later on
        // the main thread, never inside the getData call.
        handler.post(() -> callback.onComplete(status, data));
    }
}
