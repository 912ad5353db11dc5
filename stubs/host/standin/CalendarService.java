/*
 * Stand-in for the calendar account's sign-in service and its calendar service (outside services
 * that this machine cannot reach), answered by the meeting server under their host names (HOSTS):
 * the sign-in service's cloud discovery; its authorize page, which signs in the calendar account
 * that the data file names for an account ("calendar") and sends the browser on at once to the
 * request's redirect_uri with a code and the request's state; its token endpoint, which exchanges
 * that code (or a refresh token) for tokens computed for that account; and the calendar's view of
 * that account's events (they begin "startsInMinutes" after the server starts and last "minutes").
 * Nothing checks a client or a password: the phone's browser is signed in to the calendar account.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class CalendarService {

    static final String SIGN_IN_HOST = "login.microsoftonline.com";
    static final String CALENDAR_HOST = "graph.microsoft.com";
    static final List<String> HOSTS = List.of(SIGN_IN_HOST, CALENDAR_HOST);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Base64.Encoder BASE64URL = Base64.getUrlEncoder().withoutPadding();
    private static final long TOKEN_SECONDS = 3600;
    /** The key that this run's id tokens are signed with. */
    private static final byte[] ID_TOKEN_KEY = new byte[32];

    static {
        RANDOM.nextBytes(ID_TOKEN_KEY);
    }

    private final MeetingServer server;
    /** Authorization code to the authorize request's parameters and the calendar account's login. */
    private final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    /** Access or refresh token to the calendar account's login. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    CalendarService(MeetingServer server) throws JSONException {
        this.server = server;
        // the events' times are minutes after the server starts
        OffsetDateTime start = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES);
        for (JSONObject calendar : calendars()) {
            for (Object e : MeetingServer.items(calendar.getJSONArray("events"))) {
                JSONObject event = (JSONObject) e;
                OffsetDateTime begin = start.plusMinutes(event.getLong("startsInMinutes"));
                event.put("start", begin.toString()).put("end", begin.plusMinutes(event.getLong("minutes")).toString());
            }
        }
    }

    /** The calendar accounts that the data file names for its accounts. */
    private List<JSONObject> calendars() throws JSONException {
        List<JSONObject> calendars = new ArrayList<>();
        for (Object a : MeetingServer.items(server.data.getJSONArray("accounts"))) {
            JSONObject calendar = ((JSONObject) a).optJSONObject("calendar");
            if (calendar != null) {
                calendars.add(calendar);
            }
        }
        return calendars;
    }

    private JSONObject calendar(String login) throws JSONException {
        for (JSONObject calendar : calendars()) {
            if (calendar.getString("login").equalsIgnoreCase(login)) {
                return calendar;
            }
        }
        return null;
    }

    void handle(HttpExchange exchange, String host, String path, Map<String, String> query) throws IOException, JSONException {
        String base = "https://" + host;
        if (host.equals(CALENDAR_HOST) && path.equals("/v1.0/me/calendar/calendarView")) {
            calendarView(exchange, query);
        } else if (host.equals(CALENDAR_HOST)) {
            MeetingServer.send(exchange, 404, "application/json", error("ResourceNotFound", path).toString());
        } else if (path.equals("/common/discovery/instance")) {
            // one cloud: this host (MSAL asks for no tenant discovery)
            JSONObject cloud = new JSONObject().put("preferred_network", host).put("preferred_cache", host)
                    .put("aliases", new JSONArray().put(host));
            MeetingServer.send(exchange, 200, "application/json", new JSONObject().put("api-version", query.get("api-version"))
                    .put("tenant_discovery_endpoint", base + "/common/v2.0/.well-known/openid-configuration")
                    .put("metadata", new JSONArray().put(cloud)).toString());
        } else if (path.toLowerCase(java.util.Locale.ROOT).endsWith("/oauth2/v2.0/authorize")) {
            authorize(exchange, query);
        } else if (path.toLowerCase(java.util.Locale.ROOT).endsWith("/oauth2/v2.0/token") && "POST".equals(exchange.getRequestMethod())) {
            try {
                token(exchange, base, query);
            } catch (java.security.GeneralSecurityException e) {
                MeetingServer.send(exchange, 500, "text/plain", String.valueOf(e));
            }
        } else {
            MeetingServer.send(exchange, 404, "text/plain", "not found");
        }
    }

    /** The authorize page: the browser's calendar account is signed in; the browser goes on to redirect_uri with a code and the state. */
    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        List<JSONObject> calendars = calendars();
        String redirect = query.get("redirect_uri");
        if (redirect == null || calendars.isEmpty()) {
            MeetingServer.send(exchange, 400, "text/html", "<html><body><h1>Sign in</h1><p>No account to sign in.</p></body></html>");
            return;
        }
        String code = token();
        Map<String, String> request = new java.util.HashMap<>(query);
        request.put("login", calendars.get(0).getString("login"));
        codes.put(code, request);
        String state = query.containsKey("state") ? "&state=" + URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8) : "";
        exchange.getResponseHeaders().add("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + state);
        MeetingServer.send(exchange, 302, "text/plain", "");
    }

    /** The token endpoint: a code of the authorize page (with its PKCE verifier) or a refresh token, for the account's tokens. */
    private void token(HttpExchange exchange, String base, Map<String, String> form)
            throws IOException, JSONException, java.security.GeneralSecurityException {
        String login = null;
        Map<String, String> request = null;
        if ("authorization_code".equals(form.get("grant_type"))) {
            request = codes.remove(form.getOrDefault("code", ""));
            if (request != null && request.containsKey("code_challenge")
                    && !request.get("code_challenge").equals(BASE64URL.encodeToString(sha256(form.getOrDefault("code_verifier", ""))))) {
                request = null;
            }
            login = request == null ? null : request.get("login");
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            login = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
        }
        JSONObject calendar = login == null ? null : calendar(login);
        if (calendar == null) {
            MeetingServer.send(exchange, 400, "application/json", new JSONObject().put("error", "invalid_grant")
                    .put("error_description", "The code or refresh token is not valid.").toString());
            return;
        }
        String tenant = uuid(login.substring(login.indexOf('@') + 1));
        String user = uuid(login);
        long now = System.currentTimeMillis() / 1000;
        JSONObject claims = new JSONObject().put("ver", "2.0").put("iss", base + "/" + tenant + "/v2.0")
                .put("aud", form.get("client_id")).put("iat", now).put("nbf", now).put("exp", now + TOKEN_SECONDS)
                .put("sub", user).put("oid", user).put("tid", tenant).put("name", calendar.getString("name"))
                .put("preferred_username", calendar.getString("login"));
        if (request != null && request.containsKey("nonce")) {
            claims.put("nonce", request.get("nonce"));
        }
        String access = token();
        String refresh = token();
        accessTokens.put(access, login);
        refreshTokens.put(refresh, login);
        MeetingServer.send(exchange, 200, "application/json", new JSONObject().put("token_type", "Bearer")
                .put("scope", form.getOrDefault("scope", "")).put("expires_in", TOKEN_SECONDS).put("ext_expires_in", TOKEN_SECONDS)
                .put("access_token", access).put("refresh_token", refresh).put("id_token", MeetingServer.jwt(claims, ID_TOKEN_KEY))
                .put("client_info", BASE64URL.encodeToString(new JSONObject().put("uid", user).put("utid", tenant).toString()
                        .getBytes(StandardCharsets.UTF_8))).toString());
    }

    /**
     * The calendar's view: the bearer's events that overlap startDateTime..endDateTime (UTC unless an
     * offset is given), by start, at most $top of them, their times in the Prefer header's outlook.timezone.
     */
    private void calendarView(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String login = accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (login == null) {
            MeetingServer.send(exchange, 401, "application/json", error("InvalidAuthenticationToken", "Access token is empty or not valid.").toString());
            return;
        }
        String prefer = String.valueOf(exchange.getRequestHeaders().getFirst("Prefer"));
        ZoneId zone = prefer.startsWith("outlook.timezone=") ? ZoneId.of(prefer.substring(17).replace("\"", "")) : ZoneOffset.UTC;
        OffsetDateTime from = dateTime(query.get("startDateTime"));
        OffsetDateTime to = dateTime(query.get("endDateTime"));
        List<JSONObject> events = new ArrayList<>();
        for (Object e : MeetingServer.items(calendar(login).getJSONArray("events"))) {
            JSONObject event = (JSONObject) e;
            if (OffsetDateTime.parse(event.getString("end")).isAfter(from) && OffsetDateTime.parse(event.getString("start")).isBefore(to)) {
                events.add(event);
            }
        }
        events.sort(Comparator.comparing(e -> OffsetDateTime.parse(e.optString("start"))));
        JSONArray value = new JSONArray();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS");
        for (JSONObject event : events.subList(0, Math.min(events.size(), Integer.parseInt(query.getOrDefault("$top", "10"))))) {
            String start = OffsetDateTime.parse(event.getString("start")).atZoneSameInstant(zone).format(format);
            String end = OffsetDateTime.parse(event.getString("end")).atZoneSameInstant(zone).format(format);
            value.put(new JSONObject().put("subject", event.getString("subject")).put("isCancelled", false)
                    .put("start", new JSONObject().put("dateTime", start).put("timeZone", zone.getId()))
                    .put("end", new JSONObject().put("dateTime", end).put("timeZone", zone.getId()))
                    .put("onlineMeetingProvider", "unknown").put("onlineMeeting", new JSONObject().put("joinUrl", event.getString("joinUrl"))));
        }
        MeetingServer.send(exchange, 200, "application/json", new JSONObject().put("value", value).toString());
    }

    private static OffsetDateTime dateTime(String text) {
        return text.matches(".*([+-]\\d\\d:\\d\\d|Z)$") ? OffsetDateTime.parse(text) : LocalDateTime.parse(text).atOffset(ZoneOffset.UTC);
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
    }

    private static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return BASE64URL.encodeToString(bytes);
    }

    /** A stable id for a login or a domain. */
    private static String uuid(String name) {
        return UUID.nameUUIDFromBytes(name.toLowerCase(java.util.Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static byte[] sha256(String text) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.US_ASCII));
    }
}
