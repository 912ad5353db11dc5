package com.adobe.connect.manager.impl.mgr.pods;

import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.util.networking.XMLService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells the meeting server's content services (CPS) which files and links of a pod a user opened,
 * for the engagement dashboard.
 */
public class ApiService {
    private static final String TAG = ApiService.class.getSimpleName();
    private static final String BREEZE_SESSION = "BREEZESESSION=";

    /**
     * Appends each parameter to the action URL, e.g. ".../api/xml?action=x" and {"podId":"5"} give
     * ".../api/xml?action=x&podId=5". Values are URL-encoded.
     */
    public String createUrl(String actionUrl, JSONObject params) {
        StringBuilder url = new StringBuilder(actionUrl);
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                url.append('&').append(key).append('=').append(URLEncoder.encode(params.optString(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                TimberJ.e(TAG, "Cannot encode %s", key);
            }
        }
        return url.toString();
    }

    /**
     * The session value of a cookie header such as "a=1; BREEZESESSION=abc; b=2", or null without
     * one.
     */
    public String extractBreezeSession(String cookie) {
        for (String part : cookie.split(";")) {
            String trimmed = part.trim();
            if (trimmed.startsWith(BREEZE_SESSION)) {
                return trimmed.substring(BREEZE_SESSION.length());
            }
        }
        return null;
    }

    public void sendFilesPodDataToCPS(String url, XMLService service) {
        send(url, service);
    }

    public void sendResourcePodDataToCPS(String url, XMLService service) {
        send(url, service);
    }

    private void send(String url, XMLService service) {
        service.fetch(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                TimberJ.i(TAG, "CPS update answered %d", response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TimberJ.e(TAG, "CPS update failed: %s", t.getMessage());
            }
        });
    }
}
