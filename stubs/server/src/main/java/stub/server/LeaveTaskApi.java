// Stand-in for the app's backend (REST): leave requests and tasks (attachments, queries, reports), kept per company.
package stub.server;

import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import static stub.server.StubServer.obj;

public final class LeaveTaskApi {
    private LeaveTaskApi() {
    }

    // One leave request; approved is null while pending.
    public static class Leave {
        public int id, empId;
        public Date from, to, entry = new Date();
        public double days;
        public String reason = "", lat = "0.0", lng = "0.0";
        public Boolean approved;
    }

    // One task: type, priority and status are indexes into TYPES, PRIORITIES and STATUSES.
    public static class Task {
        public int id, empId, reporterId, typeId = 1, priorityId = 3, statusId = TODO;
        public String title, description = "", file = NO_FILE, timeTaken;
        public Date created = new Date();
    }

    // An employee's query on a task and the admin's reply (null until answered).
    public static class Query {
        public int id, taskId, empId;
        public String comment, reply;
        public Date created = new Date(), replied;
    }

    public static final int TODO = 1, IN_PROGRESS = 2, COMPLETED = 3;
    public static final String[] STATUSES = {null, "To Do", "In Progress", "Completed"};
    public static final String[] PRIORITIES = {null, "Critical", "High", "Medium", "Low"};
    public static final String[] TYPES = {null, "Development", "Meeting", "Field Visit", "Support", "Other"};
    public static final String NO_FILE = "No File";

    private static class Data {
        final List<Leave> leaves = new ArrayList<>();
        final List<Task> tasks = new ArrayList<>();
        final List<Query> queries = new ArrayList<>();
    }

    private static final Map<Store.Customer, Data> DATA = new WeakHashMap<>();
    private static final AtomicInteger LEAVE_IDS = new AtomicInteger(1), TASK_IDS = new AtomicInteger(1), QUERY_IDS = new AtomicInteger(1);

    static void register(StubServer s) {
        Store st = s.store;
        AttendanceApi.onLeave = (sv, u, day) -> onLeave(sv.store.customerOf(u), u.id, day);

        s.route("getEmployeeLeaves/{EMP_ID}", r -> {
            Store.User u = user(r, r.integer("EMP_ID"));
            List<Object> rows = new ArrayList<>();
            if (u != null) for (Leave l : newestFirst(leaves(st.customerOf(u)))) if (l.empId == u.id) rows.add(row(s, l));
            return rows;
        });

        s.route("insertEmployeeLeave/{EMP_ID}/{LEAVE_DATE}/{LEAVE_TO_DATE}/{NUM_OF_DAYS}/{REASON_VC}/{LOCATION_LAT}/{LOCATION_LONG}", r -> {
            Store.User u = user(r, r.integer("EMP_ID"));
            if (u == null) return obj("message", "Employee not found");
            Date from = Dates.parse(Dates.OPERATE, r.str("LEAVE_DATE")), to = Dates.parse(Dates.OPERATE, r.str("LEAVE_TO_DATE"));
            double days = r.dbl("NUM_OF_DAYS");
            String reason = Store.clean(r.str("REASON_VC"));
            if (to.before(from)) return obj("message", "Leave to date is before the from date");
            if (days <= 0) return obj("message", "Number of days must be more than 0");
            if (reason.isEmpty()) return obj("message", "Please give a reason");
            for (Leave l : leaves(st.customerOf(u)))
                if (l.empId == u.id && !Boolean.FALSE.equals(l.approved) && !to.before(l.from) && !from.after(l.to))
                    return obj("message", "Leave already applied from " + Dates.operate(l.from) + " to " + Dates.operate(l.to), "leavedetail", row(s, l));
            Leave l = addLeave(s, u, from, to, days, reason, null);
            l.lat = r.str("LOCATION_LAT");
            l.lng = r.str("LOCATION_LONG");
            Store.User admin = st.admin(st.customerOf(u));
            s.sockets.notify(admin != null ? admin.adminEmpId : r.integer("ADMIN_UQ_ID"), "Leave Applied",
                    u.name + " applied for " + l.days + " day(s) of leave from " + Dates.operate(from) + " to " + Dates.operate(to), SocketHub.LEAVE_APPLIED);
            return obj("message", "success");
        });

        s.route("getEmployeeLeavesForAdmin", r -> {
            List<Object> rows = new ArrayList<>();
            for (Leave l : newestFirst(leaves(customer(r)))) rows.add(row(s, l));
            return rows;
        });

        s.route("updateEmployeeLeaveStatus/{T_EMP_LEAVE_ID}/{STATUS}", r -> {
            int id = r.integer("T_EMP_LEAVE_ID"), status = r.integer("STATUS");
            Leave l = null;
            for (Leave x : leaves(customer(r))) if (x.id == id) l = x;
            if (l == null) return obj("response", "Leave not found");
            if (status != 0 && status != 1) return obj("response", "Invalid status");
            l.approved = status == 1;
            Store.User u = st.user(l.empId);
            String word = l.approved ? "approved" : "rejected";
            if (u != null) s.sockets.notify(u.adminEmpId, "Leave " + word,
                    "Your leave from " + Dates.operate(l.from) + " to " + Dates.operate(l.to) + " has been " + word, SocketHub.LEAVE_DECIDED);
            return obj("response", "success");
        });

        s.route("getTaskStatus", r -> items(STATUSES));
        s.route("getTaskPriority", r -> items(PRIORITIES));
        s.route("getTaskType", r -> items(TYPES));

        s.route("getEmployeeCurrentDayTask/{EMPLOYEE_ID}", r -> {
            Date today = Dates.startOfDay(new Date());
            return taskRows(r, r.integer("EMPLOYEE_ID"), t -> !t.created.before(today));
        });
        s.route("getEmployeePendingTask/{EMPLOYEE_ID}", r -> taskRows(r, r.integer("EMPLOYEE_ID"), t -> t.statusId != COMPLETED));
        s.route("getSelectedEmployeeTasks/{EMPLOYEE_ID}", r -> taskRows(r, r.integer("EMPLOYEE_ID"), t -> true));
        s.route("getParticularStatusTask", r -> {
            String date = r.need("DATE");
            Date day = date.equalsIgnoreCase("Admin") ? null : Dates.parse(Dates.OPERATE, date);
            int status = r.integer("TASK_STATUS");
            return taskRows(r, r.integer("EMPLOYEE_ID"), t -> t.statusId == status && (day == null || Dates.startOfDay(t.created).equals(day)));
        });

        s.route("insertEmployeeTask", r -> {
            Store.User u = user(r, r.integer("EMPLOYEE_ID"));
            if (u == null) return obj("message", "Employee not found");
            String title = Store.clean(r.str("TASK_TITLE_VC"));
            int type = r.integer("TASK_TYPE_ID"), priority = r.integer("PRIORITY_ID");
            if (priority < 1 || priority >= PRIORITIES.length) priority = index(PRIORITIES, r.str("TASK_PRIORITY_VC", ""));
            if (title.isEmpty()) return obj("message", "Task title is empty");
            if (type < 1 || type >= TYPES.length) return obj("message", "Unknown task type");
            if (priority < 1) return obj("message", "Unknown priority");
            Upload f = upload(r, "task");
            Task t = addTask(s, u, st.user(r.integer("REPORTER_ID")), title, Store.clean(r.str("TASK_DESCRIPTION_VC")), type, priority);
            if (f != null) {
                String path = "uploads/tasks/" + f.name;
                t.file = putFile(s, st.files.containsKey(path) ? "uploads/tasks/" + t.id + "_" + f.name : path, f.data);
            }
            s.sockets.notify(u.adminEmpId, "New Task", t.title + " (" + PRIORITIES[t.priorityId] + ")", SocketHub.TASK_CREATED);
            return obj("message", "success");
        });

        s.route("updateEmployeeTask", r -> {
            Task t = task(r, r.integer("TASK_CREATED_ID"));
            int status = r.integer("STATUS_ID");
            String time = r.str("TIME_TAKEN");
            if (t == null || t.empId != r.integer("EMPLOYEE_ID")) return obj("message", "Task not found");
            if (status < 1 || status >= STATUSES.length) return obj("message", "Unknown status");
            if (time != null && !time.matches("\\d{1,2}:\\d{2}")) return obj("message", "Time taken must be HH:mm");
            t.statusId = status;
            t.timeTaken = status == COMPLETED ? time : null;
            Store.User admin = st.user(t.reporterId), u = st.user(t.empId);
            if (admin == null) admin = st.admin(customer(r));
            s.sockets.notify(admin != null ? admin.adminEmpId : r.integer("ADMIN_UQ_ID"), "Task " + STATUSES[status],
                    (u != null ? u.name : r.str("EMP_NAME", "")) + " set \"" + t.title + "\" to " + STATUSES[status], SocketHub.TASK_CHANGED);
            return obj("message", "success");
        });

        s.route("getTaskQueries/{TASK_CREATED_ID}", r -> {
            Task t = task(r, r.integer("TASK_CREATED_ID"));
            List<Object> rows = new ArrayList<>();
            if (t != null) for (Query q : queries(customer(r))) if (q.taskId == t.id)
                rows.add(obj("TASK_COMMENT_ID", q.id, "COMMENT_VC", q.comment, "CREATED_DATE", Dates.created(q.created), "REPLY_VC", q.reply,
                        "REPLY_TIME", Dates.created(q.replied), "TASK_CREATED_ID", t.id, "EMPLOYEE_ID", q.empId,
                        "TASK_TYPE_VC", TYPES[t.typeId], "STATUS_VC", STATUSES[t.statusId], "PRIORITY_VC", PRIORITIES[t.priorityId]));
            return rows;
        });

        s.route("insertEmployeeTaskComment", r -> {
            Task t = task(r, r.integer("TASK_CREATED_ID"));
            String comment = Store.clean(r.str("COMMENT_VC"));
            if (t == null || t.empId != r.integer("EMPLOYEE_ID")) return obj("message", "Task not found");
            if (comment.isEmpty()) return obj("message", "Query is empty");
            addQuery(s, t, comment);
            return obj("message", "success");
        });

        s.route("insertTaskCommentReply", r -> {
            JsonObject d = StubServer.GSON.fromJson(r.need("data"), JsonObject.class);
            String reply = d == null || !d.has("REPLY_VC") ? "" : Store.clean(d.get("REPLY_VC").getAsString());
            Query q = null;
            if (d != null && d.has("TASK_COMMENT_ID")) for (Query x : queries(customer(r))) if (x.id == d.get("TASK_COMMENT_ID").getAsInt()) q = x;
            if (q == null) return obj("response", "Query not found");
            if (reply.isEmpty()) return obj("response", "Reply is empty");
            q.reply = reply;
            q.replied = new Date();
            return obj("response", "success");
        });

        s.route("getTaskReportForEmployee", r -> {
            Store.User u = user(r, r.integer("EMPLOYEE_ID"));
            Date from = r.str("FROM_DATE") == null ? null : Dates.parse(Dates.OPERATE, r.str("FROM_DATE"));
            Date to = r.str("TO_DATE") == null ? null : Dates.parse(Dates.OPERATE, r.str("TO_DATE"));
            Map<Date, int[]> days = new TreeMap<>((a, b) -> b.compareTo(a));
            if (u != null) for (Task t : tasks(st.customerOf(u))) {
                Date day = Dates.startOfDay(t.created);
                if (t.empId != u.id || from != null && day.before(from) || to != null && day.after(to)) continue;
                int[] n = days.computeIfAbsent(day, k -> new int[5]);
                n[t.statusId]++;
                if (t.timeTaken != null) n[4] += minutes(t.timeTaken);
            }
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<Date, int[]> e : days.entrySet()) {
                int[] n = e.getValue();
                rows.add(obj("CREATED_DATE", Dates.created(e.getKey()), "TODO_COUNT", n[TODO], "INPROG_COUNT", n[IN_PROGRESS], "COMPLETE_COUNT", n[COMPLETED],
                        "TIME_TAKEN", String.format(java.util.Locale.ROOT, "%02d:%02d", n[4] / 60, n[4] % 60)));
            }
            return rows;
        });

        s.route("getTaskReport", r -> {
            Store.Customer c = customer(r);
            List<Object> rows = new ArrayList<>();
            for (Store.User u : st.employees(c)) {
                if (u.status == 2) continue;
                int[] n = new int[4];
                for (Task t : tasks(c)) if (t.empId == u.id) n[t.statusId]++;
                for (Query q : queries(c)) if (q.empId == u.id) n[0]++;
                rows.add(obj("EMPLOYEE_ID", u.id, "EMPLOYEE_VC", u.name, "TODO_COUNT", n[TODO], "INPROG_COUNT", n[IN_PROGRESS], "COMPLETE_COUNT", n[COMPLETED], "QUERY_COUNT", n[0]));
            }
            return rows;
        });

        // The app sends a\b\c%20d.pdf URL-encoded as one segment, which the router has decoded once already.
        s.route("download/{path}", r -> {
            String path = r.need("path").replace('\\', '/').replace("%20", " ");
            byte[] data = st.files.get(path.startsWith("/") ? path.substring(1) : path);
            if (data == null) return StubServer.Reply.json(404, obj("message", "File not found", "response", "error"));
            String type = URLConnection.guessContentTypeFromName(path);
            return new StubServer.Reply(200, type != null ? type : "application/octet-stream", data);
        });
    }

    // The live lists of a company, oldest first; callers hold the store lock (routes always do).
    public static List<Leave> leaves(Store.Customer c) {
        return data(c).leaves;
    }

    public static List<Task> tasks(Store.Customer c) {
        return data(c).tasks;
    }

    public static List<Query> queries(Store.Customer c) {
        return data(c).queries;
    }

    // Whether an approved leave of the employee covers the day.
    public static boolean onLeave(Store.Customer c, int empId, Date day) {
        Date d = Dates.startOfDay(day);
        for (Leave l : leaves(c)) if (l.empId == empId && Boolean.TRUE.equals(l.approved) && !d.before(l.from) && !d.after(l.to)) return true;
        return false;
    }

    // Seeding (tests) and the routes: a leave from..to (dates at 00:00), approved true/false/null (pending).
    public static Leave addLeave(StubServer s, Store.User u, Date from, Date to, double days, String reason, Boolean approved) {
        synchronized (s.store) {
            Leave l = new Leave();
            l.id = LEAVE_IDS.getAndIncrement();
            l.empId = u.id;
            l.from = Dates.startOfDay(from);
            l.to = Dates.startOfDay(to);
            l.days = days;
            l.reason = reason;
            l.approved = approved;
            leaves(s.store.customerOf(u)).add(l);
            return l;
        }
    }

    // A new "To Do" task for emp, created now; set statusId, created, timeTaken or file afterwards as needed.
    public static Task addTask(StubServer s, Store.User emp, Store.User reporter, String title, String description, int typeId, int priorityId) {
        synchronized (s.store) {
            Task t = new Task();
            t.id = TASK_IDS.getAndIncrement();
            t.empId = emp.id;
            t.reporterId = reporter != null ? reporter.id : 0;
            t.title = title;
            t.description = description;
            t.typeId = typeId;
            t.priorityId = priorityId;
            tasks(s.store.customerOf(emp)).add(t);
            return t;
        }
    }

    public static Query addQuery(StubServer s, Task t, String comment) {
        synchronized (s.store) {
            Query q = new Query();
            q.id = QUERY_IDS.getAndIncrement();
            q.taskId = t.id;
            q.empId = t.empId;
            q.comment = comment;
            queries(s.store.customerOf(s.store.user(t.empId))).add(q);
            return q;
        }
    }

    // Stores a file for /download/ and returns its path.
    public static String putFile(StubServer s, String path, byte[] data) {
        synchronized (s.store) {
            s.store.files.put(path, data);
            return path;
        }
    }

    // One file part of a multipart/form-data body: the part named `field` (any file part if null), or null.
    public static class Upload {
        public final String name;
        public final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    public static Upload upload(Req r, String field) throws java.io.IOException {
        String type = r.header("Content-Type");
        int b = type == null || !type.startsWith("multipart/") ? -1 : type.indexOf("boundary=");
        if (b < 0) return null;
        byte[] body = r.body(), delim = ("--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = find(body, delim, 0); at >= 0; ) {
            int next = find(body, delim, at + delim.length), headEnd = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
            String name = param(head, "name"), file = param(head, "filename");
            if (file != null && (field == null || field.equals(name))) {
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                file = file.substring(Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\')) + 1).replace('#', '_');
                return new Upload(file.isEmpty() ? "file" : file, data);
            }
            at = next;
        }
        return null;
    }

    private static String param(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Data data(Store.Customer c) {
        if (c == null) throw new IllegalArgumentException("Unknown customer");
        return DATA.computeIfAbsent(c, k -> new Data());
    }

    private static Store.Customer customer(Req r) {
        Store.Customer c = r.customer();
        if (c == null) throw new IllegalArgumentException("Unknown customer");
        return c;
    }

    // A user of the caller's company (any company when the caller is unknown), or null.
    private static Store.User user(Req r, int id) {
        Store.User u = r.server.store.user(id);
        Store.Customer c = r.customer();
        return u == null || c != null && u.customerId != c.id ? null : u;
    }

    private static Task task(Req r, int id) {
        for (Task t : tasks(customer(r))) if (t.id == id) return t;
        return null;
    }

    private static List<Leave> newestFirst(List<Leave> in) {
        List<Leave> out = new ArrayList<>(in);
        out.sort((a, b) -> b.from.compareTo(a.from));
        return out;
    }

    private static Map<String, Object> row(StubServer s, Leave l) {
        Store.User u = s.store.user(l.empId);
        return obj("T_EMP_LEAVE_ID", l.id, "EMP_ID", l.empId, "LEAVE_DATE", Dates.operate(l.from), "LEAVE_TO_DATE", Dates.operate(l.to),
                "NUM_OF_DAYS", l.days, "REASON_VC", l.reason, "LOCATION_LAT", l.lat, "LOCATION_LONG", l.lng, "ENTRY_DATE", Dates.created(l.entry),
                "LEAVE_APPROVAL_STATUS", l.approved, "ADMIN_EMP_ID", u != null ? u.adminEmpId : 0, "EMPLOYEE_VC", u != null ? u.name : "",
                "SERVER_TIME", Dates.created(Dates.startOfDay(new Date())));
    }

    // The employee's tasks that pass `keep`, newest first.
    private static List<Object> taskRows(Req r, int empId, Predicate<Task> keep) {
        Store.User u = user(r, empId);
        List<Object> rows = new ArrayList<>();
        if (u == null) return rows;
        Store.Customer c = r.server.store.customerOf(u);
        for (Task t : tasks(c)) {
            if (t.empId != u.id || !keep.test(t)) continue;
            int n = 0;
            for (Query q : queries(c)) if (q.taskId == t.id) n++;
            rows.add(0, obj("TASK_CREATED_ID", t.id, "TASK_TITLE_VC", t.title, "TASK_DESCRIPTION_VC", t.description, "TASK_TYPE_VC", TYPES[t.typeId],
                    "STATUS_VC", STATUSES[t.statusId], "PRIORITY_VC", PRIORITIES[t.priorityId], "CREATED_DATE", Dates.created(t.created),
                    "FILE_ATTACHMENT_VC", t.file, "QUERY_COUNT", n == 0 ? null : n, "EMPLOYEE_ID", t.empId, "EMPLOYEE_VC", u.name,
                    "REPORTER_ID", t.reporterId, "TIME_TAKEN", t.timeTaken));
        }
        return rows;
    }

    private static List<Object> items(String[] names) {
        List<Object> rows = new ArrayList<>();
        for (int i = 1; i < names.length; i++) rows.add(obj("ITEM_ID", i, "ITEM_NAME", names[i]));
        return rows;
    }

    private static int index(String[] names, String name) {
        for (int i = 1; i < names.length; i++) if (names[i].equalsIgnoreCase(name.trim())) return i;
        return -1;
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }
}
