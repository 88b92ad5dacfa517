// Stand-in for the app's backend (socket.io): rooms per person, per company and per watched employee, plus emit helpers.
package stub.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;

public class SocketHub {
    public static final String WATCH_PREFIX = "0x123351";
    public static final String TASK_CREATED = "taskCreateNotification", TASK_CHANGED = "taskStatusChanged",
            LEAVE_DECIDED = "leaveApprovalNotification", LEAVE_APPLIED = "leaveAppliedNotification", MESSAGE = "messageNotification";

    public final SocketIOServer io;
    private final StubServer server;

    SocketHub(StubServer server, int port) {
        this.server = server;
        Configuration config = new Configuration();
        config.setHostname(StubServer.HOST);
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.addConnectListener(c -> {
            c.set("token", c.getHandshakeData().getSingleUrlParam("token"));
            log("connect " + c.getSessionId() + " token=" + c.get("token"));
        });
        on("joinmessageroom", Object.class, (c, id, ack) -> c.joinRoom(userRoom(id)));
        on("leavemessageroom", Object.class, (c, id, ack) -> c.leaveRoom(userRoom(id)));
        on("joinnotificationroom", Object.class, (c, id, ack) -> c.joinRoom(customerRoom(id)));
        on("join room", Object.class, (c, room, ack) -> c.joinRoom(String.valueOf(room)));
        on("leave room", Object.class, (c, room, ack) -> c.leaveRoom(String.valueOf(room)));
    }

    void start() {
        io.start();
    }

    void stop() {
        io.stop();
    }

    // Room of one person, by ADMIN_EMP_ID.
    public static String userRoom(Object adminEmpId) {
        return "user:" + String.valueOf(adminEmpId).trim();
    }

    // Room of one company, by CUSTOMER_REG_ID.
    public static String customerRoom(Object customerRegId) {
        return "customer:" + String.valueOf(customerRegId).trim();
    }

    // Room of a watched employee, by employeeId.
    public static String watchRoom(int employeeId) {
        return WATCH_PREFIX + employeeId;
    }

    // Adds a listener that runs while holding the store lock, like the REST handlers.
    public <T> void on(String event, Class<T> type, DataListener<T> listener) {
        io.addEventListener(event, type, (c, data, ack) -> {
            log(event + " " + data);
            synchronized (server.store) {
                listener.onData(c, data, ack);
            }
        });
    }

    // The user behind a connection (socket `token` query = the getTokenAndDb token), or null.
    public Store.User userOf(SocketIOClient c) {
        return server.store.userByToken(c.get("token"));
    }

    public void emit(String room, String event, Object... args) {
        log("emit " + event + " to " + room);
        io.getRoomOperations(room).sendEvent(event, args);
    }

    public void toUser(int adminEmpId, String event, Object... args) {
        emit(userRoom(adminEmpId), event, args);
    }

    public void toCustomer(int customerRegId, String event, Object... args) {
        emit(customerRoom(customerRegId), event, args);
    }

    // System notification on the target's phone: positional Strings (title, message, type).
    public void notify(int adminEmpId, String title, String message, String type) {
        toUser(adminEmpId, "notification", title, message, type);
    }

    private void log(String s) {
        if (server.verbose) System.out.println("[socket] " + s);
    }
}
