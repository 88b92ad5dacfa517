// Stand-in for the app's backend (REST and socket.io): chat messages, live locations and geofence enter/exit events.
package stub.server;

import com.corundumstudio.socketio.MultiTypeArgs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stub.server.StubServer.obj;

public final class MessageLocationApi {
    public static class Message {
        public int id, from, to;
        public String fromName, text;
        public long time;
        public boolean seen;
    }

    public static class Fix {
        public int uid;
        public double lat, lng;
        public boolean mock;
        public String schema;
        public Date time = new Date();
    }

    public static class GeoEvent {
        public int id, employeeId, customerId;
        public String type, name, place;
        public double lat, lng;
        public boolean mock;
        public Date time = new Date();
    }

    private static final Map<StubServer, MessageLocationApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer s;
    private final Store st;
    private final List<Message> messages = new ArrayList<>();
    private final Map<Integer, Fix> fixes = new HashMap<>();
    private final List<GeoEvent> geoEvents = new ArrayList<>();
    private int nextMessage = 1, nextGeo = 1;

    private MessageLocationApi(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    // This topic's data of one running server (for tests and other topics).
    public static MessageLocationApi of(StubServer s) {
        return BY_SERVER.get(s);
    }

    static void register(StubServer s) {
        MessageLocationApi a = new MessageLocationApi(s);
        BY_SERVER.put(s, a);
        a.routes();
    }

    private void routes() {
        s.route("countMessages/{id}", r -> {
            int me = r.integer("id");
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (Message m : messages) if (m.to == me && !m.seen) counts.merge(m.from, 1, Integer::sum);
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) rows.add(obj("MESSAGE_FROM", e.getKey(), "MESSAGE_COUNT", e.getValue()));
            return rows;
        });
        s.route("retrieveMessages/{senderId}/{recieverId}", r -> {
            List<Object> rows = new ArrayList<>();
            for (Message m : between(r.integer("senderId"), r.integer("recieverId")))
                rows.add(obj("ID", m.id, "MESSAGE_TO", m.to, "MESSAGE_FROM", m.from, "MESSAGE", m.text, "TIME", m.time, "seen", String.valueOf(m.seen)));
            return rows;
        });
        s.route("updateLastSeen/{userId}/{toId}", r -> {
            markSeen(r.integer("userId"), r.integer("toId"));
            return obj("message", "success");
        });
        s.route("getEmployeeProfilePic/{EMPLOYEE_ID}", r -> {
            Store.User u = st.user(r.integer("EMPLOYEE_ID"));
            return obj("response", u == null || u.profilePic == null || u.profilePic.isEmpty() ? "error" : u.profilePic);
        });
        s.route("getLastLocation", r -> {
            Fix f = fixes.get(r.integer("uid"));
            List<Object> rows = new ArrayList<>();
            if (f != null) rows.add(obj("EMPLOYEE_ID", f.uid, "LATITUDE", f.lat, "LONGITUDE", f.lng, "IS_MOCK_LOCATION", f.mock, "DATE_TIME_VC", Dates.created(f.time)));
            return rows;
        });
        s.route("getGeoFenceDataById", r -> {
            List<Object> rows = new ArrayList<>();
            for (GeoEvent g : geoEvents(r.integer("id")))
                rows.add(obj("ID", g.id, "EMPLOYEE_ID", g.employeeId, "TYPE", g.type, "LATITUDE", g.lat, "LONGITUDE", g.lng,
                        "DATE_TIME_VC", Dates.created(g.time), "IS_MOCK_LOCATION", String.valueOf(g.mock)));
            return rows;
        });

        // {MESSAGE_TO, MESSAGE_FROM, MESSAGE_FROM_NAME?, MESSAGE} as an object (or JSON text).
        s.sockets.on("new message", Object.class, (c, data, ack) -> {
            Map<String, Object> m = map(data);
            if (m == null || integer(m.get("MESSAGE_TO"), 0) <= 0 || integer(m.get("MESSAGE_FROM"), 0) <= 0) return;
            send(integer(m.get("MESSAGE_FROM"), 0), integer(m.get("MESSAGE_TO"), 0), text(m.get("MESSAGE_FROM_NAME")), text(m.get("MESSAGE")));
        });
        // JSON text {uid, latitude, longitude, isMockLocation, databaseName, schemaName}.
        s.sockets.on("send location", Object.class, (c, data, ack) -> {
            Map<String, Object> m = map(data);
            if (m == null || integer(m.get("uid"), -1) < 0) return;
            location(integer(m.get("uid"), -1), dbl(m.get("latitude")), dbl(m.get("longitude")), bool(m.get("isMockLocation")), text(m.get("schemaName")));
        });
        // (custRegId String or int, location JSON text, databaseName, schemaName, userName, address).
        s.sockets.io.addMultiTypeEventListener("emitgeofencelocation", (c, args, ack) -> {
            synchronized (st) {
                if (s.verbose) System.out.println("[socket] emitgeofencelocation " + args.size() + " args");
                Map<String, Object> loc = map(arg(args, 1));
                if (loc == null) return;
                geofence(integer(loc.get("EMPLOYEE_ID"), -1), text(loc.get("TYPE")), dbl(loc.get("LATITUDE")), dbl(loc.get("LONGITUDE")),
                        bool(loc.get("IS_MOCK_LOCATION")), integer(arg(args, 0), -1), text(arg(args, 4)), text(arg(args, 5)));
            }
        }, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    // Stores a chat message (history only, no push); time in epoch ms.
    public Message addMessage(int fromAdminEmpId, int toAdminEmpId, String text, long time) {
        synchronized (st) {
            Message m = new Message();
            m.id = nextMessage++;
            m.from = fromAdminEmpId;
            m.to = toAdminEmpId;
            m.text = text == null ? "" : text;
            m.time = time;
            messages.add(m);
            return m;
        }
    }

    // A message as if sent live: stored, relayed as `received` to the receiver's room, plus a `notification`.
    public Message send(int fromAdminEmpId, int toAdminEmpId, String fromName, String text) {
        synchronized (st) {
            Message m = addMessage(fromAdminEmpId, toAdminEmpId, text, System.currentTimeMillis());
            m.fromName = fromName;
            s.sockets.toUser(m.to, "received", obj("MESSAGE_TO", m.to, "MESSAGE_FROM", m.from, "MESSAGE", m.text, "TIME", m.time));
            Store.User sender = st.userByAdminEmpId(m.from);
            String title = !Store.clean(fromName).isEmpty() ? fromName : sender != null ? sender.name : "New message";
            s.sockets.notify(m.to, title, m.text, SocketHub.MESSAGE);
            return m;
        }
    }

    // Both directions between two ADMIN_EMP_IDs, oldest first.
    public List<Message> between(int a, int b) {
        synchronized (st) {
            List<Message> out = new ArrayList<>();
            for (Message m : messages) if ((m.from == a && m.to == b) || (m.from == b && m.to == a)) out.add(m);
            out.sort((x, y) -> Long.compare(x.time, y.time));
            return out;
        }
    }

    // Marks what `from` sent to `me` as read.
    public void markSeen(int me, int from) {
        synchronized (st) {
            for (Message m : messages) if (m.to == me && m.from == from) m.seen = true;
        }
    }

    // Keeps the last fix of employee uid and relays it to the watchers' room; schema null = the employee's company schema.
    public Fix location(int uid, double lat, double lng, boolean mock, String schema) {
        synchronized (st) {
            Store.User u = st.user(uid);
            Fix f = new Fix();
            f.uid = uid;
            f.lat = lat;
            f.lng = lng;
            f.mock = mock;
            f.schema = schema != null ? schema : u != null ? st.customerOf(u).schema : "";
            fixes.put(uid, f);
            s.sockets.emit(SocketHub.watchRoom(uid), "location recieved",
                    obj("uid", uid, "schemaName", f.schema, "latitude", lat, "longitude", lng, "isMockLocation", mock));
            return f;
        }
    }

    public Fix lastLocation(int uid) {
        synchronized (st) {
            return fixes.get(uid);
        }
    }

    // Stores an enter ("In") or exit ("Out") of an employee and sends `geofencenotification` to the company room.
    // customerId <= 0 and a blank name are taken from the employee's record.
    public GeoEvent geofence(int employeeId, String type, double lat, double lng, boolean mock, int customerId, String name, String place) {
        synchronized (st) {
            Store.User u = st.user(employeeId);
            GeoEvent g = new GeoEvent();
            g.id = nextGeo++;
            g.employeeId = employeeId;
            g.type = "in".equalsIgnoreCase(Store.clean(type)) ? "In" : "Out";
            g.lat = lat;
            g.lng = lng;
            g.mock = mock;
            g.customerId = customerId > 0 || u == null ? customerId : u.customerId;
            g.name = !Store.clean(name).isEmpty() || u == null ? Store.clean(name) : u.name;
            g.place = place == null ? "" : place;
            geoEvents.add(g);
            String json = StubServer.GSON.toJson(obj("EMPLOYEE_ID", employeeId, "IS_MOCK_LOCATION", String.valueOf(mock), "TYPE", g.type.toUpperCase()));
            s.sockets.toCustomer(g.customerId, "geofencenotification", json, g.name, g.place);
            return g;
        }
    }

    // The enter/exit rows of one employee, newest first.
    public List<GeoEvent> geoEvents(int employeeId) {
        synchronized (st) {
            List<GeoEvent> out = new ArrayList<>();
            for (GeoEvent g : geoEvents) if (g.employeeId == employeeId) out.add(0, g);
            return out;
        }
    }

    // A socket payload as a map: an object as is, JSON text parsed; null otherwise.
    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        if (o instanceof String) {
            try {
                o = StubServer.GSON.fromJson((String) o, Object.class);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    private static Object arg(MultiTypeArgs args, int i) {
        return i < args.size() ? args.get(i) : null;
    }

    private static String text(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static int integer(Object o, int def) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return o == null ? def : (int) Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(Object o) {
        return o instanceof Boolean ? (Boolean) o : o != null && ("true".equalsIgnoreCase(String.valueOf(o).trim()) || "1".equals(String.valueOf(o).trim()));
    }
}
