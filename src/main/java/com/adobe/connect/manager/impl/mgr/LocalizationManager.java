/*
 * Loads localized country-code data and, when the room has analytics settings, analytics message
 * strings, then signals the manager as ready. connectMgr builds language-specific server paths in
 * init and starts one or two asynchronous Retrofit requests. Each request either stores its
 * successful body or falls back to a bundled JSON asset, read on a single-thread executor and
 * handed back to the main looper. Every completed load calls checkIfSyncDone, which dispatches the
 * ready event only once every required result is present. A country-code asset failure dispatches
 * a connect-failure event instead.
 */
package com.adobe.connect.manager.impl.mgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adobe.connect.common.data.EventAnalyticsSettings;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.descriptor.CountryCodeInfo;
import com.adobe.connect.manager.contract.descriptor.CountryCodes;
import com.adobe.connect.manager.contract.mgr.ILocalizationManager;
import com.adobe.connect.manager.template.IConnectMeetingManagerT;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.manager.util.networking.RetrofitClientFactory;
import com.adobe.connect.manager.util.networking.XMLService;
import com.adobe.connect.manager.util.networking.pojo.Message;
import com.adobe.connect.manager.util.networking.pojo.MessageList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches localization info (country codes and analytics strings) from the server,
 * falling back to the bundled assets when the server response is unsuccessful.
 */

public class LocalizationManager extends AbstractMeetingManager implements ILocalizationManager, IConnectMeetingManagerT {
    private final String TAG = getClass().getSimpleName();
    /**
     * Null until a country-code load completes; loadCountryCodeXML resets it so a reconnect waits
     * for fresh data.
     */
    private CountryCodeInfo countryCodesInfo;
    /**
     * Also read by checkIfSyncDone, so it must be non-null before readiness when an analytics path
     * exists.
     */
    private MessageList omnitureStrings;
    private XMLService client;
    private String langfilepath;
    private String countryCodePath;
    private String aboutInfoPath;
    private String helpMenuLinksPath;
    private String omnitureStringsPath;
    /**
     * A single worker thread runs the asset reads one after another, off the thread that delivered
     * the callback.
     */
    private ExecutorService executorService;
    Context context;
    public LocalizationManager(IManagerContext context, Context ctx) {
        super(context);
        this.context = ctx;
    }

    /**
     * Runs on every connectMgr call and rebuilds the executor, client and paths. Room settings
     * must already be loaded because the analytics path comes from them.
     */
    private void init() {
        executorService = Executors.newSingleThreadExecutor();
        // Reset so that a room without analytics settings skips the analytics load and readiness
        // depends on country codes alone.
        omnitureStringsPath = null;
        client = RetrofitClientFactory.prepareClient();
        ILaunchParameters launchParameters = mgrContext.getLaunchParameters();
        String lang = launchParameters.getLang();
        // Example: a language of "fr" gives "-fr" and a country-code path ending
        // "countrycode-fr.xml". An empty language gives "-", which the next check turns into
        // "-en".
        lang = "-" + lang;
        if(lang.equals("-")) {
            lang = "-en";
        }
        langfilepath = launchParameters.getBasePath() + "../../meetingHTML/lang/breezelivestrings" + lang + ".json";
        countryCodePath = launchParameters.getBasePath() + "../lang/countrycode" + lang + ".xml";
        aboutInfoPath = launchParameters.getBasePath() + "../../meeting" + lang + ".xml";
        helpMenuLinksPath = launchParameters.getBasePath() + "helpMenuLinks.xml";
        EventAnalyticsSettings eventAnalyticsInfo = mgrContext.getRoomSettingsManager().getRoomSettings().getOmnitureInfo();
        if (eventAnalyticsInfo != null) {
            omnitureStringsPath = launchParameters.getBasePath() + "../lang/omniturestrings";
            String country = eventAnalyticsInfo.getOmnitureAccountLanguage();
            // Example: an account language of "de" gives a path ending "omniturestrings-de.xml";
            // an empty value falls back to "-en.xml".
            if(!"".equals(country)){
                country = "-"+country;
            } else {
                country = "-en";
            }
            omnitureStringsPath +=  country + ".xml";
            TimberJ.i(TAG, "omni path"+ omnitureStringsPath);
        }
    }

    @Override
    public void connectMgr() {
        // init must come first because both loaders use the client and paths it creates.
        init();
        loadCountryCodeXML();
        if(omnitureStringsPath!=null)
        loadAnalyticsLangStrings();
    }


    /**
     * Called once by each loader when it finishes. With both loads pending, the first finisher
     * returns early and the second dispatches ready. Without an analytics path, the first
     * country-code result dispatches ready at once.
     */
    private void checkIfSyncDone() {
        if (omnitureStringsPath != null && (countryCodesInfo == null || omnitureStrings == null)) {
            TimberJ.d(TAG, "%s is not initialized yet. %s, %s", getClass().getSimpleName(),
                    omnitureStrings!=null, countryCodesInfo!=null);
            return;
        }

        TimberJ.d(TAG, "%s is initialized.", getClass().getSimpleName());
        dispatchManagerReadyEvent();
    }

    private void loadAnalyticsLangStrings() {
        // Cleared before the request so checkIfSyncDone cannot treat strings from an earlier
        // connection as current.
        omnitureStrings = null;
        if(omnitureStringsPath != null) {
            client.getOmnitureLocalizationStrings(omnitureStringsPath).enqueue(new Callback<MessageList>() {
                @Override
                public void onResponse(Call<MessageList> call, Response<MessageList> response) {
                    // A non-2xx response or a transport failure falls back to the bundled asset.
                    if(response.isSuccessful()) {
                        TimberJ.i(TAG,"omninute strings response is successful");
                        omnitureStrings = response.body();
                        checkIfSyncDone();
                    } else {
                        TimberJ.i(TAG,"loading omniture strings from assets");
                        loadOmnitureStringsFromAssets();
                    }
                }
                @Override
                public void onFailure(Call<MessageList> call, Throwable t) {
                    TimberJ.i(TAG, "omniture strings request failed, loading them from assets: " + t);
                    loadOmnitureStringsFromAssets();
                }
            });
        }


    }

    /**
     * Calling execute on a shut-down executor throws RejectedExecutionException, so a new executor
     * is created when a callback arrives after disconnectMgr.
     */
    private void loadOmnitureStringsFromAssets() {
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }

        executorService.execute(() -> {
            try (InputStream inputStream = context.getAssets().open("omnitureStrings.json");
                 BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
                omnitureStrings = new Gson().fromJson(br, MessageList.class);
            } catch (Exception e) {
                TimberJ.i(TAG, "Exception while getting omnitureStrings from Assets: " + e.getMessage());
                // An empty list still counts as loaded, so an unreadable asset does not block
                // readiness; getAnalyticsLocalizedStrings then returns an empty map.
                omnitureStrings = new MessageList();
            }
            // The result is posted back to the main looper so the readiness check and event
            // dispatch leave the executor thread.
            new Handler(Looper.getMainLooper()).post(() -> checkIfSyncDone());
        });
    }

    private void loadCountryCodeXML() {
        // Cleared before the request so a reconnect waits for this load rather than reusing
        // earlier data.
        countryCodesInfo = null;
        client.getCountryCodesInfo(countryCodePath).enqueue(new Callback<CountryCodeInfo>() {
            @Override
            public void onResponse(Call<CountryCodeInfo> call, Response<CountryCodeInfo> response) {
                TimberJ.d(TAG, "loadCountryCodeXML -> onResponse called");
                if(response.isSuccessful()) {
                    TimberJ.i(TAG,"country codes response successful");
                    countryCodesInfo = response.body();
                    checkIfSyncDone();
                } else {
                    TimberJ.i(TAG,"loading country codes from assets");
                    loadCountyInfoFromAssets();
                }
            }

            @Override
            public void onFailure(Call<CountryCodeInfo> call, Throwable t) {
                TimberJ.i(TAG, "country codes request failed, loading them from assets: " + t);
                loadCountyInfoFromAssets();
            }
        });
    }

    /**
     * Unlike the analytics fallback, any failure here (unreadable asset, a top level that is not
     * an array, or an entry missing one of the four keys) leaves isSuccess false and ends in a
     * connect failure.
     */
    private void loadCountyInfoFromAssets() {
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(() -> {
            boolean isSuccess = false;
            try (InputStream inputStream = context.getAssets().open("countryCodes.json");
                 BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {

                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // readLine drops line breaks. The joined text stays valid JSON because a line
                // break is only whitespace between JSON tokens.
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                }
                String jsonString = stringBuilder.toString();
                JsonParser parser = new JsonParser();
                JsonElement jsonTree = parser.parse(jsonString);
                JsonArray array = jsonTree.getAsJsonArray();
                countryCodesInfo = new CountryCodeInfo();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject obj = array.get(i).getAsJsonObject();
                    // Gson returns null for a missing key, so getAsString then throws and the
                    // catch block marks the whole load as failed.
                    CountryCodes codes = new CountryCodes(obj.get("callingCode").getAsString(),obj.get("cca2").getAsString(),obj.get("cca3").getAsString(),obj.get("countryName").getAsString());
                    countryCodesInfo.setCountryCode(codes);
                }
                isSuccess = true;
            } catch (Exception e) {
                TimberJ.i(TAG, "Error while getting country codes from assets: " + e.getMessage());
            }

            // The lambda can capture only an effectively final local, so the flag is copied before
            // posting.
            boolean finalIsSuccess = isSuccess;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (finalIsSuccess) {
                    checkIfSyncDone();
                } else {
                    onReadError("Error in fetching country codes info");
                }
            });
        });
    }

    @Override
    public CountryCodeInfo getCountryCodesInfo() {
        return this.countryCodesInfo;
    }

    @Override
    public Map<String, String> getAnalyticsLocalizedStrings() {
        // Builds a new map on each call from the current list. If two messages share an id, the
        // later one overwrites the earlier one.
        Map<String, String> anlyticslangStrings = new HashMap<>();
        // Returns an empty map both before loading finishes and when the loaded list has no
        // messages.
        if(omnitureStrings == null || omnitureStrings.getMessages() == null) {
            TimberJ.i(TAG, "returning empty omniture strings");
            return anlyticslangStrings;
        }

        for (Message item : omnitureStrings.getMessages()) {
            anlyticslangStrings.put(item.getId(), item.getValue());
        }
        return anlyticslangStrings;
    }



    @Override
    protected void disconnectMgr() {
        TimberJ.i(TAG, "Disconnecting Localization Manager");
        if (executorService != null) {
            TimberJ.i(TAG, "executor service is shutting down");
            // shutdown lets any queued asset read finish. The loaders create a new executor if
            // they run after this.
            executorService.shutdown();
        }
        else TimberJ.i(TAG, "executor service is null");
    }

    @Override
    protected void removeAllP2PEventListeners(Object listener) {

    }

    /**
     * Wraps the message under "reason" for the failure event. If building the JSON fails, the
     * exception is reported and the failure event is still dispatched, possibly without a reason.
     */
    private Void onReadError(String error) {
        TimberJ.e(TAG, error);
        JSONObject errorData = new JSONObject();
        try {
            errorData.put("reason", error);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        dispatchManagerConnectFailureEvent(errorData);
        return null;
    }
}
