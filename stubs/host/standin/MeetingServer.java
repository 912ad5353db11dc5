/*
 * Stand-in for the meeting server (a large server product that cannot be had here): a small
 * server on this machine that answers the app's HTTP calls (sign-in, the organisation and meeting
 * pages with their launch parameters, common info, recent meetings, tokens, language files, file
 * downloads, the update feed, an event's launch page, the reset-password page, the rooms' engagement
 * dashboard) from one data file, and runs the meeting application that the
 * native RTMP library's stand-in (ShadowRtmpJniBridge) talks to (MeetingApplication).
 *
 * Start: MeetingServer.start(MeetingServer.defaultDataFile()); stop(); baseUrl() and roomUrl(path)
 * are the addresses a user types. With -Djdk.net.hosts.file=<file> on the JVM, the server writes
 * that file so that the data file's host name and the update feed's host names lead to a loopback
 * address of its own, serves them over TLS on port 443 and makes the JVM trust its certificate.
 * The organisation's SSO sign-in provider is not rebuilt: its page (/sso/login) only names the
 * domains it signs in.
 * Under the data file's "newerServer" host it answers as a server of that newer release, and under
 * the calendar account's sign-in and calendar hosts as those services (CalendarService).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MeetingServer {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String RESET_PASSWORD_LINK = "<link fid=\"90\" id=\"reset-password\" title=\"forgot-password\" path=\"/system/reset-password\">";
    /** The key that this run's LiveKit access tokens are signed with. */
    private static final byte[] LIVEKIT_KEY = new byte[32];

    static {
        RANDOM.nextBytes(LIVEKIT_KEY);
    }
    private static Path tlsDir;

    final JSONObject data;
    final JSONObject organisation;
    final MeetingApplication application;
    private final CalendarService calendarService;
    private final InetAddress address;
    private final HttpServer http;
    private HttpsServer https;
    /** The folder of content files beside the data file, served by their paths in it. */
    private Path filesDir;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "meeting-server-http");
        thread.setDaemon(true);
        return thread;
    });
    /** BREEZESESSION value to the account's login, or to "" for a guest. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Refresh token to the account's login. */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    private MeetingServer(JSONObject data, InetAddress address) throws IOException, JSONException {
        this.data = data;
        this.organisation = data.getJSONObject("organisation");
        // the data's visits are some days before the server starts
        for (Object r : items(data.getJSONArray("recentMeetings"))) {
            JSONObject recent = (JSONObject) r;
            recent.put("lastAccessed", isoTime(java.time.OffsetDateTime.now().minusMinutes((long) (recent.getDouble("daysAgo") * 24 * 60))));
        }
        this.address = address;
        this.application = new MeetingApplication(this, address);
        this.calendarService = new CalendarService(this);
        http = HttpServer.create(new InetSocketAddress(address, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the server with the data file, on ports the system picks. */
    public static MeetingServer start(Path dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(Files.readString(dataFile));
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        InetAddress address = hostsFile != null
                ? InetAddress.getByAddress(new byte[]{127, (byte) (1 + RANDOM.nextInt(250)), (byte) RANDOM.nextInt(256), (byte) (2 + RANDOM.nextInt(250))})
                : InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        MeetingServer server = new MeetingServer(data, address);
        server.filesDir = dataFile.toAbsolutePath().resolveSibling("files");
        if (hostsFile != null) {
            server.startTls(Paths.get(hostsFile));
        }
        return server;
    }

    /** The data file in stubs/host, looked for from the working directory upwards. */
    public static Path defaultDataFile() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path file = dir.resolve("stubs/host/meeting-server.json");
            if (Files.exists(file)) {
                return file;
            }
        }
        throw new IllegalStateException("stubs/host/meeting-server.json not found");
    }

    public void stop() {
        application.stop();
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The organisation's address as a user types it, ending with '/'. */
    public String baseUrl() {
        return https != null ? "https://" + organisation.optString("host") + "/"
                : "http://" + address.getHostAddress() + ":" + port() + "/";
    }

    public String roomUrl(String roomPath) {
        return baseUrl() + roomPath + "/";
    }

    // ---------------------------------------------------------------------------------------------
    // data

    JSONObject room(String path) throws JSONException {
        for (Object r : items(data.getJSONArray("rooms"))) {
            if (((JSONObject) r).getString("path").equals(path)) {
                return (JSONObject) r;
            }
        }
        return null;
    }

    JSONObject account(String login) throws JSONException {
        for (Object a : items(data.getJSONArray("accounts"))) {
            if (((JSONObject) a).getString("login").equalsIgnoreCase(login)) {
                return (JSONObject) a;
            }
        }
        return null;
    }

    String appInstance(JSONObject room) throws JSONException {
        return organisation.getLong("accountId") + "/" + room.getLong("scoId") + "/";
    }

    private JSONObject sessionAccount(HttpExchange exchange) throws JSONException {
        String login = sessions.get(cookie(exchange, "BREEZESESSION"));
        return login == null || login.isEmpty() ? null : account(login);
    }

    private String newSession(String login) {
        String token = "br" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        sessions.put(token, login);
        return token;
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.startsWith("{")) {
                query.putAll(query(body));
            }
            String action = query.getOrDefault("action", "");
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            if (CalendarService.HOSTS.contains(host)) {
                calendarService.handle(exchange, host, path, query);
            } else if (path.equals("/api/json") && action.isEmpty()) {
                login(exchange, new JSONObject(body));
            } else if (path.startsWith("/cas/")) {
                cas(exchange, path, query);
            } else if (path.startsWith("/api/")) {
                api(exchange, path, action, query);
            } else if (path.equals("/pcontent/mtoken/validate")) {
                boolean valid = application.isMeetingToken(query.get("m_token"));
                exchange.getResponseHeaders().add("Set-Cookie", "MTOKEN=" + query.get("m_token") + "; Path=/");
                send(exchange, valid ? 200 : 403, "text/plain", valid ? "ok" : "invalid");
            } else if (path.equals("/system/reset-password")) {
                send(exchange, 200, "text/html", "<html><body><h1>Reset your password</h1>"
                        + "<form method=\"post\"><input name=\"login\" type=\"email\"><button>Send the link</button></form></body></html>");
            } else if (path.equals("/sso/login")) {
                // the organisation's sign-in provider is not rebuilt: its page only names the domains it signs in
                send(exchange, 200, "text/html", "<html><body><h1>" + escape(organisation.getString("name")) + " single sign-on</h1><p>For "
                        + escape(organisation.getJSONObject("sso").getString("domains")) + " accounts.</p></body></html>");
            } else if (path.equals("/engagement/events")) {
                // the rooms' engagement dashboard takes the clients' events ({"meta", "events"}) and keeps none; its
                // answer has no body, which the client does not read
                if ("POST".equals(exchange.getRequestMethod()) && body.startsWith("{") && new JSONObject(body).has("events")) {
                    exchange.sendResponseHeaders(204, -1);
                    exchange.close();
                } else {
                    send(exchange, 400, "application/json", "{\"error\":\"no events\"}");
                }
            } else if (path.endsWith("/mobile-app-versions.json")) {
                send(exchange, 200, "application/json", data.getJSONObject("updateFeed").toString());
            } else if (path.contains("/lang/countrycode")) {
                StringBuilder xml = new StringBuilder("<countries>");
                for (Object c : items(data.getJSONArray("countries"))) {
                    JSONArray country = (JSONArray) c;
                    xml.append("<code callingCode=\"").append(country.getString(0)).append("\" cca2=\"").append(country.getString(1))
                            .append("\" cca3=\"").append(country.getString(2)).append("\">").append(escape(country.getString(3))).append("</code>");
                }
                send(exchange, 200, "text/xml", xml.append("</countries>").toString());
            } else if ("xml".equals(query.get("mode"))) {
                JSONObject room = room(path.replace("/", ""));
                if (path.equals("/")) {
                    organisationPage(exchange);
                } else if (room == null) {
                    sendXmlPage(exchange, "<results><status code=\"no-data\"></status></results>");
                } else if ("POST".equals(exchange.getRequestMethod())) {
                    launchPage(exchange, room, query);
                } else {
                    meetingPage(exchange, room, query);
                }
            } else if ("true".equals(query.get("launcher")) && room(path.replace("/", "")) != null && room(path.replace("/", "")).has("event")) {
                launchPage(exchange, room(path.replace("/", "")), query);
            } else if (data.getJSONObject("files").has(path)) {
                send(exchange, 200, "application/octet-stream", data.getJSONObject("files").getString(path));
            } else if (contentFile(path) != null) {
                String type = java.net.URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(contentFile(path)));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException | JSONException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The file at {@code path} in the content folder, or null. */
    private Path contentFile(String path) {
        Path file = filesDir.resolve(path.substring(1)).normalize();
        return file.startsWith(filesDir) && Files.isRegularFile(file) ? file : null;
    }

    /** POST api/json: {"actions":[{"name":"login","params":[{login},{password}]}]}. */
    private void login(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        String login = null;
        String password = null;
        for (Object a : items(body.getJSONArray("actions"))) {
            for (Object p : items(((JSONObject) a).getJSONArray("params"))) {
                // a param holds its name and then its value, whatever the field names
                JSONObject param = (JSONObject) p;
                List<String> values = new java.util.ArrayList<>();
                param.keys().forEachRemaining(key -> values.add(param.optString(key)));
                if (values.size() >= 2 && values.get(0).equals("login")) {
                    login = values.get(1);
                } else if (values.size() >= 2 && values.get(0).equals("password")) {
                    password = values.get(1);
                }
            }
        }
        JSONObject account = login == null ? null : account(login);
        String code = "no-data";
        if (account != null && account.getString("password").equals(password)) {
            code = "ok";
            String refresh = newRefreshToken(account.getString("login"));
            exchange.getResponseHeaders().add("Set-Cookie", "BREEZESESSION=" + newSession(account.getString("login")) + "; Path=/; HttpOnly");
            exchange.getResponseHeaders().add("Set-Cookie", "REFRESHSESSION=" + refresh + "; Path=/; HttpOnly");
        }
        send(exchange, 200, "application/json", new JSONObject().put("results",
                new JSONObject().put("status", new JSONObject().put("code", code))).toString());
    }

    /** The refresh token is base64 of "/refresh?token=<value>", the form the app exchanges. */
    private String newRefreshToken(String login) {
        String value = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        refreshTokens.put(value, login);
        return Base64.getEncoder().encodeToString(("/refresh?token=" + value).getBytes(StandardCharsets.UTF_8));
    }

    private void api(HttpExchange exchange, String path, String action, Map<String, String> query) throws IOException, JSONException {
        JSONObject account = sessionAccount(exchange);
        JSONObject results = new JSONObject().put("status", new JSONObject().put("code", account != null ? "ok" : "no-access")
                .put("subcode", account != null ? null : "no-login"));
        switch (action) {
            case "common-info": {
                String host = exchange.getRequestHeaders().getFirst("Host");
                StringBuilder xml = new StringBuilder("<results><status code=\"ok\"></status><common locale=\"")
                        .append(organisation.getString("lang")).append("\"><host>").append(host).append("</host><version>")
                        .append(version(exchange)).append("</version><account account-id=\"")
                        .append(organisation.getLong("accountId")).append("\"></account>");
                if (account != null) {
                    xml.append("<user user-id=\"").append(account.getLong("principalId")).append("\" type=\"user\"><name>")
                            .append(escape(account.getString("name"))).append("</name><login>").append(escape(account.getString("login")))
                            .append("</login></user>");
                }
                send(exchange, 200, "text/xml", xml.append("</common></results>").toString());
                return;
            }
            case "logout":
                sessions.remove(cookie(exchange, "BREEZESESSION"));
                send(exchange, 200, "text/xml", "<results><status code=\"ok\"></status></results>");
                return;
            case "validate-refresh-token": {
                String login = refreshTokens.remove(query.getOrDefault("token", ""));
                if (login == null || !path.equals("/api/xml/extra/refresh")) {
                    send(exchange, 200, "text/xml", "<results><status code=\"no-access\" subcode=\"denied\"></status></results>");
                    return;
                }
                exchange.getResponseHeaders().add("Set-Cookie", "BREEZESESSION=" + newSession(login) + "; Path=/; HttpOnly");
                exchange.getResponseHeaders().add("extra", newRefreshToken(login));
                send(exchange, 200, "text/xml", "<results><status code=\"ok\"></status></results>");
                return;
            }
            case "my-recent-meetings":
                if (account != null) {
                    // the account's visits on or after filter-gte-last-accessed-time (a date), sorted by
                    // sort-last-accessed-time (asc or desc), at most filter-rows of them
                    List<JSONObject> visits = new java.util.ArrayList<>();
                    String since = query.getOrDefault("filter-gte-last-accessed-time", "");
                    for (Object r : items(data.getJSONArray("recentMeetings"))) {
                        JSONObject recent = (JSONObject) r;
                        if (recent.getString("login").equalsIgnoreCase(account.getString("login")) && room(recent.getString("room")) != null
                                && recent.getString("lastAccessed").compareTo(since) >= 0) {
                            visits.add(recent);
                        }
                    }
                    java.util.Comparator<JSONObject> byTime = java.util.Comparator.comparing(
                            v -> java.time.OffsetDateTime.parse(v.optString("lastAccessed")).toInstant());
                    String order = query.get("sort-last-accessed-time");
                    if (order != null) {
                        visits.sort(order.equals("desc") ? byTime.reversed() : byTime);
                    }
                    JSONArray meetings = new JSONArray();
                    String domain = scheme(exchange) + "://" + exchange.getRequestHeaders().getFirst("Host");
                    int rows = Integer.parseInt(query.getOrDefault("filter-rows", String.valueOf(visits.size())));
                    for (JSONObject recent : visits.subList(0, Math.min(rows, visits.size()))) {
                        JSONObject room = room(recent.getString("room"));
                        meetings.put(new JSONObject().put("domain-name", domain).put("name", room.getString("name"))
                                .put("url-path", "/" + room.getString("path") + "/")
                                .put("last-accessed-time", recent.getString("lastAccessed"))
                                .put("permission-id", permission(room, account))
                                .put("principal-id", String.valueOf(account.getLong("principalId")))
                                .put("owner-principal-id", String.valueOf(account(room.getString("owner")).getLong("principalId"))));
                    }
                    results.put("my-recent-meetings", new JSONObject().put("meetings", meetings));
                }
                break;
            case "connect-app-user-details":
                results.put("connect-app-user-details", new JSONObject().put("account-name", organisation.getString("name")));
                break;
            case "internal-analytics-info":
                // this server keeps no analytics: the empty string tells the app that tracking is off
                results.put("internal-analytics-details", "");
                break;
            case "get-room-launch-settings": {
                // an event room's settings: its name, whether the account runs its events with Marketo, and when it
                // begins and ends, in minutes from now
                JSONObject room = null;
                for (Object r : items(data.getJSONArray("rooms"))) {
                    if (String.valueOf(((JSONObject) r).getLong("scoId")).equals(query.get("sco-id"))) {
                        room = (JSONObject) r;
                    }
                }
                JSONObject event = room == null ? null : room.optJSONObject("event");
                if (event == null) {
                    results.put("status", new JSONObject().put("code", "no-data"));
                    break;
                }
                java.time.OffsetDateTime begin = java.time.OffsetDateTime.now().plusMinutes(event.getLong("beginsInMinutes"));
                results.put("status", new JSONObject().put("code", "ok")).put("room-launch-settings", new JSONObject()
                        .put("eventName", event.getString("name")).put("is-marketo-account", event.optBoolean("marketo"))
                        .put("dateBegin", isoTime(begin)).put("dateEnd", isoTime(begin.plusMinutes(event.getLong("minutes"))))
                        .put("sourceScoId", room.getLong("scoId")).put("login", account != null ? account.getString("login") : "")
                        .put("user-name", account != null ? account.getString("name") : "").put("webSocketFallback", false)
                        .put("forcedWebsocketFallback", false));
                break;
            }
            case "user-download-content-update":
            case "manage-marketo-weblinks":
                send(exchange, 200, "text/xml", "<results><status code=\"" + (account != null ? "ok" : "no-access") + "\"></status></results>");
                return;
            default:
                results.put("status", new JSONObject().put("code", "invalid").put("subcode", "no-such-action"));
        }
        send(exchange, 200, "application/json", new JSONObject().put("results", results).toString());
    }

    /** The account's permission in a room, in the words of the recent meetings list. */
    static String permission(JSONObject room, JSONObject account) throws JSONException {
        String login = account.getString("login");
        if (room.getString("owner").equalsIgnoreCase(login) || contains(room.optJSONArray("hosts"), login)) {
            return "host";
        }
        return contains(room.optJSONArray("presenters"), login) ? "mini-host" : "view";
    }

    static boolean contains(JSONArray logins, String login) {
        if (logins != null) {
            for (Object l : items(logins)) {
                if (l.toString().equalsIgnoreCase(login)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The server's release: the newer one's when asked under its host name, else the organisation's. */
    private String version(HttpExchange exchange) throws JSONException {
        JSONObject newer = data.getJSONObject("newerServer");
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        return (newer.getString("host").equals(host) ? newer : organisation).getString("version");
    }

    /**
     * GET /?mode=xml: the organisation's version, its link to reset a password and its params: the calendar
     * integration flag, the SSO sign-in (for the email domains in the data) and the language.
     */
    private void organisationPage(HttpExchange exchange) throws IOException, JSONException {
        String params = "<param name=\"enable-external-calendar-integration\">" + organisation.optBoolean("calendarIntegration") + "\n"
                + ssoParams(exchange);
        sendXmlPage(exchange, "<results><status code=\"" + (sessionAccount(exchange) != null ? "ok" : "no-access\" subcode=\"no-login")
                + "\"></status><version>" + version(exchange) + "</version>" + RESET_PASSWORD_LINK + "\n<params>\n" + params
                + "<param name=\"set-lang\">" + organisation.getString("lang") + "\n</params>\n</results>");
    }

    /** The organisation's SSO sign-in params (for the email domains in the data), or none. */
    private String ssoParams(HttpExchange exchange) throws JSONException {
        JSONObject sso = organisation.optJSONObject("sso");
        return sso == null ? "" : "<param name=\"isOktaAuthenticateEnabled\">true\n<param name=\"oktadomain\">" + sso.getString("domains")
                + "\n<param name=\"oktaloginurl\">" + baseUrl(exchange) + "sso/login\n";
    }

    private static String baseUrl(HttpExchange exchange) {
        return scheme(exchange) + "://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    /**
     * GET <room>/?mode=xml: the meeting's name, language, guest and passcode settings, and the organisation's SSO
     * sign-in with the meeting's path to return to. A visitor who has not signed in
     * is told so first (to sign in or join as a guest); the passcode is asked of a signed-in user.
     */
    private void meetingPage(HttpExchange exchange, JSONObject room, Map<String, String> query) throws IOException, JSONException {
        boolean signedIn = sessionAccount(exchange) != null;
        String status = signedIn ? "<status code=\"ok\"></status>" : "<status code=\"no-access\" subcode=\"no-login\"></status>";
        String passcode = room.optString("passcode", "");
        if (signedIn && query.containsKey("meeting-passcode") && !query.get("meeting-passcode").equals(passcode)) {
            status = "<status code=\"no-access\" subcode=\"invalid-passcode\"></status>";
        }
        sendXmlPage(exchange, "<results>" + status + "<sco sco-id=\"" + room.getLong("scoId") + "\" type=\"meeting\" lang=\""
                + organisation.getString("lang") + "\" ><name>" + escape(room.getString("name")) + "</name><url-path>/"
                + room.getString("path") + "/</url-path></sco><allowGuests>" + !"deny".equals(room.getString("guests"))
                + "</allowGuests><is-passcode-protected>" + !passcode.isEmpty() + "</is-passcode-protected><mobileLaunchAllowed>"
                + room.optBoolean("mobileLaunchAllowed", true) + "</mobileLaunchAllowed><version>" + version(exchange)
                + "</version>" + RESET_PASSWORD_LINK + "\n<params>\n" + ssoParams(exchange) + "<param name=\"path\">/" + room.getString("path")
                + "/\n<param name=\"set-lang\">" + organisation.getString("lang") + "\n</params>\n</results>");
    }

    /**
     * POST <room>/?mode=xml[&guestName=..]: the launch parameters for a signed-in user or a guest,
     * or the reason there are none (disclaimer, passcode, guests not allowed, sign-in needed).
     */
    private void launchPage(HttpExchange exchange, JSONObject room, Map<String, String> query) throws IOException, JSONException {
        JSONObject account = sessionAccount(exchange);
        String guestName = query.get("guestName");
        String passcode = room.optString("passcode", "");
        String disclaimer = organisation.optString("disclaimer", "");
        if (!disclaimer.isEmpty() && !"true".equals(query.get("disclaimer-consent"))) {
            sendXmlPage(exchange, "<results><status code=\"no-access\" subcode=\"no-consent\"></status><disclaimer>"
                    + escape(disclaimer) + "</disclaimer></results>");
            return;
        }
        if (!passcode.isEmpty() && !passcode.equals(query.get("override:meeting-passcode"))) {
            sendXmlPage(exchange, "<results><status code=\"no-access\" subcode=\"invalid-passcode\"></status></results>");
            return;
        }
        if (guestName != null ? "deny".equals(room.getString("guests")) : account == null) {
            sendXmlPage(exchange, "<results><status code=\"no-access\" subcode=\"no-login\"></status></results>");
            return;
        }
        if (guestName != null) {
            account = null;
        }
        String session = account != null ? cookie(exchange, "BREEZESESSION") : newSession("");
        exchange.getResponseHeaders().add("Set-Cookie", "BREEZESESSION=" + session + "; Path=/; HttpOnly");
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String ticket = application.issueTicket(room, account, guestName);
        boolean webrtc = room.optBoolean("webrtc");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("account_id", String.valueOf(organisation.getLong("accountId")));
        params.put("appInstance", URLEncoder.encode(appInstance(room), StandardCharsets.UTF_8));
        params.put("protos", "rtmp:" + application.port());
        params.put("edges", host);
        params.put("origins", host);
        params.put("ticket", ticket);
        params.put("sco-id", String.valueOf(room.getLong("scoId")));
        // the address that a presentation reports its progress to, for the room's sco-id
        params.put("aicc_url", URLEncoder.encode(scheme(exchange) + "://" + exchange.getRequestHeaders().getFirst("Host")
                + "/api/aicc?sco-id=" + room.getLong("scoId"), StandardCharsets.UTF_8));
        params.put("session", session);
        params.put("lang", organisation.getString("lang"));
        params.put("path", URLEncoder.encode("/" + room.getString("path") + "/", StandardCharsets.UTF_8));
        params.put("isRoomPublic", String.valueOf(!"deny".equals(room.getString("guests"))));
        // participants' cameras and microphones as the room sets them
        JSONObject webcams = room.optJSONObject("sharedObjects") == null ? null
                : room.getJSONObject("sharedObjects").optJSONObject("presenters/all/enableWebcamForParticipants");
        params.put("camEnabled", String.valueOf(webcams != null && webcams.optBoolean("enableWebcamForParticipants")));
        params.put("voipEnabled", String.valueOf(room.optJSONObject("settings") != null && room.getJSONObject("settings").optBoolean("s_voip")));
        params.put("easeOfUseEnabled", String.valueOf(room.optBoolean("easeOfUseEnabled")));
        params.put("isEvent", String.valueOf(room.has("event")));
        if (room.has("event")) {
            // the event's settings are asked for by its sco-id
            params.put("eventId", String.valueOf(room.getLong("scoId")));
        }
        params.put("isWebRTC", String.valueOf(webrtc));
        StringBuilder swf = new StringBuilder("src=" + scheme(exchange) + "://" + exchange.getRequestHeaders().getFirst("Host")
                + "/common/meetingAS3/shell/shell.swf?");
        params.forEach((key, value) -> swf.append(key).append('=').append(value).append('&'));
        swf.setLength(swf.length() - 1);
        if ("true".equals(query.get("launcher"))) {
            // an event's page (<room>/?launcher=true[&guestName=..]) hands the launch to the app, by the link that the
            // browser opens in it
            String launch = swf.substring("src=".length()) + "&htmlUrl=" + URLEncoder.encode(baseUrl(exchange) + room.getString("path") + "/",
                    StandardCharsets.UTF_8) + "launcher=true";
            exchange.getResponseHeaders().add("Location", "connectprov3://swfUrl=" + URLEncoder.encode(launch, StandardCharsets.UTF_8));
            send(exchange, 302, "text/plain", "");
        } else {
            sendXmlPage(exchange, "<results><status code=\"ok\"></status><swf-param>" + URLEncoder.encode(swf.toString(), StandardCharsets.UTF_8)
                    + "</swf-param><webrtc-option-is-selected>" + webrtc + "</webrtc-option-is-selected><use-livekit-audio-video>"
                    + (webrtc && room.optBoolean("livekit")) + "</use-livekit-audio-video>"
                    + (webrtc ? "<cas-client-url>" + casUrl(exchange) + "/api</cas-client-url>" : "")
                    + (account != null ? "<login>" + escape(account.getString("login")) + "</login>" : "") + "</results>");
        }
        if (account != null) {
            recordVisit(room, account);
        }
    }

    private static String casUrl(HttpExchange exchange) {
        return scheme(exchange) + "://" + exchange.getRequestHeaders().getFirst("Host") + "/cas";
    }

    /**
     * The CAS of a WebRTC room (the launch page's cas-client-url): its index of links, the
     * registration with the room's LiveSwitch gateway channel for a meeting ticket (downstream or
     * upstream), the gateway's address, and the client stats it takes in.
     */
    private void cas(HttpExchange exchange, String path, Map<String, String> query) throws IOException, JSONException {
        String[] parts = path.split("/");
        if (path.equals("/cas/api")) {
            JSONObject links = new JSONObject()
                    .put("meeting", new JSONObject().put("href", "/api/meeting/{room}/{streamType}{?ticket,amsUserId,uniqueID,force,failedReqId,events}"))
                    .put("wrs", new JSONObject().put("href", "/api/wrs/{room}{?ticket}"))
                    // the room has no telephone (SIP) users: that link answers 404
                    .put("sip", new JSONObject().put("href", "/api/sip/{room}{?ticket}"))
                    .put("stats", new JSONObject().put("href", "/api/stats/{room}?ticket={ticket}"))
                    .put("lkjointoken", new JSONObject().put("href", "/api/lkjointoken/{room}/{streamType}{?ticket,amsUserId,userName,updateClaims}"));
            send(exchange, 200, "application/json", new JSONObject().put("_links", links).toString());
            return;
        }
        if (parts.length == 5 && parts[2].equals("gateway")) {
            gateway(exchange, Long.parseLong(parts[3]));
            return;
        }
        JSONObject ticket = application.ticket(query.get("ticket"));
        if (ticket == null || parts.length < 5) {
            send(exchange, 403, "application/json", new JSONObject().put("error", "invalid ticket").toString());
            return;
        }
        String gateway = casUrl(exchange) + "/gateway/" + ticket.getLong("scoId") + "/" + parts[4];
        JSONObject wrs = new JSONObject().put("wrs", new JSONObject().put("href", gateway));
        if (parts[3].equals("meeting") && parts.length == 6) {
            String streamType = parts[5];
            JSONObject registration = new JSONObject().put("clientId", streamType.toUpperCase(java.util.Locale.ROOT) + "_ALL")
                    .put("deviceId", "device-" + query.get("amsUserId")).put("userId", Integer.parseInt(query.get("amsUserId")))
                    .put("regToken", "rt" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE))
                    .put("channelToken", "ct" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE)).put("_links", wrs);
            send(exchange, 200, "application/json", new JSONObject().put("_embedded", new JSONObject().put(streamType,
                    new JSONObject().put("_embedded", new JSONObject().put("all", registration)))).toString());
        } else if (parts[3].equals("lkjointoken") && parts.length == 6) {
            liveKitJoin(exchange, ticket, parts[4], parts[5].equals("upstream"), query);
        } else if (parts[3].equals("wrs")) {
            send(exchange, 200, "application/json", new JSONObject().put("_links", wrs).toString());
        } else if (parts[3].equals("stats") && "POST".equals(exchange.getRequestMethod())) {
            send(exchange, 201, "application/json", new JSONObject().put("room", parts[4]).toString());
        } else {
            send(exchange, 404, "application/json", "{}");
        }
    }

    /**
     * The LiveKit room of a WebRTC room that uses LiveKit (lkjointoken/{room}/{streamType}): the
     * LiveKit server's address and an access token for it, a JWT signed with this server's key that
     * lets the ticket's user (amsUserId, userName) join the room's LiveKit room, publishing for the
     * upstream and subscribing for the downstream.
     */
    private void liveKitJoin(HttpExchange exchange, JSONObject ticket, String room, boolean upstream, Map<String, String> query)
            throws IOException, JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONObject grant = new JSONObject().put("room", ticket.getLong("scoId") + "/" + room).put("roomJoin", true)
                .put("canPublish", upstream).put("canSubscribe", true);
        JSONObject claims = new JSONObject().put("iss", "meeting-server").put("sub", query.get("amsUserId"))
                .put("name", query.getOrDefault("userName", "")).put("nbf", now).put("exp", now + 6 * 3600).put("video", grant);
        try {
            String token = jwt(claims, LIVEKIT_KEY);
            String liveKitUrl = "wss://" + exchange.getRequestHeaders().getFirst("Host") + "/livekit";
            send(exchange, 200, "application/json", new JSONObject().put("clientId", (upstream ? "UPSTREAM" : "DOWNSTREAM") + "_ALL")
                    .put("deviceId", "device-" + query.get("amsUserId")).put("token", token)
                    .put("_links", new JSONObject().put("wrs", new JSONObject().put("href", liveKitUrl))).toString());
        } catch (java.security.GeneralSecurityException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** A JWT of [claims] signed with [key]. */
    static String jwt(JSONObject claims, byte[] key) throws java.security.GeneralSecurityException {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return unsigned + "." + base64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The LiveSwitch gateway of a WebRTC room (/cas/gateway/<scoId>/<room>, the registrations' wrs):
     * the upstream connections that the other attendees' devices hold open in its channel, by user
     * and media id as their apps name them: the cameras of the room's video pods (AVStream and the
     * user) and its shared screens (SSStream and the sharer).
     */
    private void gateway(HttpExchange exchange, long scoId) throws IOException, JSONException {
        JSONArray upstreams = new JSONArray();
        for (Object r : items(data.getJSONArray("rooms"))) {
            JSONObject objects = ((JSONObject) r).optJSONObject("sharedObjects");
            if (((JSONObject) r).getLong("scoId") != scoId || objects == null) {
                continue;
            }
            for (String name : MeetingApplication.keys(objects)) {
                for (String user : name.endsWith("_videoStreamIds") ? MeetingApplication.keys(objects.getJSONObject(name)) : List.<String>of()) {
                    upstreams.put(new JSONObject().put("userId", user).put("mediaId", "AVStream" + user));
                }
            }
            JSONObject contents = objects.optJSONObject("presenters/all/ContentDb_so");
            for (String id : contents == null ? List.<String>of() : MeetingApplication.keys(contents)) {
                JSONObject screen = contents.getJSONObject(id).optJSONObject("screenDescriptor");
                if (screen != null) {
                    String sharer = String.valueOf(screen.getInt("theType"));
                    upstreams.put(new JSONObject().put("userId", sharer).put("mediaId", "SSStream" + sharer));
                }
            }
        }
        send(exchange, 200, "application/json", new JSONObject().put("upstreams", upstreams).toString());
    }

    private void recordVisit(JSONObject room, JSONObject account) throws JSONException {
        JSONArray recents = data.getJSONArray("recentMeetings");
        synchronized (recents) {
            for (int i = recents.length() - 1; i >= 0; i--) {
                JSONObject recent = recents.getJSONObject(i);
                if (recent.getString("room").equals(room.getString("path")) && recent.getString("login").equalsIgnoreCase(account.getString("login"))) {
                    recents.remove(i);
                }
            }
            recents.put(new JSONObject().put("login", account.getString("login")).put("room", room.getString("path"))
                    .put("lastAccessed", isoTime(java.time.OffsetDateTime.now())));
        }
    }

    static String isoTime(java.time.OffsetDateTime time) {
        return time.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx"));
    }

    /** The server's pages carry their XML escaped inside the first textarea of an HTML page. */
    private void sendXmlPage(HttpExchange exchange, String xml) throws IOException {
        send(exchange, 200, "text/html", "<html><body><textarea>" + escape(xml) + "</textarea></body></html>");
    }

    static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String scheme(HttpExchange exchange) {
        return exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String part : raw.split("&")) {
                String[] pair = part.split("=", 2);
                map.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length == 2 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    // ---------------------------------------------------------------------------------------------
    // TLS under the organisation's and the update feed's host names

    /**
     * Maps the host names to this server's address in the JVM's hosts file, makes a certificate for
     * them with the JDK's keytool, makes it the JVM's trust store and serves the same pages over
     * TLS on port 443. Without the rights for that port, the server stays on plain HTTP.
     */
    private void startTls(Path hostsFile) throws IOException, JSONException {
        List<Object> names = items(data.getJSONArray("feedHosts"));
        names.add(0, organisation.getString("host"));
        names.add(1, data.getJSONObject("newerServer").getString("host"));
        names.addAll(CalendarService.HOSTS);
        // the file's other lines stay; without one for localhost, it is added
        StringBuilder hosts = new StringBuilder();
        for (String line : Files.exists(hostsFile) ? Files.readAllLines(hostsFile) : List.<String>of()) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length < 2 || !names.contains(fields[1])) {
                hosts.append(line).append('\n');
            }
        }
        if (!hosts.toString().matches("(?s).*\\slocalhost\\b.*")) {
            hosts.append("127.0.0.1 localhost\n");
        }
        StringBuilder san = new StringBuilder("SAN=ip:" + address.getHostAddress());
        for (Object name : names) {
            hosts.append(address.getHostAddress()).append(' ').append(name).append('\n');
            san.append(",dns:").append(name);
        }
        // replaced in one step: a lookup meanwhile finds the old names or the new ones, never none
        Path next = Files.writeString(hostsFile.resolveSibling(hostsFile.getFileName() + ".next"), hosts.toString());
        Files.move(next, hostsFile, java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        char[] password = "stand-in".toCharArray();
        try {
            // One certificate for the JVM's servers: the JVM reads its trust store once. Each
            // Robolectric sandbox loads this class anew, so the one made first is found by the
            // trust store that it set.
            Path trusted = Paths.get(System.getProperty("javax.net.ssl.trustStore", "none"));
            if (tlsDir == null) {
                tlsDir = trusted.endsWith("trust.p12") && Files.exists(trusted.resolveSibling("server.p12"))
                        ? trusted.getParent() : makeCertificate(san.toString(), password);
            }
            Path keystore = tlsDir.resolve("server.p12");
            Path truststore = tlsDir.resolve("trust.p12");
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore.toFile())) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            // The JVM's first provider: under Robolectric that is Conscrypt, whose EC parameters
            // the JDK's own TLS classes cannot initialise with; an engine made now initialises
            // the JDK's classes while its own providers still come first.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            context.createSSLEngine();
            https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.createContext("/", this::handle);
            https.setExecutor(executor);
            https.start();
            System.setProperty("javax.net.ssl.trustStore", truststore.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            forgetDefaultTrust();
        } catch (IOException | InterruptedException | java.security.GeneralSecurityException e) {
            System.err.println("meeting server: no TLS on port 443 (" + e + "), plain HTTP only");
            https = null;
        }
    }

    /**
     * Conscrypt, the JVM's first provider under Robolectric, keeps the default trust manager that it
     * made first: one made before the trust store above was set (an earlier test's TLS) would not know
     * this server's certificate, so it is dropped and made again from that trust store when next needed.
     */
    private static void forgetDefaultTrust() {
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        if (conscrypt == null) {
            return;
        }
        try {
            java.lang.reflect.Field cached = Class.forName("org.conscrypt.SSLParametersImpl", true,
                    conscrypt.getClass().getClassLoader()).getDeclaredField("defaultX509TrustManager");
            cached.setAccessible(true);
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            System.err.println("meeting server: the default trust stays as it was (" + e + ")");
        }
    }

    /** Makes the servers' key and certificate (names in [san]) with the JDK's keytool, and a trust store with it. */
    private Path makeCertificate(String san, char[] password)
            throws IOException, InterruptedException, java.security.GeneralSecurityException, JSONException {
        Path dir = Files.createTempDirectory("meeting-server-tls");
        Path keystore = dir.resolve("server.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", keystore.toString(), "-storetype", "PKCS12", "-storepass", "stand-in",
                "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "2",
                "-dname", "CN=" + organisation.getString("host"), "-ext", san)
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            store.load(in, password);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("meeting-server", store.getCertificate("server"));
        try (OutputStream out = Files.newOutputStream(dir.resolve("trust.p12"))) {
            trust.store(out, password);
        }
        return dir;
    }

    /** The elements of a JSON array, which org.json does not iterate itself. */
    static List<Object> items(JSONArray array) {
        List<Object> list = new java.util.ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }
}
