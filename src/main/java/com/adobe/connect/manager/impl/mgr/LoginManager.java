/*
 * Client-side session and meeting-launch logic for a meeting server, run over the XMLService
 * Retrofit interface. Every request is queued asynchronously and every outcome is delivered
 * through a callback. Server pages that carry XML inside an HTML textarea are unwrapped by
 * extractUnescapedXmlResponse and then cut apart with plain string searches, either into
 * MeetingMetaData or, through scrapSwfParams and CreateLaunchParams, into LaunchParameters. The
 * instance keeps state across calls: server URL, meeting id, the session cookie it sends, the
 * BREEZESESSION value it last received, a refresh token, accountID, scoID and disclaimer data.
 * setCurrentServerUrl, with a trailing slash, and setCurrentMeetingId must run before the methods
 * that build URLs from them.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackingDetails;
import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.data.MeetingMetaData;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.exception.AdobeConnectException;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.ParamsEncodingDecodingUtility;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.mgr.ILoginManager;
import com.adobe.connect.manager.impl.core.LaunchParameters;
import com.adobe.connect.manager.impl.core.LaunchParameters.ProtoInfo;
import com.adobe.connect.manager.util.networking.RetrofitClientFactory;
import com.adobe.connect.manager.util.networking.XMLService;
import com.adobe.connect.manager.util.networking.callbacks.LoginManagerCallbacks;
import com.adobe.connect.manager.util.networking.callbacks.MeetingMetaDataCallbacks;
import com.adobe.connect.manager.util.networking.callbacks.SwfParamsCallbacks;
import com.adobe.connect.manager.util.networking.pojo.accountName.response.AccountNameResponse;
import com.adobe.connect.manager.util.networking.pojo.login.request.LoginRequestBody;
import com.adobe.connect.manager.util.networking.pojo.login.response.LoginResponse;
import com.adobe.connect.manager.util.networking.pojo.login.response.LoginResponseStatus;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager extends EventDispatcher implements ILoginManager {

    /**
     * Injected network service. Every call here is enqueued rather than executed, so no method in
     * this class blocks on the network and results arrive later through the Retrofit Callback.
     */
    private final XMLService client;
    /**
     * Base URL of the server. It is joined directly to relative paths such as api/json and
     * api/xml?action=common-info, so it must end with '/'. Until setCurrentServerUrl runs it is
     * null, and every URL built from it then starts with the text null.
     */
    private String currentServerURL;
    /**
     * Meeting path used by guestLoginIn, scrapMeetingMetaData and getFullMeetingURL. While it is
     * null, encodeMeetingName throws NullPointerException, which those callers catch and pass to
     * their failure callback.
     */
    private String currentMeetingId;
    /**
     * Written only as a side effect of CreateLaunchParams, from the account_id launch parameter.
     * It stays 0 until a launch string has been parsed at least once.
     */
    private long accountID;
    /**
     * Written only as a side effect of CreateLaunchParams, from the sco-id launch parameter, so it
     * reflects the most recently parsed launch string.
     */
    private long scoID;
    /**
     * Starts empty. It is filled from the REFRESHSESSION cookie on a successful signIn, from the
     * extra response header in fetchAccessRefreshTokens, or through setRefreshToken.
     */
    private String refreshToken = "";
    /**
     * Becomes true when scrapSwfParams meets a disclaimer block instead of launch data. It stays
     * true until setDisclaimer clears it, since nothing else in this class resets it.
     */
    private boolean disclaimer;
    /**
     * Holds the text between the disclaimer tags of the last page that had one. It is null until
     * then and is returned by getComplianceText.
     */
    private String disclaimerMessage;

    private static final String LOGOUT_URL = "api/xml?action=logout";
    private static final String JSON_API_ENDPOINT = "api/json";
    private static final String COMMON_INFO_URL = "api/xml?action=common-info";
    private static final String LOGIN_META_DATA_URL = "/?mode=xml";
    private static final String EVENT_METADATA_URL = "api/json?action=get-room-launch-settings";
    private static final String INTERNAL_ANALYTICS_DETAILS_URL = "api/json?action=internal-analytics-info";
    private static final String XML_RESPONSE_URL = "&mode=xml";
    private static final String GUEST_LOGIN_URL = "&guestName=";
    private static final String SESSION_COOKIE_URL = "&session=";
    private static final String PASSCODE_URL_ATTRIBUTE = "&meeting-passcode=";
    private static final String GUESTS_ARE_NOT_ALLOWED = "guestsNotAllowed";
    private static final String INVALID_PASSCODE = "invalid-passcode";
    private static final String UNDEFINED_APP_VERSION = "Undefined";
    private static final String INVALID_KEYWORD = "invalid";
    /**
     * Size of the recent-meetings window in days. getRecentMeetingData asks only for meetings last
     * accessed on or after today minus this count.
     */
    private static final int RECENT_MEETING_TILL_DAYS = 90;
    /**
     * Cookie-name prefix. It is put in front of a cookie value to form the session header on
     * requests, and getBreezeSessionCookie skips its length, 14 characters, to reach the value in
     * a Set-Cookie header.
     */
    private static final String SESSION_HEADER_NAME = "BREEZESESSION=";
    private static final String WEBRTC_MEETING = "webrtc-meeting";
    /**
     * The session value sent with requests. It is set by signIn or setSessionCookie and is never
     * updated from later responses.
     */
    private String sessionCookie = "";
    /**
     * The latest BREEZESESSION value read back from a server reply. signIn sets it equal to
     * sessionCookie, and every later response that sets BREEZESESSION overwrites only this field.
     */
    private String breezeSessionCookie = "";
    /**
     * Log tag taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Only the disclaimer state is set here. The server URL, meeting id and cookies arrive later
     * through setters or responses.
     */
    public LoginManager(XMLService client) {
        this.client = client;
        this.disclaimer = false;
        this.disclaimerMessage = null;
    }

    /**
     * Posts the credentials as JSON to currentServerURL plus api/json. A 2xx reply whose results
     * status code is exactly ok has its session and refresh cookies captured before onSuccess. Any
     * other status code gives the failure type invalid credentials. A missing body, a missing
     * status or a non-2xx reply gives failed. The shared Retrofit cookie list is emptied before
     * the request is built.
     */
    @Override
    public void signIn(String username, String password, LoginManagerCallbacks.SignInCallback signInCallback) {
        ErrorHandler.run(() -> {
            RetrofitClientFactory.emptyCookieList();
            try {
                LoginRequestBody loginRequestBody = LoginRequestBody.Companion.getLoginRequestBody(username, password);
                client.login(currentServerURL + JSON_API_ENDPOINT, loginRequestBody).enqueue(
                        new Callback<LoginResponse>() {
                            @Override
                            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                                ErrorHandler.run(() -> {
                                    if (response.isSuccessful()) {
                                        LoginResponse loginResponse = response.body();
                                        if (loginResponse != null) {
                                            // getResults() itself is not null-checked here; only
                                            // the status object inside it is.
                                            LoginResponseStatus loginResponseStatus = loginResponse.getResults().getStatus();
                                            if (loginResponseStatus != null) {
                                                String signInStatus = loginResponseStatus.getCode();
                                                if (signInStatus.equals("ok")) {
                                                    // Header lookup in OkHttp is case-insensitive, so
                                                    // set-cookie also matches Set-Cookie headers.
                                                    List<String> cookies = response.headers().values("set-cookie");
                                                    if (cookies != null && !cookies.isEmpty()) {
                                                        for (String cookie : cookies) {
                                                            // Takes the text between the first '=' and the first
                                                            // ';'. For example, BREEZESESSION=abc; path=/ gives
                                                            // abc. A cookie with no ';' makes substring throw,
                                                            // and the exception leaves this lambda into
                                                            // ErrorHandler.run without reaching signInCallback.
                                                            String cookieValue = cookie.substring(cookie.indexOf("=") + 1, cookie.indexOf(";"));
                                                            // The same value fills both session fields, so later
                                                            // requests send it and getBreezeSessionCookie
                                                            // returns it until a response supplies a new one.
                                                            if (cookie.contains("BREEZESESSION")) {
                                                                sessionCookie = cookieValue;
                                                                breezeSessionCookie = sessionCookie;
                                                            } else if (cookie.contains("REFRESHSESSION")) {
                                                                refreshToken = cookieValue;
                                                            }
                                                        }
                                                    }
                                                    signInCallback.onSuccess();
                                                } else {
                                                    signInCallback.onFailure(new AdobeConnectException("Wrong login credentials"), "invalid credentials");
                                                }
                                            } else {
                                                signInCallback.onFailure(new AdobeConnectException("No response"), "failed");
                                            }
                                        } else {
                                            signInCallback.onFailure(new AdobeConnectException("No response"), "failed");
                                        }
                                    } else {
                                        signInCallback.onFailure(new AdobeConnectException("No response"), "failed");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                                ErrorHandler.run(() -> {
                                    signInCallback.onFailure(throwable, "failed");
                                });
                            }
                        }
                );
            } catch (Exception ex) {
                // Errors thrown while building or queuing the request reach the caller as failed,
                // and the exception is then rethrown into the surrounding ErrorHandler.run.
                signInCallback.onFailure(new AdobeConnectException("Error occurred while logging in as reg user"), "failed");
                throw ex;
            }
        });
    }

    /**
     * Fetches a meeting page with the session cookie and passcode, then reads launch data from the
     * XML in its textarea. When a swf-param block is present, its decoded contents become
     * LaunchParameters, which are then patched from the webrtc, livekit, cas-client-url, zone-id
     * and login tags. Without swf-param, a disclaimer triggers a consent retry, and any other page
     * is mapped to a failure type through checkStatusInHTML.
     */
    private void scrapSwfParams(
            String url,
            String passCode,
            boolean performingGuestLoginIn,
            SwfParamsCallbacks.ScrapCallback scrapCallback
    ) {
        client.fetchLaunchParameters(url, SESSION_HEADER_NAME + sessionCookie, passCode).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ErrorHandler.run(() -> {
                            try {
                                if (response.isSuccessful()) {
                                    // Only the first Set-Cookie header that contains BREEZESESSION
                                    // is used. The break leaves any later session cookie in the
                                    // same reply unread.
                                    for (String cookie : response.headers().values("Set-Cookie")) {
                                        if (cookie.contains("BREEZESESSION")) {
                                            breezeSessionCookie = getBreezeSessionCookie(cookie);
                                            break;
                                        }
                                    }
                                    ResponseBody body = response.body();
                                    // string() reads and consumes the body, so it can be read only
                                    // once. An IOException from it is caught at the bottom and
                                    // reported as failed.
                                    String escapedXmlResponse = body.string();
                                    String unescapedXmlResponse = extractUnescapedXmlResponse(escapedXmlResponse);
                                    if (unescapedXmlResponse != null) {
                                        String startingTag = "<swf-param>";
                                        // pos1 points just past the opening tag, but only the
                                        // closing tag is checked. When the closing tag is found,
                                        // the text between them is the encoded launch string. For
                                        // example, <swf-param>abc</swf-param> gives abc.
                                        int pos1 = unescapedXmlResponse.indexOf(startingTag) + startingTag.length();
                                        int pos2 = unescapedXmlResponse.indexOf("</swf-param>");
                                        if (pos2 != -1) {
                                            String encodedParams = unescapedXmlResponse.substring(pos1, pos2);
                                            // The tag content is decoded once before parsing.
                                            // CreateLaunchParams also overwrites accountID and
                                            // scoID on this instance. Its runtime exceptions for
                                            // missing keys are not caught here, because only
                                            // IOException is.
                                            String launchParams = ParamsEncodingDecodingUtility.decodeParam(encodedParams);
                                            LaunchParameters finalMeetingLaunchParams = CreateLaunchParams(launchParams);
                                            startingTag = "<webrtc-option-is-selected>";
                                            pos1 = unescapedXmlResponse.indexOf(startingTag) + startingTag.length();
                                            pos2 = unescapedXmlResponse.indexOf("</webrtc-option-is-selected>");
                                            // A missing webrtc-option-is-selected tag means false.
                                            // parseBoolean gives true only for the text true in
                                            // any letter case, so any other content also means
                                            // false.
                                            if (pos2 != -1) {
                                                boolean webRtcSelected = Boolean.parseBoolean(unescapedXmlResponse.substring(pos1, pos2));
                                                finalMeetingLaunchParams.setWebRTC(webRtcSelected);
                                            } else {
                                                finalMeetingLaunchParams.setWebRTC(false);
                                            }
                                            // The tag values for WebRTC and LiveKit override the
                                            // isWebRTC and useLivekit values that
                                            // CreateLaunchParams read from the query. An absent
                                            // tag forces false rather than keeping the query
                                            // value.
                                            startingTag = "<use-livekit-audio-video>";
                                            pos1 = unescapedXmlResponse.indexOf(startingTag) + startingTag.length();
                                            pos2 = unescapedXmlResponse.indexOf("</use-livekit-audio-video>");
                                            if (pos2 != -1) {
                                                String useLivekit = unescapedXmlResponse.substring(pos1, pos2);
                                                finalMeetingLaunchParams.setUseLivekit(Boolean.parseBoolean(useLivekit));
                                            } else {
                                                finalMeetingLaunchParams.setUseLivekit(false);
                                            }
                                            // cas-client-url and zone-id replace the query values
                                            // only when their closing tags exist. Otherwise the
                                            // values set by CreateLaunchParams stay in place.
                                            startingTag = "<cas-client-url>";
                                            pos1 = unescapedXmlResponse.indexOf(startingTag) + startingTag.length();
                                            pos2 = unescapedXmlResponse.indexOf("</cas-client-url>");
                                            if (pos2 != -1) {
                                                String casClientApiUrl = unescapedXmlResponse.substring(pos1, pos2);
                                                finalMeetingLaunchParams.setCasClientApiUrl(casClientApiUrl);
                                            }
                                            startingTag = "<zone-id>";
                                            pos1 = unescapedXmlResponse.indexOf(startingTag) + startingTag.length();
                                            pos2 = unescapedXmlResponse.indexOf("</zone-id>");
                                            if (pos2 != -1) {
                                                String zoneId = unescapedXmlResponse.substring(pos1, pos2);
                                                finalMeetingLaunchParams.setZoneId(zoneId);
                                            }
                                            startingTag = "<login>";
                                            pos1 = unescapedXmlResponse.indexOf(startingTag) + startingTag.length();
                                            pos2 = unescapedXmlResponse.indexOf("</login>");
                                            // login is set only when the closing tag is found.
                                            // Otherwise LaunchParameters keeps whatever login it
                                            // already holds.
                                            if (pos1 >= 0 && pos2 >= pos1) {
                                                String login = unescapedXmlResponse.substring(pos1, pos2);
                                                finalMeetingLaunchParams.setLogin(login);
                                            }
                                            scrapCallback.onSuccess(finalMeetingLaunchParams);
                                        } else {
                                            // No swf-param means the page granted no launch. A
                                            // disclaimer block is stored, and the same request is
                                            // sent again with disclaimer-consent=true appended.
                                            // The retry reuses the same callback, so the caller
                                            // sees only the final result.
                                            if (unescapedXmlResponse.contains("<disclaimer>")) {
                                                disclaimer = true;
                                                String startingIndexDisclaimer = "<disclaimer>";
                                                int pos1Disclaimer = unescapedXmlResponse.indexOf(startingIndexDisclaimer);
                                                int pos2Disclaimer = unescapedXmlResponse.indexOf("</disclaimer>");
                                                disclaimerMessage = unescapedXmlResponse.substring(pos1Disclaimer + startingIndexDisclaimer.length(), pos2Disclaimer);
                                                scrapSwfParams(url.concat("&disclaimer-consent=true"), passCode, performingGuestLoginIn, scrapCallback);
                                            } else if (performingGuestLoginIn) {
                                                switch (checkStatusInHTML(unescapedXmlResponse)) {
                                                    case INVALID_PASSCODE:
                                                        scrapCallback.onFailure(new Throwable(INVALID_PASSCODE), INVALID_PASSCODE);
                                                        break;
                                                    case GUESTS_ARE_NOT_ALLOWED:
                                                        scrapCallback.onFailure(new Throwable(GUESTS_ARE_NOT_ALLOWED), "guests_no_longer_allowed");
                                                        break;
                                                    default:
                                                        scrapCallback.onFailure(new Throwable(), "failed");
                                                        break;
                                                }
                                            } else {
                                                switch (checkStatusInHTML(unescapedXmlResponse)) {
                                                    case INVALID_PASSCODE:
                                                        scrapCallback.onFailure(new Throwable(INVALID_PASSCODE), INVALID_PASSCODE);
                                                        break;
                                                    default:
                                                        scrapCallback.onFailure(new Throwable(), "failed");
                                                        break;
                                                }
                                            }
                                        }
                                    } else {
                                        // Reached when the page has no textarea. Non-2xx replies
                                        // below use the same message.
                                        scrapCallback.onFailure(new Throwable("No xml response present in server response"), "failed");
                                    }
                                } else {
                                    scrapCallback.onFailure(new Throwable("No xml response present in server response"), "failed");
                                }
                            } catch (IOException ioe) {
                                ErrorHandler.reportException(ioe, "Error parsing meeting xml");
                                scrapCallback.onFailure(ioe, "failed");
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        ErrorHandler.run(() -> {
                            TimberJ.e("Error fetching params ", throwable.toString());
                            scrapCallback.onFailure(throwable, "failed");
                        });
                    }
                }
        );
    }

    /**
     * Reads the status attributes as raw text rather than parsing XML. subcode invalid-passcode is
     * checked first. The pair code no-access with subcode no-login means guests are refused.
     * Anything else returns an empty string, which every caller's switch sends to its default
     * branch.
     */
    private String checkStatusInHTML(String response) {

        if (response.contains("subcode=\"invalid-passcode\"")) {
            return INVALID_PASSCODE;
        } else if (response.contains("subcode=\"no-login\"") && response.contains("code=\"no-access\"")) {
            return GUESTS_ARE_NOT_ALLOWED;
        }
        return "";
    }

    /**
     * Parses a launch string of the form prefix=<base>shell.swf?key=value&... into
     * LaunchParameters. The text between the first '=' and the first '?' gives the base path, and
     * the query after '?' fills a key/value map. account_id, protos, edges, origins and sco-id are
     * required: a missing one throws NumberFormatException or NullPointerException to the caller.
     * A string without '?' throws StringIndexOutOfBoundsException.
     */
    private LaunchParameters CreateLaunchParams(String input) throws UnsupportedEncodingException {
        LaunchParameters launchParams = new LaunchParameters();

        int start = input.indexOf("=") + 1;
        int end = input.indexOf("?");
        String givenURL = input.substring(start, end);

        // Keeps everything before shell.swf. For example, /common/shell.swf gives /common/. If
        // shell.swf is absent, split returns the whole URL unchanged.
        launchParams.setBasePath(givenURL.split("shell.swf")[0]);

        String refinedInput = input.substring(input.indexOf("?") + 1);
        // Values stay as received, still encoded. Only aicc_url, appInstance and path are decoded
        // further down.
        String[] parameters = refinedInput.split("&");

        Map<String, String> paramMap = new HashMap<>();

        for (String parameter : parameters) {
            // Only the first two '=' pieces normally count. split drops trailing empty pieces, so
            // a pair such as k= with no value has one piece and is skipped entirely.
            String[] t_parameters = parameter.split("=");

            if (t_parameters.length >= 2) {
                String key = t_parameters[0];
                String value = t_parameters[1];

                // Handles a ';' that joins two pairs. a=x;b=y splits into [a, x;b, y], so a maps
                // to x and b maps to y. Any other shape keeps the raw value, semicolon included. A
                // later duplicate key overwrites an earlier one in the map.
                if (value.contains(";") && t_parameters.length == 3) {
                    String[] multi_value = value.split(";");
                    if (multi_value.length == 2) {
                        paramMap.put(key, multi_value[0]);
                        key = multi_value[1];
                        value = t_parameters[2];
                    }
                }
                paramMap.put(key, value);

            }
        }

        launchParams.setAccountId(Long.parseLong(paramMap.get("account_id")));
        // Parses account_id a second time, into the field that getAccountID returns.
        accountID = Long.parseLong(paramMap.get("account_id"));


        launchParams.setAiccUrl(ParamsEncodingDecodingUtility.decodeParam(paramMap.get("aicc_url")));
        launchParams.setAppInstance(ParamsEncodingDecodingUtility.decodeParam(paramMap.get("appInstance")));
        launchParams.setConnectorProto(paramMap.get("connector_proto"));

        String[] protos;
        // protos is a comma list of name:port pairs. For example, a:80,b:443 gives two ProtoInfo
        // entries with ports 80 and 443. An entry without ':' or with a non-numeric port throws.
        protos = paramMap.get("protos").split(",");

        ProtoInfo[] protoInfos = new ProtoInfo[protos.length];
        for (int i = 0; i < protos.length; ++i) {
            String proto = protos[i].split(":")[0];
            int port = Integer.parseInt(protos[i].split(":")[1]);
            ProtoInfo protoInfo = new ProtoInfo();
            protoInfo.setProto(proto);
            protoInfo.setPort(port);
            protoInfos[i] = protoInfo;
        }

        // The same array is handed to both setters.
        launchParams.setConnectorProtos(protoInfos);
        launchParams.setProtos(protoInfos);

        // connectors is the only list allowed to be absent, and it then stays null rather than
        // becoming an empty array.
        String[] connectors = (paramMap.get("connectors") != null) ? paramMap.get("connectors").split(",") : null;

        launchParams.setConnectors(connectors);

        launchParams.setDebug(Boolean.parseBoolean(paramMap.get("debug")));
        launchParams.setEnhancedAudio(Boolean.parseBoolean(paramMap.get("enhancedAudio")));
        // edges is required. A missing key makes split throw NullPointerException. eventId, in
        // contrast, is set only when present.
        String[] edges = paramMap.get("edges").split(",");
        if (paramMap.containsKey("eventId"))
            launchParams.setEventId(paramMap.get("eventId"));
        launchParams.setEdges(edges);
        launchParams.setInternalTracking(paramMap.get("internalTracking"));
        launchParams.setLang(paramMap.get("lang"));
        launchParams.setIsHtmlCustomPodEnabled(Boolean.parseBoolean(paramMap.get("isHTMLCustomPodEnabled")));
        launchParams.setHtmlView(Boolean.parseBoolean(paramMap.get("html_view")));
        launchParams.setLauncher(Boolean.parseBoolean(paramMap.get("launcher")));
        launchParams.setIsEvent(Boolean.parseBoolean(paramMap.get("isEvent")));
        launchParams.setMixedAudioInLaunchEnabled(Boolean.parseBoolean(paramMap.get("enableMixedAudioinBOR")));

        // fcsContent=true launches a recording, otherwise the meeting is live
        if (paramMap.containsKey("fcsContent") && Boolean.parseBoolean(paramMap.get("fcsContent")))
            launchParams.setMode(MeetingConstants.MeetingMode.RECORDING);
        else
            launchParams.setMode(MeetingConstants.MeetingMode.LIVE);

        // origins is required in the same way as edges.
        launchParams.setOrigins(paramMap.get("origins").split(","));

        // session is copied only when present, so LaunchParameters keeps its own default
        // otherwise.
        if (paramMap.containsKey("session"))
            launchParams.setSessionID(paramMap.get("session"));

        launchParams.setOtt(paramMap.get("ott"));

        launchParams.setPacProxyFlag(Boolean.parseBoolean(paramMap.get("pacProxyFlag")));

        launchParams.setPath(ParamsEncodingDecodingUtility.decodeParam(paramMap.get("path")));

        launchParams.setPacProxyFlag(Boolean.parseBoolean(paramMap.get("proxy")));

        // Only the text before the first ';' of room is kept.
        if (paramMap.containsKey("room"))
            launchParams.setRoom(paramMap.get("room").split(";")[0]);
        // sco-id stays a string in LaunchParameters, while the scoID field below gets it as a
        // long. A non-numeric value throws at that parse, after all the setters have already run.
        launchParams.setScoId(paramMap.get("sco-id"));
        launchParams.setTicket(paramMap.get("ticket"));
        launchParams.setTranscriptId(paramMap.get("transcript-id"));
        launchParams.setCampaignId(paramMap.get("campaignId"));
        launchParams.setTracking(paramMap.get("tracking"));
        launchParams.setWebRTC(Boolean.parseBoolean(paramMap.get("isWebRTC")));
        launchParams.setUseLivekit(Boolean.parseBoolean(paramMap.get("useLivekit")));
        launchParams.setZoneId(paramMap.get("zoneId"));
        launchParams.setCasClientApiUrl(paramMap.get("casClientApiUrl"));
        launchParams.setEaseOfUseEnabled(Boolean.parseBoolean(paramMap.get("easeOfUseEnabled")));
        launchParams.setRoomPublic(Boolean.parseBoolean(paramMap.get("isRoomPublic")));
        launchParams.setUserRole(paramMap.get("userRole"));
        launchParams.setCamEnabled(Boolean.parseBoolean(paramMap.get("camEnabled")));
        launchParams.setCamDisabledFromCompliance(Boolean.parseBoolean(paramMap.get("camDisabledFromCompliance")));
        launchParams.setVoipEnabled(Boolean.parseBoolean(paramMap.get("voipEnabled")));
        launchParams.setVoipEnabledFromPref(Boolean.parseBoolean(paramMap.get("voipEnabledFromPref")));
        launchParams.setTelephonyEnabled(Boolean.parseBoolean(paramMap.get("telephonyEnabled")));
        launchParams.setVoipDisabledFromCompliance(Boolean.parseBoolean(paramMap.get("voipDisabledFromCompliance")));
        scoID = Long.parseLong(paramMap.get("sco-id"));
        // Logs the raw text of each role and media flag, so a missing key shows as null in the log
        // while the matching setter received false.
        TimberJ.i("UserJoiningFlow", "isEaseOfUseEnabled = "
                + paramMap.get("easeOfUseEnabled") + ", isRoomPublic = "
                + paramMap.get("isRoomPublic") + ", userRole = "
                + paramMap.get("userRole") + ", isCamEnabled = "
                + paramMap.get("camEnabled") + ", isCamDisabledFromCompliance = "
                + paramMap.get("camDisabledFromCompliance") + ", isVoipEnabled = "
                + paramMap.get("voipEnabled") + ", isVoipEnabledFromPref = "
                + paramMap.get("voipEnabledFromPref") + ", isTelephonyEnabled = "
                + paramMap.get("telephonyEnabled") + ", isVoipDisabledFromCompliance = "
                + paramMap.get("voipDisabledFromCompliance"));
        return launchParams;
    }

    /**
     * Stores the base URL as given. Callers must include the trailing '/', because every URL built
     * here appends a relative path directly.
     */
    @Override
    public void setCurrentServerUrl(String serverUrl) {
        this.currentServerURL = serverUrl;
    }

    @Override
    public void setCurrentMeetingId(String meetingId) {
        this.currentMeetingId = meetingId;
    }

    /**
     * Sets only the outgoing cookie; breezeSessionCookie is left as it is.
     */
    @Override
    public void setSessionCookie(String sessionCookie) {
        this.sessionCookie = sessionCookie;
    }

    /**
     * Wraps scrapMeetingMetaData, forwarding its result and logging failures first. Exceptions
     * thrown before the request is queued, such as an encoding error or a null meeting id, go
     * straight to onFailure.
     */
    @Override
    public void getMeetingMetaData(
            String passCode,
            LoginManagerCallbacks.MeetingMetaDataCallback meetingMetaDataCallback
    ) {
        try {
            scrapMeetingMetaData(passCode, new MeetingMetaDataCallbacks.ScrapCallback() {
                @Override
                public void onSuccess(MeetingMetaData data) {
                    meetingMetaDataCallback.onSuccess(data);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    TimberJ.e(TAG, "Error fetching login meta Data " + throwable.toString());
                    meetingMetaDataCallback.onFailure(throwable);
                }
            });
        } catch (UnsupportedEncodingException ex) {
            ErrorHandler.reportException(ex, "Error occurred while encoding meta data");
            meetingMetaDataCallback.onFailure(ex);
        } catch (Exception ex) {
            ErrorHandler.reportException(ex, "Error occurred while fetching meeting metadata");
            meetingMetaDataCallback.onFailure(ex);
        }
    }

    @Override
    public void fetchOrganizationDetails(
            String customUrl,
            LoginManagerCallbacks.OrganizationDetailsCallback organizationDetailsCallback
    ) {
        try {
            // Drops the last character of customUrl, expected to be '/', and then appends
            // /?mode=xml. For example, host/ becomes host/?mode=xml, and an empty customUrl yields
            // just /?mode=xml.
            String orgUrl = !customUrl.isEmpty() ? customUrl.substring(0, customUrl.length() - 1) : "";
            orgUrl += LoginManager.LOGIN_META_DATA_URL;
            TimberJ.i(TAG, "Loading organization meta data from :" + orgUrl);
            // No session header is sent. The whole unescaped textarea, tags included, is handed to
            // the caller rather than parsed here.
            client.getOrganizationMetaData(orgUrl).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if (body != null) {
                                String orgMetaData = body.string();
                                String meetingXml = extractUnescapedXmlResponse(orgMetaData);
                                if (meetingXml != null && !meetingXml.isEmpty()) {
                                    organizationDetailsCallback.onSuccess(meetingXml);
                                } else {
                                    organizationDetailsCallback.onFailure(new Throwable("No meta data about organization present in server response"));
                                }
                            } else {
                                organizationDetailsCallback.onFailure(new Throwable("No meta data about organization present in server response"));
                            }
                        } else {
                            organizationDetailsCallback.onFailure(new Throwable("Invalid response"));
                        }
                    } catch (IOException ioe) {
                        ErrorHandler.reportException(ioe, "Error parsing html " + ioe.toString());
                        organizationDetailsCallback.onFailure(ioe);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    ErrorHandler.reportException(throwable, "Organization meta data not found " + throwable.toString());
                    organizationDetailsCallback.onFailure(throwable);
                }
            });
        } catch (Exception ex) {
            ErrorHandler.reportException(ex, "Error occurred while fetching meeting metadata");
            organizationDetailsCallback.onFailure(ex);
        }
    }

    /**
     * Joins as a guest by loading the meeting page with the display name in the query.
     * scrapSwfParams runs with guest handling on, so a refusal of guests becomes its own failure
     * type.
     */
    @Override
    public void guestLoginIn(String guestName, String passCode, LoginManagerCallbacks.GuestLoginCallback guestLoginCallback) {
        try {
            String encodedMeetingName = encodeMeetingName(currentMeetingId);
            // Builds server, encoded meeting path, /?mode=xml, then &guestName= with the encoded
            // name. For example, meeting room and name guest one give
            // <server>room/?mode=xml&guestName=<encoded guest one>.
            String meetingUrl = currentServerURL + encodedMeetingName + LOGIN_META_DATA_URL + GUEST_LOGIN_URL + ParamsEncodingDecodingUtility.encodeParam(guestName);
            scrapSwfParams(meetingUrl, passCode, true, new SwfParamsCallbacks.ScrapCallback() {
                @Override
                public void onSuccess(ILaunchParameters iLaunchParameters) {
                    guestLoginCallback.onSuccess(iLaunchParameters);
                }

                @Override
                public void onFailure(Throwable throwable, String failureType) {
                    guestLoginCallback.onFailure(throwable, failureType);
                }
            });

        } catch (UnsupportedEncodingException uee) {
            ErrorHandler.reportException(uee, "Error exception occurred while encoding params in guestLoginIn");
            guestLoginCallback.onFailure(uee, "failed");
        } catch (Exception ex) {
            ErrorHandler.reportException(ex, "Error occurred while logging in as guest");
            guestLoginCallback.onFailure(ex, "failed");
        }
    }

    /**
     * Plain concatenation without encoding, unlike the URLs sent in requests. It yields the text
     * null for any part not yet set.
     */
    @Override
    public String getFullMeetingURL() {
        return currentServerURL + currentMeetingId;
    }

    @Override
    public String getServerURL() {
        return currentServerURL;
    }

    @Override
    public long getAccountID() {
        return accountID;
    }

    @Override
    public long getScoID() {
        return scoID;
    }

    /**
     * Both getters expose what scrapSwfParams recorded from the last disclaimer page.
     */
    @Override
    public boolean isDisclaimerEnabled() {
        return disclaimer;
    }

    public void setDisclaimer(boolean disclaimer) {
        this.disclaimer = disclaimer;
    }

    @Override
    public String getComplianceText() {
        return disclaimerMessage;
    }

    /**
     * Requests the meeting page with the session cookie and an optional encoded passcode, then
     * builds MeetingMetaData from its textarea XML. A null passCode leaves the meeting-passcode
     * parameter off entirely, while an empty string still adds it. Encoding errors are thrown to
     * getMeetingMetaData.
     */
    private void scrapMeetingMetaData(
            String passCode,
            MeetingMetaDataCallbacks.ScrapCallback scrapCallback
    ) throws UnsupportedEncodingException {
        String encodedMeetingName = encodeMeetingName(currentMeetingId);
        String url = currentServerURL + encodedMeetingName + LOGIN_META_DATA_URL;
        if (passCode != null) {
            url += PASSCODE_URL_ATTRIBUTE + ParamsEncodingDecodingUtility.encodeParam(passCode);
        }
        client.getMeetingMetaData(url, SESSION_HEADER_NAME + sessionCookie).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful()) {
                                // Like scrapSwfParams, this keeps only the first BREEZESESSION
                                // cookie of the reply.
                                for (String cookie : response.headers().values("Set-Cookie")) {
                                    if (cookie.contains("BREEZESESSION")) {
                                        breezeSessionCookie = getBreezeSessionCookie(cookie);
                                        break;
                                    }
                                }
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String escapedXmlResponse = body.string();
                                    String unescapedXmlResponse = extractUnescapedXmlResponse(escapedXmlResponse);
                                    if (unescapedXmlResponse != null) {
                                        MeetingMetaData data = extractMeetingMetaDataFromXmlResponse(unescapedXmlResponse);
                                        if (data != null) {
                                            // Only the passcode status is mapped here. Guest
                                            // refusal is left to the guestsAllowed field of the
                                            // metadata.
                                            String status = checkStatusInHTML(unescapedXmlResponse);
                                            switch (status) {
                                                case INVALID_PASSCODE:
                                                    data.setPassCodeStatus(INVALID_PASSCODE);
                                                    break;
                                                default:
                                                    data.setPassCodeStatus(null);
                                                    break;
                                            }
                                            scrapCallback.onSuccess(data);
                                        } else {
                                            // A null from the extractor covers missing sco and
                                            // params blocks, content-type items and SSO encoding
                                            // errors. All of them are reported as an invalid room
                                            // link.
                                            scrapCallback.onFailure(new Throwable("Invalid room link, some meeting data missing in server response"));
                                        }
                                    } else {
                                        scrapCallback.onFailure(new Throwable("No meta data about meeting present in server response"));
                                    }
                                } else {
                                    scrapCallback.onFailure(new Throwable("No meta data about meeting present in server response"));
                                }
                            } else {
                                scrapCallback.onFailure(new Throwable("Invalid response"));
                            }
                        } catch (IOException ioe) {
                            ErrorHandler.reportException(ioe, "Error parsing html " + ioe.toString());
                            scrapCallback.onFailure(ioe);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        ErrorHandler.reportException(throwable, "Meeting meta data not found " + throwable.toString());
                        scrapCallback.onFailure(throwable);
                    }
                }
        );
    }

    /**
     * Asks for at most 25 meetings, newest access first, last accessed within the past 90 days.
     * The cut-off date is LocalDate's ISO yyyy-MM-dd form. The raw JSON text goes to the caller
     * unparsed. The given serverURL and cookie are used instead of the stored fields.
     */
    @Override
    public void getRecentMeetingData(
            String serverURL,
            String cookie,
            LoginManagerCallbacks.RecentMeetingCallbacks responseCallback
    ) {
        try {
            String serverRecentMeeting = serverURL
                    + "api/json?action=my-recent-meetings&sort-last-accessed-time=desc&filter-rows=25&filter-gte-last-accessed-time="
                    + LocalDate.now().minusDays(RECENT_MEETING_TILL_DAYS).toString();

            client.getRecentMeetings(serverRecentMeeting, SESSION_HEADER_NAME + cookie).enqueue(
                    new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.isSuccessful()) {
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        String escapedJsonResponse = body.string();
                                        if (escapedJsonResponse != null && !escapedJsonResponse.isEmpty()) {
                                            responseCallback.onSuccess(escapedJsonResponse);
                                        } else {
                                            responseCallback.onFailure(new Throwable("Empty response from server for recent meetings"));
                                        }
                                    } else {
                                        responseCallback.onFailure(new Throwable("No data about recent meeting present in server response"));
                                    }
                                } else {
                                    responseCallback.onFailure(new Throwable("Something went wrong"));
                                }
                            } catch (IOException ioe) {
                                ErrorHandler.reportException(ioe, "Error parsing html " + ioe.toString());
                                responseCallback.onFailure(new Throwable("Something went wrong"));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                            ErrorHandler.reportException(throwable, "Meeting meta data not found " + throwable.toString());
                            responseCallback.onFailure(throwable);
                        }
                    }
            );
        } catch (Exception ex) {
            ErrorHandler.reportException(ex, "Error occurred while fetching meeting metadata");
        }
    }

    /**
     * The server embeds its XML inside the first textarea of an HTML page. outerHtml keeps the
     * textarea tags, and unescapeEntities (attribute mode) turns &lt; etc. back into markup.
     * Returns null when there is no textarea.
     */
    private String extractUnescapedXmlResponse(String escapedHtmlResponse) {
        Document htmlDoc = Jsoup.parse(escapedHtmlResponse);
        if (htmlDoc != null) {
            Elements meetingXmlElements = htmlDoc.getElementsByTag("textarea");
            if (meetingXmlElements != null && meetingXmlElements.first() != null) {
                String meetingXml = meetingXmlElements.first().outerHtml();
                meetingXml = Parser.unescapeEntities(meetingXml, true);
                return meetingXml;
            }
        }
        return null;
    }

    /**
     * Cuts from the end of the BREEZESESSION= prefix to the first ';'. For example,
     * BREEZESESSION=abc; path=/ gives abc. The header must start with that prefix and contain a
     * ';', although callers only check that the name occurs somewhere in it.
     */
    private String getBreezeSessionCookie(String cookie) {
        if (cookie == null) {
            return "";
        }
        return cookie != null ? cookie.substring(SESSION_HEADER_NAME.length(), cookie.indexOf(";")) : "";
    }

    /**
     * Pulls meeting fields out of the unescaped XML with indexOf and substring instead of an XML
     * parser. It returns null when the data cannot launch a room. Along the way it publishes the
     * server version to AppConfig, decides session validity from the status element, and builds an
     * SSO login URL when the Okta settings are complete.
     */
    private MeetingMetaData extractMeetingMetaDataFromXmlResponse(String unescapedXmlResponse) {
        // Some markers omit '>' (<sco, <source-sco, <status, <mobileLaunchAllowed, </version,
        // </source-sco, </mobileLaunchAllowed) so that tags carrying attributes still match. Each
        // marker is searched only at its first occurrence.
        String scoStartTag = "<sco";
        String scoEndTag = "</sco>";
        String sourceScoStartTag = "<source-sco";
        String sourceScoEndTag = "</source-sco";
        String allowGuestsStartTag = "<allowGuests>";
        String allowGuestsEndTag = "</allowGuests>";
        String paramsStartTag = "<params>";
        String paramsEndTag = "</params>";
        String versionStartTag = "<version>";
        String versionEndTag = "</version";
        String isPassCodeProtectedStartTag = "<is-passcode-protected>";
        String isPassCodeProtectedEndTag = "</is-passcode-protected>";
        String mobileLaunchAllowedStartTag = "<mobileLaunchAllowed";
        String mobileLaunchAllowedEndTag = "</mobileLaunchAllowed";
        String nameStartTag = "<name>";
        String nameEndTag = "</name>";
        String errorStartTag = "<status";
        String errorEndTag = "</status>";

        int errorIndexStart = unescapedXmlResponse.indexOf(errorStartTag);
        int errorIndexEnd = unescapedXmlResponse.indexOf(errorEndTag);
        String successCode = null;
        String subCode = null;

        // The status text runs from <status up to </status> and is split on spaces. For <status
        // code="ok"> the two pieces give successCode ok. For <status code="no-access"
        // subcode="no-consent"> the three pieces give no-access and no-consent. Without a status
        // element both codes stay null.
        if (errorIndexEnd != -1 && errorIndexStart != -1) {
            String error = unescapedXmlResponse.substring(errorIndexStart, errorIndexEnd);
            String[] errorVal = error.split(" ");
            int length = errorVal.length;
            // Any status containing the word invalid anywhere, for example an invalid-passcode
            // subcode, is reduced to successCode invalid with no subCode.
            if (!error.contains(INVALID_KEYWORD)) {
                if (length < 2) {
                    successCode = null;
                    subCode = null;
                } else {
                    String successCodeVal = errorVal[1];
                    if (length != 2) {
                        String subCodeVal = errorVal[2];
                        successCode = successCodeVal.substring(successCodeVal.indexOf("\"")).replace("\"", "");
                        subCode = subCodeVal.substring(subCodeVal.indexOf("\"") + 1, subCodeVal.lastIndexOf("\""));
                    } else {
                        successCode = successCodeVal.substring(successCodeVal.indexOf("\""), successCodeVal.indexOf("\">")).replace("\"", "");
                    }
                }
            } else {
                successCode = INVALID_KEYWORD;
            }
        }

        int scoIndexStart = unescapedXmlResponse.indexOf(scoStartTag);
        int scoIndexEnd = unescapedXmlResponse.indexOf(scoEndTag);
        int sourceScoIndexStart = unescapedXmlResponse.indexOf(sourceScoStartTag);
        int sourceScoIndexEnd = unescapedXmlResponse.indexOf(sourceScoEndTag);
        int allowGuestsIndexStart = unescapedXmlResponse.indexOf(allowGuestsStartTag);
        int allowGuestsIndexEnd = unescapedXmlResponse.indexOf(allowGuestsEndTag);
        int paramsIndexStart = unescapedXmlResponse.indexOf(paramsStartTag);
        int paramsIndexEnd = unescapedXmlResponse.indexOf(paramsEndTag);
        int versionIndexStart = unescapedXmlResponse.indexOf(versionStartTag);
        int versionIndexEnd = unescapedXmlResponse.indexOf(versionEndTag);
        int isPassCodeProtectedIndexStart = unescapedXmlResponse.indexOf(isPassCodeProtectedStartTag);
        int isPassCodeProtectedIndexEnd = unescapedXmlResponse.indexOf(isPassCodeProtectedEndTag);
        int mobileLaunchAllowedIndexStart = unescapedXmlResponse.indexOf(mobileLaunchAllowedStartTag);
        int mobileLaunchAllowedIndexEnd = unescapedXmlResponse.indexOf(mobileLaunchAllowedEndTag);

        // Returns null unless there is a params block and at least one of the sco or source-sco
        // blocks is complete. The missing version, guest and passcode tags only fall back to
        // defaults.
        if (((scoIndexStart == -1 || scoIndexEnd == -1) && (sourceScoIndexStart == -1 || sourceScoIndexEnd == -1))
                || (paramsIndexStart == -1 || paramsIndexEnd == -1)) {
            return null;
        }

        String scoXmlTag = null;
        // A complete sco block takes priority over source-sco when both are present.
        if (scoIndexStart != -1 && scoIndexEnd != -1) {
            scoXmlTag = unescapedXmlResponse.substring(scoIndexStart, scoIndexEnd);
        } else {
            scoXmlTag = unescapedXmlResponse.substring(sourceScoIndexStart, sourceScoIndexEnd);
        }
        String langStartTag = "lang=";
        // The value starts after lang= and ends at the next space, with quotes removed. For
        // example, lang="en" type="meeting" gives en. The tag must hold a space after the value,
        // and the type extraction below relies on the same layout.
        String lang = scoXmlTag.substring(scoXmlTag.indexOf(langStartTag) + langStartTag.length(), scoXmlTag.indexOf(' ', scoXmlTag.indexOf(langStartTag) + langStartTag.length())).replace("\"", "");
        String typeStartTag = "type=";
        String type = scoXmlTag.substring(scoXmlTag.indexOf(typeStartTag) + typeStartTag.length(), scoXmlTag.indexOf(' ', scoXmlTag.indexOf(typeStartTag) + typeStartTag.length())).replace("\"", "");
        // Items of type content are not rooms, so null is returned. Callers report this as an
        // invalid room link.
        if (type.equals("content"))
            return null;
        String name = scoXmlTag.substring(scoXmlTag.indexOf(nameStartTag) + nameStartTag.length(), scoXmlTag.indexOf(nameEndTag));
        // guestAllowed value will be "false" by default in case if we are not able to find it in server response
        String guestsAllowed = "false";
        if (allowGuestsIndexStart != -1 && allowGuestsIndexEnd != -1) {
            guestsAllowed = unescapedXmlResponse.substring(allowGuestsIndexStart + allowGuestsStartTag.length(), allowGuestsIndexEnd);
        }
        // mobileLaunchAllowed defaults to true when its tags are absent, unlike guestsAllowed. The
        // value starts after the full <mobileLaunchAllowed> tag, so the opening tag must carry no
        // attributes.
        String mobileLaunchAllowed = "true";
        if (mobileLaunchAllowedIndexStart != -1 && mobileLaunchAllowedIndexEnd != -1) {
            mobileLaunchAllowed = unescapedXmlResponse.substring(mobileLaunchAllowedIndexStart + "<mobileLaunchAllowed>".length(), mobileLaunchAllowedIndexEnd);
        }

        boolean isPasscodeProtected = false;
        // Presence is checked by the bare name anywhere in the XML. The value is then read between
        // the exact tags, and any text other than true gives false.
        if (unescapedXmlResponse.contains("is-passcode-protected")) {
            isPasscodeProtected = Boolean.parseBoolean(unescapedXmlResponse.substring(isPassCodeProtectedIndexStart + isPassCodeProtectedStartTag.length(), isPassCodeProtectedIndexEnd));
        }

        String encodedParams = unescapedXmlResponse.substring(paramsIndexStart + paramsStartTag.length(), paramsIndexEnd);
        String version = (versionIndexStart != -1 && versionIndexEnd != -1) ? unescapedXmlResponse.substring(versionIndexStart + versionStartTag.length(), versionIndexEnd) : null;

        MeetingMetaData data = new MeetingMetaData();
        data.setMeetingName(name);

        data.setGuestsAllowed(Boolean.parseBoolean(guestsAllowed));
        data.setMobileLaunchAllowed(Boolean.parseBoolean(mobileLaunchAllowed));

        data.setLang(lang);

        // The version is also written to the AppConfig singleton, or cleared to null when missing.
        // Anything reading AppConfig later sees the version from the last parsed meeting page,
        // while the metadata itself gets Undefined.
        if (version != null) {
            data.setVersion(version);
            KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.ANALYTICS, TAG, "Server version: " + version));
            AppConfig.getInstance().setServerVersion(version);
        } else {
            data.setVersion(UNDEFINED_APP_VERSION);
            AppConfig.getInstance().setServerVersion(null);
        }

        data.setPassCodeEnabled(isPasscodeProtected);

        // sessionCookieValid is set true only for status ok, or for no-access with subcode
        // no-consent. Every other status, including no status at all, leaves MeetingMetaData's
        // default and looks for a forgot-password link instead.
        if (!"ok".equals(successCode)) {
            if ("no-access".equals(successCode) && "no-consent".equals(subCode)) {
                data.setSessionCookieValid(true);
            } else {
                String passwordResetTag = "<link fid=\"90\" id=\"reset-password\" title=\"forgot-password\"";
                int passwordResetIndex = unescapedXmlResponse.indexOf(passwordResetTag);
                if (passwordResetIndex != -1) {
                    String unescapedXmlPassReset = unescapedXmlResponse.substring(passwordResetIndex);
                    String passwordResetUrlStartTag = "path=\"/";
                    String passwordResetUrlEndTag = "\">";
                    int passResetUrlStartIndex = unescapedXmlPassReset.indexOf(passwordResetUrlStartTag);
                    int passResetUrlEndIndex = unescapedXmlPassReset.indexOf(passwordResetUrlEndTag);

                    // Takes the path after path="/ up to the first "> after the link tag, then
                    // strips the XML-mode suffixes. For example, path="/reset&mode=xml"> gives
                    // reset.
                    String passReses = unescapedXmlPassReset.substring(passResetUrlStartIndex + passwordResetUrlStartTag.length(), passResetUrlEndIndex);
                    passReses = passReses.replace("&mode=xml", "");
                    passReses = passReses.replace("%2F%3Fmode%3Dxml", "");
                    data.setResetPasswordLink(passReses);
                } else {
                    TimberJ.w(TAG, "Reset password link not present in server response");
                }
            }
        } else {
            data.setSessionCookieValid(true);
        }
        // For each line holding an '=', the key is the text after the first '=' in the part before
        // the first '>', with quotes removed. The value is the second '>' segment. For example,
        // <param name="lang">en gives key lang and value en. Lines with one segment, or three or
        // more, get "". Other lines, such as the indentation before </params>, are skipped.
        String[] lines = encodedParams.split("\n");
        // Duplicate keys keep the last line's value. A line whose part before '>' has no text
        // after '=' throws ArrayIndexOutOfBoundsException.
        Map<String, String> paramsMap = new HashMap<>();

        for (String line : lines) {

            if (line.contains("=")) {
                String[] parts = line.split(">");
                if (parts != null) {
                    String key;
                    String value;
                    if (parts.length == 2) {
                        key = parts[0].split("=")[1].replace("\"", "");
                        value = (line.split(">")[1]);
                    } else {
                        key = parts[0].split("=")[1].replace("\"", "");
                        value = "";
                    }
                    paramsMap.put(key, value);
                }
            }
        }
        // SSO fields are set only when isOktaAuthenticateEnabled is true and oktadomain, path and
        // oktaloginurl are all present. If any of them is missing, the metadata comes back with no
        // SSO data at all. The two redirect flags count as true only for the exact lowercase text
        // true.
        boolean isOktaEnabled = Boolean.parseBoolean(paramsMap.getOrDefault("isOktaAuthenticateEnabled", "false"));

        if (isOktaEnabled) {
            String oktaDomains = paramsMap.get("oktadomain");
            String ssoAutoRedirect = paramsMap.get("ssoAutoRedirect") != null ? paramsMap.get("ssoAutoRedirect") : "false";
            String ssoAutoRedirectGuestAllowed = paramsMap.get("ssoAutoRedirectGuestAllowed") != null ? paramsMap.get("ssoAutoRedirectGuestAllowed") : "false";
            if (oktaDomains != null) {
                // oktadomain is a ';'-separated list, and String.split always returns at least one
                // element, so the length check passes for any present value.
                String[] oktaDomainsArr = oktaDomains.split(";");
                if (oktaDomainsArr.length > 0) {
                    if (paramsMap.get("path") != null) {
                        String relayStateValue = paramsMap.get("path");
                        if (paramsMap.get("oktaloginurl") != null) {
                            try {
                                String oktaLoginUrl = paramsMap.get("oktaloginurl");
                                // The relay state is a small JSON object with a fixed action name
                                // and the room path as its redirect target. It is URL-encoded
                                // inside constructSSOLoginUrl.
                                String relayState = "{\"action\":\"CPS_WORKFLOW\",\"redirect\":\"" + relayStateValue + "\"}";
                                String ssoUrl = constructSSOLoginUrl(oktaLoginUrl, relayState);
                                data.setSSOLoginUrl(ssoUrl);
                            } catch (UnsupportedEncodingException uee) {
                                TimberJ.i(TAG, "unescapedXmlResponse: %s", unescapedXmlResponse);
                                ErrorHandler.reportException(uee, "Error occurred during parsing meeting xml");
                                // An encoding failure drops the whole metadata object, not only
                                // the SSO part, so the caller reports an invalid room link.
                                return null;
                            }
                            data.setOktaDomains(oktaDomainsArr);
                            data.setSSOAutoRedirect("true".equals(ssoAutoRedirect));
                            data.setSsoAutoRedirectGuestAllowed("true".equals(ssoAutoRedirectGuestAllowed));
                            data.setOktaAuthenticationEnabled(isOktaEnabled);
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Decodes the incoming string twice before parsing it as a launch string with
     * CreateLaunchParams. A runtime parse error, such as a missing required key, is reported and
     * leaves launchParams null, which ends in the No launch Parameters failure. A successful parse
     * also updates accountID and scoID.
     */
    @Override
    public void launchMeetingFromBrowser(String encodedString, LoginManagerCallbacks.OktaLoginCallback oktaLoginCallback) {
        LaunchParameters launchParams = null;
        try {
            String decodedString = ParamsEncodingDecodingUtility.decodeParam(encodedString);
            String newMeetingUrl = ParamsEncodingDecodingUtility.decodeParam(decodedString);
            launchParams = CreateLaunchParams(newMeetingUrl);
        } catch (UnsupportedEncodingException ex) {
            ErrorHandler.reportException(ex, "Error occurred in launchMeetingFromBrowser");
            oktaLoginCallback.onFailure(ex, "failed");
        } catch (RuntimeException ex) {
            ErrorHandler.reportException(ex, "Error occurred in launchMeetingFromBrowser");
        }
        if (launchParams == null) {
            oktaLoginCallback.onFailure(new AdobeConnectException("No launch Parameters are found"), "failed");
        } else {
            oktaLoginCallback.onSuccess(launchParams);
        }
    }

    /**
     * If the login URL contains {$, the {$RELAYSTATE} placeholder is replaced by the encoded relay
     * state. Otherwise the relay state is appended as a query parameter, using '?' or '&'
     * depending on whether a query already exists. For example, login?x=1 becomes
     * login?x=1&RelayState=<encoded>.
     */
    private String constructSSOLoginUrl(String loginUrl, String relayState) throws UnsupportedEncodingException {
        String ssoUrl = "";
        if (!loginUrl.contains("{$")) {
            int query = loginUrl.indexOf('?');
            if (query == -1) {
                ssoUrl = loginUrl + "?RelayState=" + ParamsEncodingDecodingUtility.encodeURIComponent(relayState);
            } else {
                ssoUrl = loginUrl + "&RelayState=" + ParamsEncodingDecodingUtility.encodeURIComponent(relayState);
            }
        } else {
            String toReplace = "{$RELAYSTATE}";
            relayState = ParamsEncodingDecodingUtility.encodeURIComponent(relayState);
            ssoUrl = loginUrl.replace(toReplace, relayState);
        }
        return ssoUrl;
    }

    /**
     * Sends the given cookie, not the stored sessionCookie, to the common-info XML action on the
     * current server. The raw body text is returned unparsed, and an empty body counts as failure.
     */
    @Override
    public void getCommonInfo(String sessionCookie, LoginManagerCallbacks.CommonInfoCallbacks commonInfoCallback) {
        try {
            String commonUrl = currentServerURL + COMMON_INFO_URL;
            client.getCommonInfo(commonUrl, SESSION_HEADER_NAME + sessionCookie).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if (body != null) {
                                String commonInfoResponse = body.string();
                                if (commonInfoResponse != null && !commonInfoResponse.isEmpty()) {
                                    commonInfoCallback.onSuccess(commonInfoResponse);
                                } else {
                                    commonInfoCallback.onFailure(new AdobeConnectException("No response"));
                                }
                            } else {
                                commonInfoCallback.onFailure(new AdobeConnectException("No response"));
                            }
                        } else {
                            commonInfoCallback.onFailure(new AdobeConnectException("No response"));
                        }
                    } catch (IOException ioe) {
                        ErrorHandler.reportException(ioe, "Error parsing html " + ioe.toString());
                        commonInfoCallback.onFailure(ioe);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    commonInfoCallback.onFailure(throwable);
                }
            });
        } catch (Exception ex) {
            ErrorHandler.reportException(ex, "Error occurred while fetching launch params");
            commonInfoCallback.onFailure(ex);
        }
    }

    /**
     * Registered-user launch. It builds the meeting page URL from meetingName and runs
     * scrapSwfParams with guest handling off, so a guest-refusal status maps to plain failed.
     */
    @Override
    public void getLaunchParameters(
            String meetingName,
            String passCode,
            LoginManagerCallbacks.LaunchParametersCallback launchParametersCallback
    ) {
        try {
            String encodedMeetingName = ParamsEncodingDecodingUtility.encodeParam(meetingName);
            String meetingUrl = currentServerURL + encodedMeetingName + LOGIN_META_DATA_URL;
            scrapSwfParams(meetingUrl, passCode, false, new SwfParamsCallbacks.ScrapCallback() {
                @Override
                public void onSuccess(ILaunchParameters launchParams) {
                    launchParametersCallback.onSuccess(launchParams);
                }

                @Override
                public void onFailure(Throwable throwable, String failureType) {
                    launchParametersCallback.onFailure(throwable, failureType);
                }
            });
        } catch (UnsupportedEncodingException ex) {
            ErrorHandler.reportException(ex, "Error occurred in getLaunchParameters");
            launchParametersCallback.onFailure(ex, "failed");
        } catch (Exception ex) {
            ErrorHandler.reportException(ex, "Error occurred while fetching launch params");
            launchParametersCallback.onFailure(ex, "failed");
        }
    }

    /**
     * Encodes each side of the first '/' separately, so the separator stays a literal slash in the
     * URL. For example, folder/room becomes encoded folder, '/', encoded room. Only the first two
     * '/'-separated pieces are used. A name without '/' is encoded whole.
     */
    private String encodeMeetingName(String meetingName) throws UnsupportedEncodingException {
        String encodedMeetingName;
        if (meetingName.contains("/")) {
            String segment = meetingName.split("/")[0];
            encodedMeetingName = ParamsEncodingDecodingUtility.encodeParam(segment);
            encodedMeetingName += "/";
            segment = meetingName.split("/")[1];
            encodedMeetingName += ParamsEncodingDecodingUtility.encodeParam(segment);
        } else {
            encodedMeetingName = ParamsEncodingDecodingUtility.encodeParam(meetingName);
        }
        return encodedMeetingName;
    }

    @Override
    protected void removeAllP2PEventListeners(Object o) {

    }

    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public String getSessionCookie() {
        return sessionCookie;
    }

    @Override
    public String getBreezeSessionCookie() {
        return breezeSessionCookie;
    }


    /**
     * The refresh token arrives in a response header named extra. An absent header yields an empty
     * string, which the caller then stores over the previous refreshToken.
     */
    private String fetchRefreshTokenFromHeaders(Headers headers) {
        if (headers.get("extra") != null) {
            return headers.get("extra");
        } else {
            TimberJ.i(TAG, "No refresh token found in headers");
            return "";
        }
    }

    /**
     * Exchanges a refresh token for a new session. The Base64 argument decodes to path?name=value.
     * The request goes to serverUrl plus api/xml/extra plus path, with
     * action=validate-refresh-token and that name and value. The session cookie travels in a
     * header whose name is derived from the path. On success the BREEZESESSION cookie becomes the
     * access token, and the extra header becomes the new refresh token.
     */
    @Override
    public void fetchAccessRefreshTokens(String encodedString, String sessionCookie, String serverUrl, LoginManagerCallbacks.AccessTokenCallback accessTokenCallback) {
        try {
            // Added here because, unlike the stored currentServerURL, this URL comes from the
            // caller and may lack the trailing slash.
            if (!serverUrl.endsWith("/")) {
                serverUrl = serverUrl + "/";
            }
            // decoded form: <path>?<param name>=<token value>
            String decodedString = new String(Base64.getDecoder().decode(encodedString));
            // A decoded string with no '?' makes substring(0, -1) throw, and the outer catch
            // passes that to onFailure. The token value is everything after the first '=', so '='
            // characters inside it survive.
            int indexQuesMark = decodedString.indexOf("?");
            int indexEqualSign = decodedString.indexOf("=");

            String path = decodedString.substring(0, indexQuesMark);
            serverUrl = serverUrl + "api/xml/extra" + path;

            String paramName = decodedString.substring(indexQuesMark + 1, indexEqualSign);
            String refreshTokenValue = decodedString.substring(indexEqualSign + 1);

            // The header name is the Base64 of the path bytes with '+', '/' and '=' removed. For
            // example, path /a encodes to L2E= and becomes L2E. getBytes uses the platform default
            // charset.
            String id = Base64.getEncoder().encodeToString(path.getBytes()).replace("+", "").replace("/", "").replace("=", "");
            serverUrl = serverUrl + "?action=validate-refresh-token&" + paramName + "=" + refreshTokenValue;

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put(id, sessionCookie);
            RetrofitClientFactory.emptyCookieList();
            client.getAccessToken(serverUrl, headerMap).enqueue(
                    new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                RetrofitClientFactory.getCookieList();
                                if (response.isSuccessful()) {
                                    if (response.headers() != null) {
                                        for (String cookie : response.headers().values("Set-Cookie")) {
                                            if (cookie.contains("BREEZESESSION")) {
                                                breezeSessionCookie = getBreezeSessionCookie(cookie);
                                                break;
                                            }
                                        }
                                        refreshToken = fetchRefreshTokenFromHeaders(response.headers());
                                    }
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        // The access token given to the caller is
                                        // breezeSessionCookie, updated above when this reply set
                                        // BREEZESESSION. Without such a cookie the value already
                                        // held by the field is returned, and the call fails only
                                        // when that value is empty.
                                        String accessToken = breezeSessionCookie;
                                        if (accessToken != null && !accessToken.isEmpty()) {
                                            accessTokenCallback.onSuccess(accessToken, refreshToken);
                                        } else {
                                            accessTokenCallback.onFailure(new Throwable("No access token present in server response"));
                                        }
                                    } else {
                                        accessTokenCallback.onFailure(new Throwable("No access token present in server response"));
                                    }
                                } else {
                                    accessTokenCallback.onFailure(new Throwable("Invalid response"));
                                }
                            } catch (Exception ioe) {
                                ErrorHandler.reportException(ioe, "Error parsing access token response " + ioe.toString());
                                accessTokenCallback.onFailure(ioe);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                            ErrorHandler.reportException(throwable, "Access token not found " + throwable.toString());
                            accessTokenCallback.onFailure(throwable);
                        }
                    }
            );
        } catch (Exception e) {
            accessTokenCallback.onFailure(e);
        }
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Fetches room launch settings for one sco-id as raw JSON text, sending the given cookie. A
     * null body makes string() throw NullPointerException, which the catch turns into onFailure.
     */
    @Override
    public void fetchEventAdditionalMetaData(
            String serverURL,
            String scoId,
            String cookie,
            LoginManagerCallbacks.EventDataCallback eventsDataCallback
    ) {
        try {

            String eventRoomSettingUrl = serverURL + EVENT_METADATA_URL + "&sco-id=" + scoId;
            client.getEventRoomSettingLaunchParams(eventRoomSettingUrl, SESSION_HEADER_NAME + cookie)
                    .enqueue(
                            new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        if (response.isSuccessful()) {
                                            eventsDataCallback.onSuccess(response.body().string());
                                        } else {
                                            eventsDataCallback.onFailure(new Throwable("Invalid response"));
                                        }
                                    } catch (Exception e) {
                                        ErrorHandler.reportException(e, "Error parsing access token response " + e.toString());
                                        eventsDataCallback.onFailure(e);
                                    }

                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    ErrorHandler.reportException(t, "Access token not found " + t.toString());
                                    eventsDataCallback.onFailure(t);
                                }
                            }
                    );

        } catch (Exception ex) {
            eventsDataCallback.onFailure(ex);
        }
    }

    /**
     * The service returns the user details already typed as AccountNameResponse. A 2xx reply
     * passes body() through as is, even when it is null.
     */
    @Override
    public void fetchOrgAccountName(String serverURL, LoginManagerCallbacks.OrgAccountNameCallback orgAccountNameCallback, String sessionCookie) {
        try {
            String userDetailUrl = serverURL + "api/json?action=connect-app-user-details";

            client.getAccountName(userDetailUrl, SESSION_HEADER_NAME + sessionCookie
            ).enqueue(
                    new Callback<AccountNameResponse>() {
                        @Override
                        public void onResponse(Call<AccountNameResponse> call, Response<AccountNameResponse> response) {

                            if (response.isSuccessful()) {
                                AccountNameResponse accountNameResponse = response.body();
                                orgAccountNameCallback.onSuccess(accountNameResponse);
                            } else {
                                orgAccountNameCallback.onFailure(new Throwable("Something went wrong"));
                            }

                        }

                        @Override
                        public void onFailure(Call<AccountNameResponse> call, Throwable throwable) {
                            ErrorHandler.reportException(throwable, "Org Account Name not found " + throwable);
                            orgAccountNameCallback.onFailure(throwable);
                        }
                    }
            );

        } catch (Exception ex) {
            ErrorHandler.reportException(ex, "Error occurred while fetching org account name");
        }
    }

    /**
     * Fetches the internal analytics settings and parses them with
     * extractInternalAnalyticsTrackingDetails. A null result is passed to onSuccess and means
     * tracking is off. JSON or missing-key errors become the generic Something went wrong failure.
     */
    @Override
    public void fetchInternalAnalyticsTrackingDetails(String serverURL, LoginManagerCallbacks.InternalAnalyticsTrackingDetailsCallback internalAnalyticsTrackingDetailsCallback, String sessionCookie) {
        try {
            String internalAnalyticsUrl = serverURL + INTERNAL_ANALYTICS_DETAILS_URL;

            client.getInternalAnalyticsDetails(internalAnalyticsUrl, SESSION_HEADER_NAME + sessionCookie
            ).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if (body != null) {
                                InternalAnalyticsTrackingDetails internalAnalyticsTrackingDetailList = extractInternalAnalyticsTrackingDetails(body.string());
                                internalAnalyticsTrackingDetailsCallback.onSuccess(internalAnalyticsTrackingDetailList);
                            } else {
                                internalAnalyticsTrackingDetailsCallback.onFailure(new Throwable("No data about internal analytics info present in server response"));
                            }
                        } else {
                            internalAnalyticsTrackingDetailsCallback.onFailure(new Throwable("Something went wrong"));
                        }
                    } catch (IOException | JSONException e) {
                        ErrorHandler.reportException(e, "Error parsing response " + e);
                        internalAnalyticsTrackingDetailsCallback.onFailure(new Throwable("Something went wrong"));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception ex) {
            ErrorHandler.reportException(ex, "Error occurred while fetching internal analytics info");
        }
    }

    /**
     * Expects JSON of the form {results: {internal-analytics-details: ...}}. A missing key throws
     * IOException. A string value means tracking is off and yields null. An object is read field
     * by field: absent text fields become null, ssl becomes false, and zone-id and account-id are
     * read as longs, then passed on as decimal strings.
     */
    private InternalAnalyticsTrackingDetails extractInternalAnalyticsTrackingDetails(String result) throws JSONException, IOException {
        InternalAnalyticsTrackingDetails internalAnalyticsTrackingDetails;
        TimberJ.i(TAG, "Internal Analytics Tracking Details Response : " + result);

        JSONObject jsonObject = new JSONObject(result);
        JSONObject resultsObject = jsonObject.getJSONObject("results");
        // Check for "internal-analytics-details" key
        if (!resultsObject.has("internal-analytics-details")) {
            throw new IOException("Internal Tracking Info response does not contain data. Please check URL.");
        }

        // Check if the value of "internal-analytics-details" is a string
        if (resultsObject.get("internal-analytics-details") instanceof String) {
            TimberJ.i(TAG, "Internal Tracking Info response is an empty string. Internal Tracking is off.");
            internalAnalyticsTrackingDetails = null;
        } else {
            JSONObject analyticsDetails = resultsObject.getJSONObject("internal-analytics-details");
            String trackingServer = analyticsDetails.optString("tracking-server", null);
            // has() is followed by getLong, so a present but non-numeric value throws
            // JSONException, which the caller catches.
            Long zoneID =
                    analyticsDetails.has("zone-id") ? analyticsDetails.getLong("zone-id") : null;
            Long accountID = analyticsDetails.has("account-id") ?
                    analyticsDetails.getLong("account-id") :
                    null;
            String analyticsID = analyticsDetails.optString("journey-id", null);

            String trackingServerSecure = analyticsDetails.optString("tracking-server-secure", null);
            String reportSuite = analyticsDetails.optString("report-suite", null);
            boolean ssl = analyticsDetails.optBoolean("ssl", false);
            String visitorNameSpace = analyticsDetails.optString("visitor-namespace", null);
            internalAnalyticsTrackingDetails = new InternalAnalyticsTrackingDetails(trackingServer, zoneID != null ? zoneID.toString() : null, accountID != null ? accountID.toString() : null, analyticsID, trackingServerSecure, reportSuite, ssl, visitorNameSpace);
        }
        return internalAnalyticsTrackingDetails;
    }
}
