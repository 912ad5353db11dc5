/*
 * Stand-in for the meeting server's meeting application (the server side that the native RTMP
 * library connects to): it admits users by their launch ticket (or holds them in the waiting room
 * until a host answers), keeps each room's shared objects in memory and syncs them to every
 * client that connected them, and carries out the calls the app makes (chat, user status and
 * role, poll votes, Q&A questions, quiz and survey answers, layout and pod types, entry requests,
 * users' microphones and requests for the microphone, messages to and from the hosts, dial-out and
 * auto captions). What the other people in a room do, its (absent) owner's answers to knocking
 * guests and entry requests among them, it plays from the room's data (see Room.play).
 *
 * It speaks one JSON object a line over TCP with ShadowRtmpJniBridge: the client sends
 * {"op": "connect" | "call" | "soConnect" | "soClose" | "nsCreate" | "nsPublish" | "nsPlay" |
 * "nsPause" | "nsClose" | "nsSend" | "nsData", ...}; the server answers with the events the native
 * library hands to RtmpJniBridge.onReceiveEvent ({"type": "NCSink" | "SOSync" | "NsSync", ...}) and
 * with media packets ({"media": "audio" | "video", ...}).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class MeetingApplication {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String USERS = "presenters/all/gShell_users";
    private static final String ADVANCED_USERS = "presenters/all/gShell_advancedUserDescs";
    private static final String KNOCKING = "presenters/all/gShell_knocking";
    private static final String ENTRY_REQUESTS = "presenters/all/RequestEntryQueue";
    private static final String PODS = "presenters/all/gShell_objects";
    private static final String LAYOUTS = "presenters/all/FtLayout_layouts";
    private static final String STREAMS = "public/all/streamList";
    private static final String VOIP_USERS = "public/all/voipUsers";
    private static final String MIC_QUEUE = "presenters/all/MicRightsQueue";

    private final MeetingServer server;
    private final ServerSocket listener;
    private final Map<String, JSONObject> tickets = new ConcurrentHashMap<>();
    private final Set<String> meetingTokens = ConcurrentHashMap.newKeySet();
    private final Map<Long, Room> rooms = new HashMap<>();
    private final List<Connection> connections = new ArrayList<>();
    /** What happens later in the rooms: the other people's doings, the owners' answers, caption lines. */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "meeting-application-timer");
        thread.setDaemon(true);
        return thread;
    });

    MeetingApplication(MeetingServer server, InetAddress address) throws IOException {
        this.server = server;
        listener = new ServerSocket(0, 50, address);
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    new Connection(listener.accept());
                } catch (IOException e) {
                    return;
                }
            }
        }, "meeting-application");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return listener.getLocalPort();
    }

    void stop() {
        timer.shutdownNow();
        try {
            listener.close();
            List<Connection> open;
            synchronized (connections) {
                open = new ArrayList<>(connections);
            }
            for (Connection connection : open) {
                connection.close();
            }
        } catch (IOException | JSONException ignored) {
        }
    }

    String issueTicket(JSONObject room, JSONObject account, String guestName) throws JSONException {
        String ticket = "tk" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        tickets.put(ticket, new JSONObject().put("scoId", room.getLong("scoId")).put("account", account)
                .put("guestName", guestName));
        return ticket;
    }

    /** The launch ticket's room and user, or null for an unknown ticket. */
    JSONObject ticket(String ticketId) {
        return ticketId == null ? null : tickets.get(ticketId);
    }

    boolean isMeetingToken(String token) {
        return token != null && meetingTokens.contains(token);
    }

    /** Something that a room does later. */
    interface Later {
        void run() throws JSONException;
    }

    /** Runs [task] in [room] after [delayMs]. */
    void later(Room room, long delayMs, Later task) {
        timer.schedule(() -> {
            synchronized (room) {
                try {
                    task.run();
                } catch (RuntimeException | JSONException e) {
                    System.err.println("meeting application: " + e);
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    private synchronized Room room(long scoId) throws JSONException {
        if (!rooms.containsKey(scoId)) {
            for (Object r : MeetingServer.items(server.data.getJSONArray("rooms"))) {
                if (((JSONObject) r).getLong("scoId") == scoId) {
                    rooms.put(scoId, new Room((JSONObject) r));
                }
            }
        }
        return rooms.get(scoId);
    }

    // ---------------------------------------------------------------------------------------------

    /** One client's NetConnection. Events go out in order through a queue and a writer thread. */
    final class Connection {
        private final Socket socket;
        private final BlockingQueue<String> outgoing = new LinkedBlockingQueue<>();
        final Set<String> sharedObjects = ConcurrentHashMap.newKeySet();
        final Set<String> playing = ConcurrentHashMap.newKeySet();
        Room room;
        JSONObject ticket;
        String ticketId;
        JSONObject user;
        String waitingId;

        private final Thread writer = new Thread(this::write, "meeting-application-out");

        Connection(Socket socket) {
            this.socket = socket;
            synchronized (connections) {
                connections.add(this);
            }
            Thread reader = new Thread(this::read, "meeting-application-in");
            reader.setDaemon(true);
            reader.start();
            writer.setDaemon(true);
            writer.start();
        }

        /** Another person in [room], played from its data: no client is behind it, and what it is sent goes nowhere. */
        Connection(Room room, JSONObject ticket) {
            this.socket = null;
            this.room = room;
            this.ticket = ticket;
        }

        int userId() throws JSONException {
            return user == null ? -1 : user.getInt("id");
        }

        /** Whose poll vote this is: servers of 12.11 and later key it by the user's principal (pID), a guest's by the user's id. */
        String voterId() throws JSONException {
            return user != null && user.has("pID") ? user.getString("pID") : String.valueOf(userId());
        }

        String role() throws JSONException {
            return user == null ? "" : user.getString("role");
        }

        void send(JSONObject event) {
            if (socket != null) {
                outgoing.add(event.toString());
            }
        }

        void command(String command, JSONObject arg) throws JSONException {
            send(new JSONObject().put("type", "NCSink").put("method", "onCommand").put("command", command)
                    .put("params", new JSONObject().put("arg_0", arg)));
        }

        void serverToClientCall(String namespace, String method, JSONArray items) throws JSONException {
            send(new JSONObject().put("type", "NCSink").put("method", "onCommand").put("command", "serverToClientCall")
                    .put("params", new JSONObject().put("arg_0", namespace).put("arg_1", method).put("arg_2", items)));
        }

        void respond(int responderId, boolean result, Object... values) throws JSONException {
            if (responderId < 0) {
                return;
            }
            JSONObject params = new JSONObject();
            for (int i = 0; i < values.length; i++) {
                params.put("arg_" + i, values[i]);
            }
            send(new JSONObject().put("type", "NCSink").put("method", "onResponder").put("responderId", responderId)
                    .put("responseType", result ? "result" : "status").put("params", params));
        }

        private void read() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    try {
                        receive(new JSONObject(line));
                    } catch (RuntimeException | JSONException e) {
                        // a message the application cannot carry out is dropped, as a failed call
                        System.err.println("meeting application: " + e + " in " + line);
                    }
                }
            } catch (IOException ignored) {
                // the client went away
            }
            try {
                close();
            } catch (JSONException ignored) {
            }
        }

        private void write() {
            try (Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
                while (!socket.isClosed()) {
                    out.write(outgoing.take());
                    out.write('\n');
                    if (outgoing.isEmpty()) {
                        out.flush();
                    }
                }
            } catch (IOException | InterruptedException ignored) {
            }
        }

        void close() throws JSONException {
            synchronized (connections) {
                if (!connections.remove(this)) {
                    return;
                }
            }
            if (room != null) {
                room.leave(this);
            }
            writer.interrupt();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private void receive(JSONObject message) throws JSONException {
            String op = message.getString("op");
            if (op.equals("connect")) {
                connect(message.getString("url"), message.optString("ticket"));
            } else if (room != null) {
                room.receive(this, op, message);
            }
        }

        /**
         * The connection string ends with "meetingas3app/<account>/<sco-id>/"; the ticket must have
         * been issued for that room.
         */
        private void connect(String url, String ticketId) throws JSONException {
            send(new JSONObject().put("type", "NCSink").put("method", "onStatus")
                    .put("status", new JSONObject().put("code", "NetConnection.Connect.Success").put("level", "status")));
            String[] instance = url.substring(url.indexOf("meetingas3app/") + "meetingas3app/".length()).split("/");
            ticket = tickets.get(ticketId);
            this.ticketId = ticketId;
            Room target = instance.length >= 2 ? room(Long.parseLong(instance[1])) : null;
            if (ticket == null || target == null || ticket.getLong("scoId") != target.def.getLong("scoId")) {
                command("loginHandler", new JSONObject().put("command", "validate-user-error")
                        .put("errorMsg", "ValidateUserError.no-access.ticket-expired"));
                return;
            }
            room = target;
            room.join(this);
        }
    }

    // ---------------------------------------------------------------------------------------------

    /** One meeting room: its users, shared objects and waiting list, guarded by this object. */
    final class Room {
        final JSONObject def;
        private final Map<String, JSONObject> sharedObjects = new HashMap<>();
        private final Map<Integer, Connection> users = new HashMap<>();
        private final Map<String, Connection> waiting = new HashMap<>();
        private final Map<Integer, List<JSONObject>> chatHistory = new HashMap<>();
        private final Map<String, Connection> publishers = new HashMap<>();
        private final Map<String, JSONObject> surveys = new HashMap<>();
        /** The other people of the room's timeline, by the name or login that it gives them. */
        private final Map<String, Connection> others = new HashMap<>();
        /** Users that the host put on hold, with their roles. */
        private final Map<Connection, String> held = new HashMap<>();
        /** The launch tickets whose users the room's timeline has been played to. */
        private final Set<String> played = new HashSet<>();
        private int nextUserId = 100;
        /** Message, question and waiting-list ids; above the ids of the data file's content. */
        private long nextId = 1000;

        Room(JSONObject def) throws JSONException {
            this.def = def;
            JSONObject pods = new JSONObject();
            JSONObject modules = new JSONObject();
            int depth = 0;
            for (Object p : MeetingServer.items(def.getJSONArray("pods"))) {
                JSONObject pod = (JSONObject) p;
                String id = String.valueOf(pod.getInt("id"));
                pods.put(id, new JSONObject().put("podID", pod.getInt("id")).put("type", pod.getString("type"))
                        .put("name", pod.getString("name")).put("titleSuffix", ""));
                modules.put(id, new JSONObject().put("x", pod.optDouble("x", 0)).put("y", pod.optDouble("y", 0))
                        .put("w", pod.optDouble("w", 320)).put("h", pod.optDouble("h", 240)).put("depth", depth++));
            }
            sharedObjects.put(PODS, pods);
            sharedObjects.put(LAYOUTS, new JSONObject().put(def.getString("layout"), new JSONObject().put("name", def.getString("layout"))
                    .put("modules", modules).putOpt("layoutType", def.optString("layoutType", null))));
            JSONObject initial = def.optJSONObject("sharedObjects");
            if (initial != null) {
                for (String name : keys(initial)) {
                    sharedObjects.put(name, new JSONObject(initial.getJSONObject(name).toString()));
                }
            }
        }

        private JSONObject so(String name) {
            return sharedObjects.computeIfAbsent(name, n -> new JSONObject());
        }

        private JSONObject pod(int podId) throws JSONException {
            for (Object p : MeetingServer.items(def.getJSONArray("pods"))) {
                if (((JSONObject) p).getInt("id") == podId) {
                    return (JSONObject) p;
                }
            }
            return null;
        }

        private boolean hasLogin(String list, String login) {
            return MeetingServer.contains(def.optJSONArray(list), login);
        }

        // ------------------------------------------------------------------------- shared objects

        private JSONObject sync(String name, JSONArray changes) throws JSONException {
            return new JSONObject().put("type", "SOSync").put("name", name).put("method", "onSync").put("changeList", changes);
        }

        /** The native library reports each changed slot with its current value in oldValue.arg_0. */
        private JSONObject change(String key, Object value) throws JSONException {
            return new JSONObject().put("code", "change").put("name", key).put("oldValue", new JSONObject().put("arg_0", value));
        }

        private void broadcast(String name, JSONObject event) {
            for (Connection c : subscribers(name)) {
                c.send(event);
            }
        }

        private List<Connection> subscribers(String name) {
            List<Connection> list = new ArrayList<>();
            for (Connection c : allConnections()) {
                if (c.sharedObjects.contains(name)) {
                    list.add(c);
                }
            }
            return list;
        }

        private List<Connection> allConnections() {
            synchronized (connections) {
                List<Connection> list = new ArrayList<>();
                for (Connection c : connections) {
                    if (c.room == this) {
                        list.add(c);
                    }
                }
                return list;
            }
        }

        void set(String name, String key, Object value) throws JSONException {
            so(name).put(key, value);
            broadcast(name, sync(name, new JSONArray().put(change(key, value))));
        }

        void delete(String name, String key) throws JSONException {
            if (so(name).remove(key) != null) {
                broadcast(name, sync(name, new JSONArray().put(new JSONObject().put("code", "delete").put("name", key))));
            }
        }

        void clear(String name) throws JSONException {
            sharedObjects.put(name, new JSONObject());
            broadcast(name, sync(name, new JSONArray().put(new JSONObject().put("code", "clear"))));
        }

        /** A server call on a shared object, such as dispatchEvent or message, to its subscribers. */
        void sendOn(String name, String command, Object... args) throws JSONException {
            JSONObject params = new JSONObject();
            for (int i = 0; i < args.length; i++) {
                params.put("arg_" + i, args[i]);
            }
            broadcast(name, new JSONObject().put("type", "SOSync").put("name", name).put("method", "onData")
                    .put("cmdString", command).put("params", params));
        }

        private void connectSharedObject(Connection c, String name) throws JSONException {
            c.sharedObjects.add(name);
            JSONObject data = so(name);
            JSONArray changes = new JSONArray();
            for (String key : keys(data)) {
                changes.put(change(key, data.get(key)));
            }
            c.send(sync(name, changes.length() > 0 ? changes : new JSONArray().put(new JSONObject().put("code", "clear"))));
        }

        // --------------------------------------------------------------------------------- entry

        synchronized void join(Connection c) throws JSONException {
            JSONObject account = c.ticket.optJSONObject("account");
            String login = account == null ? null : account.getString("login");
            boolean host = login != null && (def.getString("owner").equalsIgnoreCase(login) || hasLogin("hosts", login));
            if (host) {
                accept(c, "owner");
            } else if (def.optBoolean("locked")) {
                c.command("loginHandler", new JSONObject().put("command", "blocked")
                        .put("blockingInfo", new JSONObject().put("allowRequests", true).put("msg", def.optString("blockingMessage"))));
            } else if (account == null && "wait".equals(def.getString("guests"))) {
                waitFor(c, KNOCKING);
                c.command("loginHandler", new JSONObject().put("command", "wait"));
            } else {
                accept(c, login != null && hasLogin("presenters", login) ? "presenter" : "viewer");
            }
        }

        private String displayName(Connection c) throws JSONException {
            JSONObject account = c.ticket.optJSONObject("account");
            return account != null ? account.getString("name") : c.ticket.getString("guestName");
        }

        /**
         * Puts [c] in the queue of knocking guests or of entry requests. While no owner is in the room, the room's
         * data answers for its owner: ownerAnswers {"knocking" | "entryRequests": "allow" | "deny", "afterMs"}.
         */
        private void waitFor(Connection c, String queue) throws JSONException {
            String id = "w" + nextId++;
            c.waitingId = id;
            waiting.put(id, c);
            set(queue, id, displayName(c));
            JSONObject answers = def.optJSONObject("ownerAnswers");
            String answer = answers == null ? "" : answers.optString(queue.equals(KNOCKING) ? "knocking" : "entryRequests");
            if (!answer.isEmpty()) {
                later(this, answers.optLong("afterMs"), () -> {
                    for (Connection user : users.values()) {
                        if (user.socket != null && user.role().equals("owner")) {
                            return;
                        }
                    }
                    answer(null, queue, id, answer.equals("allow"));
                });
            }
        }

        /** An owner's answer (or, with no [host], the absent owner's) to a knocking guest or to a blocked user's request for entry. */
        private void answer(Connection host, String queue, String id, boolean allow) throws JSONException {
            Connection c = waiting.remove(id);
            delete(queue, id);
            if (c == null || (host != null && !host.role().equals("owner"))) {
                return;
            }
            c.waitingId = null;
            if (allow) {
                accept(c, "viewer");
            } else {
                c.command("loginHandler", new JSONObject().put("command", "denied"));
            }
        }

        private void accept(Connection c, String role) throws JSONException {
            JSONObject account = c.ticket.optJSONObject("account");
            int id = nextUserId++;
            c.user = new JSONObject().put("id", id).put("name", displayName(c)).put("fullName", displayName(c)).put("role", role)
                    .put("isRegisteredUser", account != null).put("isMobileUser", true)
                    .put("principalType", account != null ? "user" : "guest").put("uthash", "ut" + id)
                    .put("pID", account != null ? String.valueOf(account.getLong("principalId")) : null)
                    .put("login", account != null ? account.getString("login") : null)
                    .put("email", account != null ? account.getString("login") : null);
            users.put(id, c);
            set(USERS, String.valueOf(id), c.user);
            set(ADVANCED_USERS, String.valueOf(id), new JSONObject().put("status", 0).put("phoneStatus", 0));
            sendOn(USERS, "dispatchEvent", new JSONObject().put("type", "userCreated").put("userID", id));
            String meetingToken = "mt" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            meetingTokens.add(meetingToken);
            JSONObject settings = new JSONObject(def.optJSONObject("settings") == null ? "{}" : def.getJSONObject("settings").toString());
            JSONObject podTypes = new JSONObject().put("Dashboard", false);
            for (Object t : MeetingServer.items(server.data.getJSONArray("podTypes"))) {
                podTypes.put(((JSONObject) t).getString("type"), true);
            }
            settings.put("podTypes", podTypes).put("accountId", server.organisation.getLong("accountId"))
                    .put("roomScoID", def.getLong("scoId")).put("engagementDashboardURI", server.baseUrl() + "engagement/events");
            c.command("loginHandler", new JSONObject().put("command", "accepted").put("userID", String.valueOf(id))
                    .put("userName", displayName(c)).put("token", "conf" + id).put("statsToken", "").put("engagementToken", "")
                    .put("m_token", meetingToken).put("isARegisteredUser", account != null)
                    .put("startedAsPresenter", !role.equals("viewer")).put("registerMeetingValues", settings
                            .put("is-active-host", role.equals("owner")).put("isSeminar", false)));
            JSONArray timeline = def.optJSONArray("timeline");
            if (c.socket != null && timeline != null && played.add(c.ticketId)) {
                for (Object step : MeetingServer.items(timeline)) {
                    later(this, ((JSONObject) step).getLong("at"), () -> play((JSONObject) step, c));
                }
            }
        }

        /**
         * One thing that another person in the room does, from the room's timeline, [step].at ms after [you]
         * came in, through the calls that a client of theirs would make: {"as": a login or a guest's name, "do":
         * "join" | "leave" | "status" (a status number) | "chat" (text, pod, private to you, mention of you) | "broadcast" (text)
         * | "hold" (text) | "resume" | "end" (text, url)}, your link failing ({"do": "drop"}), or a change that a host's client makes to a shared
         * object: {"do": "set", "so", "key", "value"} or {"do": "send", "so", "command"}.
         */
        private void play(JSONObject step, Connection you) throws JSONException {
            if (!users.containsValue(you) && !held.containsKey(you)) {
                return;
            }
            String who = step.optString("as");
            Connection person = others.get(who);
            String text = step.optString("text");
            switch (step.getString("do")) {
                case "join":
                    if (person == null) {
                        JSONObject account = server.account(who);
                        person = new Connection(this, new JSONObject().put("scoId", def.getLong("scoId")).put("account", account)
                                .put("guestName", account == null ? who : null));
                        others.put(who, person);
                        join(person);
                    }
                    return;
                case "set":
                    set(step.getString("so"), step.getString("key"), step.get("value"));
                    return;
                case "send":
                    sendOn(step.getString("so"), step.getString("command"));
                    return;
                case "hold":
                    for (Connection c : new ArrayList<>(users.values())) {
                        if (c.socket != null && !c.role().equals("owner")) {
                            String role = c.role();
                            leave(c);
                            held.put(c, role);
                            c.command("loginHandler", new JSONObject().put("command", "onHold").put("msg", text));
                        }
                    }
                    return;
                case "resume":
                    for (Map.Entry<Connection, String> c : new ArrayList<>(held.entrySet())) {
                        held.remove(c.getKey());
                        accept(c.getKey(), c.getValue());
                    }
                    return;
                case "drop":
                    // the network between you and the room fails; your client connects again with its ticket
                    you.close();
                    return;
                case "end":
                    for (Connection c : new ArrayList<>(users.values())) {
                        if (c.socket != null) {
                            c.command("loginHandler", new JSONObject().put("command", "ended").put("msg", text)
                                    .put("endingUrl", step.optString("url")));
                        }
                    }
                    return;
                default:
                    break;
            }
            if (person == null || !users.containsValue(person)) {
                return;
            }
            switch (step.getString("do")) {
                case "leave":
                    others.remove(who);
                    leave(person);
                    break;
                case "status":
                    userCall(person, "setUserStatusAt", new JSONArray().put(person.userId()).put(step.getInt("status")));
                    break;
                case "chat": {
                    JSONObject message = new JSONObject().put("text", text).put("type", step.optBoolean("private") ? 2 : 0)
                            .put("toUID", you.userId());
                    if (step.optBoolean("mention")) {
                        // "@<your name> <text>", with the mention that a client's mention list makes of you
                        String name = you.user.getString("fullName");
                        message.put("text", "@" + name + " " + text).put("messageElements", new JSONArray().put(new JSONObject().put("cm",
                                new JSONObject().put("name", name).put("pID", you.user.opt("pID")).put("tkt", you.ticketId)
                                        .put("userID", you.userId()))).put(new JSONObject().put("t", " " + text)));
                    }
                    podCall(person, step.optInt("pod", 1), "sendMessage", new JSONArray().put(message), -1);
                    break;
                }
                case "broadcast":
                    call(person, new JSONObject().put("method-name", "roomMgrCall").put("params", new JSONArray().put("sendMessage")
                            .put(new JSONObject().put("isHost", true).put("theMsg", text))));
                    break;
                default:
                    break;
            }
        }

        synchronized void leave(Connection c) throws JSONException {
            held.remove(c);
            if (c.waitingId != null) {
                waiting.remove(c.waitingId);
                delete(KNOCKING, c.waitingId);
                delete(ENTRY_REQUESTS, c.waitingId);
            }
            publishers.values().removeIf(p -> p == c);
            if (c.user != null && users.remove(c.userId()) != null) {
                String id = String.valueOf(c.userId());
                voipCall(c, "removeVoipUser", new JSONArray().put(c.userId()));
                delete(MIC_QUEUE, id);
                for (String name : new ArrayList<>(sharedObjects.keySet())) {
                    if (name.endsWith("_typing")) {
                        delete(name, id);
                    }
                }
                // the clients hear of the user's leaving while its entry still stands
                sendOn(USERS, "dispatchEvent", new JSONObject().put("type", "userDeleted").put("userID", c.userId()));
                delete(USERS, id);
                delete(ADVANCED_USERS, id);
            }
        }

        // ----------------------------------------------------------------------------- messages

        synchronized void receive(Connection c, String op, JSONObject message) throws JSONException {
            String name = message.optString("name");
            switch (op) {
                case "call":
                    call(c, new JSONObject(message.getString("call")));
                    break;
                case "soConnect":
                    if (c.user != null) {
                        connectSharedObject(c, name);
                    }
                    break;
                case "soClose":
                    c.sharedObjects.remove(name);
                    break;
                case "nsCreate":
                    streamStatus(c, name, "Success", "StreamCreated");
                    break;
                case "nsPublish":
                    publishers.put(name, c);
                    streamStatus(c, name, "NetStream.Publish.Start", "");
                    break;
                case "nsPlay":
                    c.playing.add(name);
                    streamStatus(c, name, "NetStream.Play.Start", "");
                    break;
                case "nsPause":
                    c.send(new JSONObject().put("type", "NsSync").put("nsId", name).put("method", "onPause")
                            .put("pausePlay", message.optBoolean("pause")));
                    break;
                case "nsClose":
                    c.playing.remove(name);
                    publishers.remove(name, c);
                    break;
                case "nsSend": {
                    // a data message on a published stream reaches everyone playing it
                    JSONObject sent = new JSONObject(message.getString("json"));
                    JSONObject params = new JSONObject();
                    JSONArray args = sent.optJSONArray("params");
                    for (int i = 0; args != null && i < args.length(); i++) {
                        params.put("arg_" + i, args.get(i));
                    }
                    JSONObject data = new JSONObject().put("type", "NsSync").put("nsId", name).put("method", "onData")
                            .put("cmdString", sent.getString("method-name")).put("params", params);
                    for (Connection p : players(name)) {
                        p.send(data);
                    }
                    break;
                }
                case "nsData":
                    if (publishers.get(name) == c) {
                        message.put("media", message.getString("kind"));
                        for (Connection p : players(name)) {
                            p.send(message);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        private List<Connection> players(String stream) {
            List<Connection> list = new ArrayList<>();
            for (Connection p : allConnections()) {
                if (p.playing.contains(stream)) {
                    list.add(p);
                }
            }
            return list;
        }

        private void streamStatus(Connection c, String stream, String code, String description) throws JSONException {
            c.send(new JSONObject().put("type", "NsSync").put("nsId", stream).put("method", "onStatus")
                    .put("status", new JSONObject().put("code", code).put("description", description)));
        }

        /** A NetConnection.call: {"method-name", "responderId"?, "params"}. */
        private void call(Connection c, JSONObject call) throws JSONException {
            String method = call.getString("method-name");
            JSONArray params = call.optJSONArray("params") == null ? new JSONArray() : call.getJSONArray("params");
            int responder = call.optInt("responderId", -1);
            if (c.user == null) {
                if (method.equals("roomMgrCall") && "requestEntry".equals(params.optString(0)) && c.waitingId == null) {
                    waitFor(c, ENTRY_REQUESTS);
                } else {
                    c.respond(responder, false, new JSONObject().put("code", "NetConnection.Call.Prohibited"));
                }
                return;
            }
            switch (method) {
                case "layoutMgrCall":
                    c.respond(responder, true, def.getString("layout"));
                    break;
                case "podTypeManagerCall": {
                    JSONObject registered = new JSONObject();
                    for (Object t : MeetingServer.items(server.data.getJSONArray("podTypes"))) {
                        JSONObject type = (JSONObject) t;
                        registered.put(type.getString("type"), type);
                    }
                    c.respond(responder, true, new JSONObject().put("registered", registered));
                    break;
                }
                case "userMgrCall":
                    userCall(c, params.optString(0), params.optJSONArray(1) == null ? new JSONArray() : params.getJSONArray(1));
                    break;
                case "roomMgrCall":
                    if (params.optString(0).endsWith("QueueRespond")) {
                        answer(c, params.getString(0).startsWith("knocking") ? KNOCKING : ENTRY_REQUESTS,
                                params.optString(1), params.optBoolean(2));
                    } else if (params.optString(0).equals("sendMessage") && params.optJSONObject(1) != null) {
                        // sendMessage [{theMsg}]: a host's message goes to everyone, anyone else's to the hosts
                        boolean fromHost = c.role().equals("owner");
                        JSONObject message = new JSONObject().put("userID", c.userId()).put("isHost", fromHost)
                                .put("theMsg", params.getJSONObject(1).optString("theMsg"));
                        for (Connection reader : users.values()) {
                            if (fromHost || reader.role().equals("owner")) {
                                reader.serverToClientCall("RoomManager", "receiveHostMessage", new JSONArray().put(message));
                            }
                        }
                    }
                    break;
                case "conferenceCall": {
                    // [dialUser | hangUpUser, [userId, number]]: the bridge calls a user's own number, which answers at
                    // once, or hangs up
                    String action = params.optString(0);
                    JSONArray args = params.optJSONArray(1);
                    String id = String.valueOf(c.userId());
                    if (args != null && args.optString(0).equals(id) && (action.equals("dialUser") || action.equals("hangUpUser"))) {
                        set(ADVANCED_USERS, id, so(ADVANCED_USERS).getJSONObject(id).put("phoneStatus", action.equals("dialUser") ? 3 : 0));
                        sendOn(ADVANCED_USERS, "dispatchEvent", new JSONObject().put("type", "userPhoneStatusChanged").put("userID", c.userId()));
                    }
                    break;
                }
                case "captionMgrCall":
                    // [startAutoCaptions, [breakout room]]: the room's captioner writes its lines (the data's
                    // "captions"), one every two seconds, to the caption object of that room
                    if (params.optString(0).equals("startAutoCaptions") && def.has("captions")) {
                        String room = params.optJSONArray(1) == null ? "0" : params.getJSONArray(1).optString(0, "0");
                        String so = "presenters/all/auto-captions" + (room.equals("0") ? "" : "_" + room) + "_caption_message";
                        List<Object> lines = MeetingServer.items(def.getJSONArray("captions"));
                        for (int i = 0; i < lines.size(); i++) {
                            String line = lines.get(i).toString();
                            later(this, 2000L * (i + 1), () -> sendOn(so, "updateCaptions", new JSONObject().put(String.valueOf(nextId++),
                                    new JSONObject().put("data", line).put("captionType", "newCaptions"))));
                        }
                    }
                    break;
                case "voipCall":
                    voipCall(c, params.optString(0), params.optJSONArray(1) == null ? new JSONArray() : params.getJSONArray(1));
                    break;
                case "clientToServerCall":
                    podCall(c, params.optInt(0, -1), params.optString(1),
                            params.optJSONArray(2) == null ? new JSONArray() : params.getJSONArray(2), responder);
                    break;
                default:
                    c.respond(responder, false, new JSONObject().put("code", "NetConnection.Call.Failed")
                            .put("description", "Method not found (" + method + ")"));
            }
        }

        private void userCall(Connection c, String method, JSONArray args) throws JSONException {
            int userId = args.optInt(0, -1);
            Connection target = users.get(userId);
            boolean allowed = target != null && (target == c || c.role().equals("owner"));
            switch (method) {
                case "setUserStatusAt":
                    if (allowed) {
                        JSONObject advanced = so(ADVANCED_USERS).getJSONObject(String.valueOf(userId));
                        set(ADVANCED_USERS, String.valueOf(userId), advanced.put("status", args.optInt(1)));
                        sendOn(ADVANCED_USERS, "dispatchEvent", new JSONObject().put("type", "userStatusChanged")
                                .put("evtQ", new JSONArray().put(userId)));
                    }
                    break;
                case "setUserReactionAt":
                    if (allowed) {
                        set("public/all/userReactions", String.valueOf(userId), args.optString(1));
                    }
                    break;
                case "setUserRoleAt": {
                    // the room's listed people, whom no client plays, are users of the room as well
                    JSONObject user = target != null ? target.user : so(USERS).optJSONObject(String.valueOf(userId));
                    if (user != null && c.role().equals("owner")) {
                        user.put("role", args.getString(1).toLowerCase(java.util.Locale.ROOT));
                        set(USERS, String.valueOf(userId), user);
                        sendOn(USERS, "dispatchEvent", new JSONObject().put("type", "userRoleChanged").put("userID", userId));
                    }
                    break;
                }
                case "editUserDetailsAt":
                    if (allowed && args.optJSONObject(1) != null) {
                        JSONObject details = args.getJSONObject(1);
                        for (String key : keys(details)) {
                            target.user.put(key, details.get(key));
                        }
                        set(USERS, String.valueOf(userId), target.user);
                        sendOn(USERS, "dispatchEvent", new JSONObject().put("type", "userDetailsChanged").put("userID", userId));
                    }
                    break;
                case "micRightsQueueRequest":
                    // A user without the microphone asks the hosts for it, or takes the request back.
                    if (target == c && args.optBoolean(1)) {
                        set(MIC_QUEUE, String.valueOf(userId), args.optString(2));
                    } else if (target == c) {
                        delete(MIC_QUEUE, String.valueOf(userId));
                    }
                    break;
                case "requestCasClientApiUrl":
                    sendOn(USERS, "dispatchEvent", new JSONObject().put("type", "casClientApiUrl")
                            .put("casClientApiUrl", def.optString("casClientApiUrl", "")));
                    break;
                default:
                    break;
            }
        }

        /** A new stream of the user's camera or microphone in the room's stream list; returns its id. */
        private String addStream(Connection c, String prefix, String mediaType) throws JSONException {
            String streamId = prefix + nextId++;
            set(STREAMS, streamId, new JSONObject().put("streamId", streamId).put("streamName", streamId)
                    .put("streamType", "cameraVoip").put("mediaType", mediaType).put("streamPublisherID", c.userId()));
            return streamId;
        }

        /**
         * voipCall [action, [userId, descriptor, createStream]]: a user with microphone rights (a
         * presenter, a host, or anyone while the room lets participants speak) joins VoIP with an
         * audio stream of their own, or on their camera's stream, and then updates or removes it.
         */
        private void voipCall(Connection c, String action, JSONArray args) throws JSONException {
            String id = String.valueOf(args.optInt(0, -1));
            JSONObject current = so(VOIP_USERS).optJSONObject(id);
            if (!id.equals(String.valueOf(c.userId()))) {
                return;
            }
            switch (action) {
                case "addVoipUser": {
                    boolean rights = !c.role().equals("viewer") || so("public/all/voipParams").optBoolean("isVoipEnabledForParticipants");
                    if (!rights || current != null) {
                        return;
                    }
                    String streamId = null;
                    for (String key : keys(so(STREAMS))) {
                        JSONObject stream = so(STREAMS).getJSONObject(key);
                        if (!args.optBoolean(2) && stream.optInt("streamPublisherID") == c.userId()) {
                            streamId = key;
                            set(STREAMS, key, stream.put("mediaType", "audiovideo"));
                        }
                    }
                    if (streamId == null) {
                        streamId = addStream(c, "voip", "audio");
                    }
                    set(VOIP_USERS, id, args.getJSONObject(1).put("streamId", streamId));
                    break;
                }
                case "updateVoipUser":
                    if (current != null) {
                        set(VOIP_USERS, id, args.getJSONObject(1).put("streamId", current.getString("streamId")));
                    }
                    break;
                case "removeVoipUser":
                    if (current != null) {
                        delete(VOIP_USERS, id);
                        dropMedium(current.getString("streamId"), "video");
                    }
                    break;
                default:
                    break;
            }
        }

        /** A stream stops carrying one medium: one that carries both keeps [kept], one that carries only that medium goes. */
        private void dropMedium(String streamId, String kept) throws JSONException {
            JSONObject stream = so(STREAMS).optJSONObject(streamId);
            if (stream != null && stream.getString("mediaType").equals("audiovideo")) {
                set(STREAMS, streamId, stream.put("mediaType", kept));
            } else if (stream != null && !stream.getString("mediaType").equals(kept)) {
                delete(STREAMS, streamId);
            }
        }

        /** clientToServerCall [podId, event, args]: the pod's own calls, by the pod's type. */
        private void podCall(Connection c, int podId, String event, JSONArray args, int responder) throws JSONException {
            JSONObject pod = pod(podId);
            // the docked chat is a chat pod of its own, outside the layout
            String type = pod != null ? pod.getString("type") : so("presenters/all/DockPod_so").has(String.valueOf(podId)) ? "FtChat" : "";
            switch (type + "." + event) {
                case "FtChat.sendMessage":
                    chatMessage(c, podId, args);
                    break;
                case "FtChat.getHistory": {
                    JSONObject history = new JSONObject();
                    for (JSONObject m : chatHistory.getOrDefault(podId, List.of())) {
                        if (visible(c, m) && !(args.optBoolean(0) && m.getInt("type") == 0)) {
                            history.put(String.valueOf(history.length()), m);
                        }
                    }
                    c.respond(responder, true, new JSONObject().put("history", history));
                    break;
                }
                case "FtChat.retrieveTabData":
                    // A registered user's private tabs of former sessions: none are kept here.
                    c.serverToClientCall("FtChatClass" + podId, "receiveTabData",
                            new JSONArray().put(new JSONObject().put("tabs", new JSONArray())));
                    break;
                case "FtChat.setTypingStatus":
                    if (args.optBoolean(0)) {
                        set("public/all/" + podId + "_typing", String.valueOf(c.userId()), true);
                    } else {
                        delete("public/all/" + podId + "_typing", String.valueOf(c.userId()));
                    }
                    break;
                case "FtChat.showTimestamp":
                    if (!c.role().equals("viewer")) {
                        set("presenters/all/" + podId + "_settings", "showTimeStamp", args.optBoolean(0));
                    }
                    break;
                case "FtChat.clearHistory":
                    if (c.role().equals("owner")) {
                        chatHistory.remove(podId);
                        clear("public/all/chat_" + podId + "_snapshot_v2");
                        sendOn("public/all/chat_" + podId + "_snapshot_v2", "clearHistory");
                        sendOn("public/all/" + podId + "_message", "clearHistory");
                    }
                    break;
                case "FtQuestion.voteMade": {
                    String so = "public/all/" + podId + "_Question";
                    JSONObject info = so(so).optJSONObject("info");
                    if (info != null && "open".equals(so(so).optString("state")) && args.length() > 0) {
                        boolean multiple = "multiple-answer".equals(info.optString("type"));
                        set(so, c.voterId(), multiple ? args : args.get(0));
                    }
                    break;
                }
                case "FtQuestion.voteDeleted":
                    if (args.optString(0).equals(c.voterId()) || c.role().equals("owner")) {
                        delete("public/all/" + podId + "_Question", args.optString(0));
                    }
                    break;
                case "FtStage.createNewStream":
                    // The caller's camera: every client of the video pod learns its stream.
                    String streamId = addStream(c, "camera", "video");
                    set("public/all/" + podId + "_videoStreamIds", String.valueOf(c.userId()), new JSONObject()
                            .put("streamId", streamId).put("publishWidth", "320").put("publishHeight", "240"));
                    break;
                case "FtStage.RemoveStream": {
                    // The caller's camera goes: every client of the video pod learns so; a stream that
                    // also carries the caller's VoIP keeps its audio.
                    String ids = "public/all/" + podId + "_videoStreamIds";
                    JSONObject mine = so(ids).optJSONObject(String.valueOf(c.userId()));
                    if (mine != null) {
                        delete(ids, String.valueOf(c.userId()));
                        dropMedium(mine.getString("streamId"), "audio");
                    }
                    break;
                }
                case "QandA.submitQuestion": {
                    long id = nextId++;
                    set("presenters/all/" + podId + "_questions", String.valueOf(id), new JSONObject()
                            .put("submitterName", c.user.getString("fullName")).put("submitterID", c.userId())
                            .put("questionText", args.optString(3)).put("isPrivate", false)
                            .put("submitDate", System.currentTimeMillis()).put("order", id).put("questionID", id));
                    break;
                }
                case "Quiz.startQuiz":
                case "Quiz.onQuestionAnswered":
                case "Quiz.submitQuiz":
                    quizCall(c, podId, event, args);
                    break;
                case "Quiz.participantSwitchingBetweenQues":
                    break;
                case "Survey.startSurvey":
                case "Survey.onQuestionAnswered":
                case "Survey.submitSurvey":
                case "Survey.getSurveyData": {
                    JSONObject participant = surveys.computeIfAbsent(podId + "/" + c.userId(), k -> new JSONObject());
                    if (!participant.has("status")) {
                        participant.put("status", "not-started").put("answers", new JSONObject());
                    }
                    if (event.equals("startSurvey")) {
                        participant.put("status", "started");
                    } else if (event.equals("onQuestionAnswered")) {
                        JSONObject answers = new JSONObject();
                        for (int i = 0; i < args.getJSONArray(1).length(); i++) {
                            answers.put(String.valueOf(i), args.getJSONArray(1).getString(i));
                        }
                        participant.getJSONObject("answers").put(args.getString(0), new JSONObject().put("answers", answers));
                    } else if (event.equals("submitSurvey")) {
                        participant.put("status", "submitted");
                    }
                    c.respond(responder, true, participant);
                    break;
                }
                default:
                    c.respond(responder, false, new JSONObject().put("code", "NetConnection.Call.Failed")
                            .put("description", "Unknown call " + event + " on pod " + podId));
            }
        }

        /**
         * A quiz participant's record, under their ticket in the pod's participants shared object:
         * the answers by question id with whether they match the pod's correct answers, the score,
         * and on submission the time taken and the rank among those who submitted.
         */
        private void quizCall(Connection c, int podId, String event, JSONArray args) throws JSONException {
            String participants = "presenters/all/" + podId + "_participants";
            String ticket = c.ticketId;
            JSONObject me = so(participants).optJSONObject(ticket);
            if (me == null) {
                me = new JSONObject().put("name", c.user.getString("fullName")).put("answers", new JSONObject()).put("score", 0);
            }
            long now = System.currentTimeMillis();
            if (event.equals("startQuiz")) {
                me.put("quizStarted", true).put("startTime", now);
            } else if (event.equals("onQuestionAnswered") && !me.has("submitAction")) {
                // The client names the question by its place in questionsOrder and its choices by their
                // places in the question's optionsOrder; the key holds option ids.
                String questionId = args.getString(0);
                String id = so("presenters/all/" + podId + "_Quiz").getJSONArray("questionsOrder").optString(args.getInt(0));
                JSONArray order = so("presenters/all/" + podId + "_questions").getJSONObject(id).optJSONArray("optionsOrder");
                JSONArray correct = so("presenters/all/" + podId + "_answers").optJSONArray(id);
                JSONArray chosen = args.getJSONArray(1);
                JSONArray chosenIds = new JSONArray();
                for (int i = 0; i < chosen.length(); i++) {
                    chosenIds.put(order != null && chosen.opt(i) instanceof Integer ? order.opt(chosen.getInt(i)) : chosen.opt(i));
                }
                me.getJSONObject("answers").put(questionId, new JSONObject().put("answers", chosen)
                        .put("correct", correct != null && sameItems(correct, chosenIds)));
                int score = 0;
                for (String key : keys(me.getJSONObject("answers"))) {
                    score += me.getJSONObject("answers").getJSONObject(key).getBoolean("correct") ? 1 : 0;
                }
                me.put("score", score);
            } else if (event.equals("submitQuiz") && !me.has("submitAction")) {
                me.put("submitAction", "self").put("quizSubmitTime", now).put("completedIn", now - me.optLong("startTime", now));
            }
            set(participants, ticket, me);
            if (event.equals("submitQuiz")) {
                JSONObject all = so(participants);
                for (String key : keys(all)) {
                    JSONObject other = all.getJSONObject(key);
                    int rank = 1;
                    for (String k : keys(all)) {
                        JSONObject o = all.getJSONObject(k);
                        if (o.has("submitAction") && (o.getInt("score") > other.getInt("score")
                                || (o.getInt("score") == other.getInt("score") && o.optLong("completedIn") < other.optLong("completedIn")))) {
                            rank++;
                        }
                    }
                    if (other.has("submitAction") && other.optInt("rank") != rank) {
                        set(participants, key, other.put("rank", rank));
                    }
                }
            }
        }

        private boolean sameItems(JSONArray a, JSONArray b) {
            Set<String> x = new HashSet<>();
            Set<String> y = new HashSet<>();
            for (int i = 0; i < a.length(); i++) {
                x.add(a.optString(i));
            }
            for (int i = 0; i < b.length(); i++) {
                y.add(b.optString(i));
            }
            return x.equals(y);
        }

        /**
         * sendMessage [{type, text, toUID, color, typingStatus, messageElements, parentId}]. Everyone's
         * messages (type 0) go into the pod's snapshot shared object; presenters' (1), hosts' (5)
         * and private (2) messages, and typing statuses (6, 7) for those tabs, only to their readers.
         */
        private void chatMessage(Connection c, int podId, JSONArray args) throws JSONException {
            JSONObject in = args.optJSONObject(0) == null ? new JSONObject() : args.getJSONObject(0);
            int type = in.optInt("type");
            int to = in.optInt("toUID", -1);
            int typingStatus = in.optInt("typingStatus", -1);
            long parentId = in.optLong("parentId", -1);
            JSONObject message = new JSONObject().put("text", in.optString("text")).put("type", type).put("fromUID", c.userId())
                    .put("fromName", c.user.getString("fullName")).put("fromPID", c.user.opt("pID"))
                    .put("when", System.currentTimeMillis()).put("color", in.opt("color"))
                    .put("messageElements", in.opt("messageElements"));
            Connection recipient = users.get(to);
            if (type == 2) {
                if (recipient == null) {
                    return;
                }
                message.put("toUID", to).put("toName", recipient.user.getString("fullName")).put("toPID", recipient.user.opt("pID"));
            }
            if (typingStatus == 6 || typingStatus == 7) {
                message.put("typingStatus", typingStatus);
            } else {
                message.put("msgId", nextId++);
                for (JSONObject m : chatHistory.getOrDefault(podId, List.of())) {
                    if (m.getLong("msgId") == parentId) {
                        message.put("parentId", parentId).put("parentDetails", new JSONObject().put("fromName", m.get("fromName"))
                                .put("fromPID", m.opt("fromPID")).put("text", m.get("text")));
                    }
                }
                chatHistory.computeIfAbsent(podId, id -> new ArrayList<>()).add(message);
                if (type == 0) {
                    set("public/all/chat_" + podId + "_snapshot_v2", String.valueOf(message.getLong("msgId")), new JSONObject().put("data", message));
                    sendOn("public/all/" + podId + "_message", "message", message);
                    return;
                }
            }
            for (Connection reader : users.values()) {
                if (visible(reader, message)) {
                    reader.serverToClientCall("FtChatClass" + podId, "onReceiveMessage", new JSONArray().put(message));
                }
            }
        }

        private boolean visible(Connection reader, JSONObject message) throws JSONException {
            int type = message.getInt("type");
            return type == 0 || message.getInt("fromUID") == reader.userId()
                    || (type == 2 && message.optInt("toUID") == reader.userId())
                    || (type == 1 && !reader.role().equals("viewer"))
                    || (type == 5 && reader.role().equals("owner"));
        }
    }
}
