// Stand-in for the app's backend (REST): the admin's organisation (employees, branches, departments, holidays, plan links, user rights).
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import static stub.server.StubServer.obj;

public final class AdminApi {
    // getAllModules rows in order: module id, parent id (0 = parent), name, the employee home tile it stands for.
    // 3 (leave), 10 (today's tasks) and 11 (pending tasks) are the ids the employee screens check; product types 1 and 2 use the first 4 rows.
    static final Object[][] MODULES = {
            {1, 0, "Attendance", null}, {2, 1, "Mark Attendance", "mark_attendance_tile"}, {3, 1, "Leave", "employee_leave_tile"},
            {4, 1, "Attendance Report", "attendance_report_tile"}, {5, 1, "Messages", "employee_message_tile"},
            {6, 0, "Leads", null}, {7, 6, "View Leads", "employee_lead_tile"},
            {9, 0, "Tasks", null}, {10, 9, "Today's Tasks", "today_task_tile"}, {11, 9, "Pending Tasks", "pending_task_tile"},
            {12, 9, "Task Report", "task_report_tile"}};
    // View rights, sorted by module: module id, screen (class simple name), R.id name on its layout, VIEW_VC, label.
    static final Object[][] VIEWS = {
            {3, "EmployeeLeaveActivity", "add_employee_leave", "TextView", "Apply Leave"},
            {3, "EmployeeLeaveActivity", "employee_leave_list", "RecyclerView", "Leave History"},
            {10, "EmployeeTodayTaskPendingTaskActivity", "employeeTasksList", "RecyclerView", "Today's Task List"},
            {11, "EmployeeTodayTaskPendingTaskActivity", "pendingEmployeeTasksList", "RecyclerView", "Pending Task List"}};

    public static class Item {
        public final int id;
        public final String name;

        Item(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Holiday {
        public int id, branchId;
        public String title, description;
        public Date from, to;
    }

    // One employee's rights: module on/off and, per VIEWS row, a view-rights id and its status.
    static class Rights {
        final Map<Integer, Boolean> modules = new LinkedHashMap<>();
        final int[] viewIds = new int[VIEWS.length];
        final boolean[] views = new boolean[VIEWS.length];
    }

    private static final Map<StubServer, AdminApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final Store st;
    private final Outbox out;
    private final Map<Integer, List<Item>> branches = new HashMap<>(), departments = new HashMap<>();
    private final Map<Integer, List<Holiday>> holidays = new HashMap<>();
    private final Map<Integer, Rights> rights = new HashMap<>();
    private final Map<String, String> shortUrls = new HashMap<>();
    private int nextItem = 1, nextHoliday = 1, nextViewRight = 1;

    private AdminApi(Store st, Outbox out) {
        this.st = st;
        this.out = out;
    }

    // This topic's data of one running server (for tests and other topics).
    public static AdminApi of(StubServer s) {
        return BY_SERVER.get(s);
    }

    static void register(StubServer s) {
        AdminApi a = new AdminApi(s.store, s.outbox);
        BY_SERVER.put(s, a);
        a.routes(s);
    }

    private void routes(StubServer s) {
        s.route("getEmployeeStatus", r -> {
            Store.Customer c = customer(r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : st.employees(c)) rows.add(statusRow(c, u));
            return rows;
        });

        s.route("getEmployeeCountByStatus", r -> {
            int[] n = new int[3];
            for (Store.User u : st.employees(customer(r))) if (u.status >= 0 && u.status <= 2) n[u.status]++;
            return obj("ACTIVE", n[1], "SUSPENDED", n[0], "REMOVED", n[2]);
        });

        s.route("updateEmpStatus/{STATUS}/{EMPLOYEE_ID}", r -> {
            int status = r.integer("STATUS");
            Store.User u = employee(customer(r), r.integer("EMPLOYEE_ID"));
            if (u == null || status < 0 || status > 2) return obj("response", "fail");
            u.status = status;
            return obj("response", "success");
        });

        s.route("insertEmployee/{CLASS_NAME_VC}/{DEPARTMENT_ID}/{DEPARTMENT_NAME_VC}/{EMPLOYEE_NAME_VC}/{CLASS_SECTION_VC}/{USER_NAME_VC}/{PASSWORD_VC}/{IN_TIME_VC}/{OUT_TIME_VC}/{GRACE_TIME_VC}/{BRANCH_ID}/{BRANCH_NAME_VC}/{WEEKLY_OFF_VC}/{T_CUST_REG_ID}/{GEOFENCE_LATITUDE}/{GEOFENCE_LONGITUDE}/{GEOFENCE_RADIUS}", r -> {
            Store.User u;
            try {
                fill(new Store.User(), r); // checks every field before anything is stored
                u = addEmployee(customer(r), r.need("EMPLOYEE_NAME_VC"), r.need("USER_NAME_VC"), r.need("CLASS_SECTION_VC"), r.need("PASSWORD_VC"));
            } catch (IllegalArgumentException e) {
                return obj("message", e.getMessage(), "user_password", "", "haajri_pin", 0);
            }
            fill(u, r);
            return obj("message", "success", "user_password", u.password, "haajri_pin", u.pin);
        });

        s.route("updateEmployee/{EMPLOYEE_ID}/{DEPARTMENT_ID}/{DEPARTMENT_NAME_VC}/{CLASS_NAME_VC}/{EMPLOYEE_NAME_VC}/{CLASS_SECTION_VC}/{USER_NAME_VC}/{IN_TIME_VC}/{OUT_TIME_VC}/{GRACE_TIME_VC}/{BRANCH_ID}/{BRANCH_NAME_VC}/{WEEKLY_OFF_VC}/{GEOFENCE_LATITUDE}/{GEOFENCE_LONGITUDE}/{GEOFENCE_RADIUS}", r -> {
            Store.User u = employee(customer(r), r.integer("EMPLOYEE_ID"));
            if (u == null) return obj("message", "Employee not found");
            fill(new Store.User(), r); // checks every field before anything is stored
            String email = Store.clean(r.need("USER_NAME_VC")), name = Store.clean(r.need("EMPLOYEE_NAME_VC"));
            Store.User other = st.userByEmail(email);
            if (other != null && other != u) return obj("message", "This email id is already registered");
            if (name.isEmpty() || !email.contains("@")) return obj("message", "Name and a valid email id are required");
            u.name = name;
            u.email = email;
            u.mobile = Store.clean(r.need("CLASS_SECTION_VC"));
            fill(u, r);
            return obj("message", "success");
        });

        s.route("getEmployeeBranches", r -> items(branches(customer(r))));
        s.route("getEmployeeDepartments", r -> items(departments(customer(r))));
        s.route("insertEmployeeBranch/{BRANCH_VC}", r -> addItem(branches(customer(r)), r.need("BRANCH_VC"), "Branch"));
        s.route("insertEmployeeDepartment/{DEPARTMENT_VC}", r -> addItem(departments(customer(r)), r.need("DEPARTMENT_VC"), "Department"));

        s.route("getEmployeeHolidayList", r -> holidays(customer(r)));
        s.route("insertHolidays", r -> {
            Date from = Dates.parse(Dates.SHOW, r.need("FROM_DATE")), to = Dates.parse(Dates.SHOW, r.need("TO_DATE"));
            try {
                addHoliday(customer(r), r.str("TITLE_VC", ""), r.str("DESCRIPTION_VC", ""), from, to, r.integer("BRANCH_ID"));
            } catch (IllegalArgumentException e) {
                return obj("message", e.getMessage());
            }
            return obj("message", "success");
        });

        s.route("shortUrl", r -> {
            String url = r.str("ACTUAL", "").trim();
            if (url.isEmpty()) return obj("message", "No URL given", "keyValue", "");
            return obj("message", "success", "keyValue", shortUrl(url));
        });
        s.route("payHaajri/{keyValue}", r -> {
            String url = longUrl(r.need("keyValue"));
            String text = url == null ? "Unknown payment link." : "Payment link: <a href=\"" + esc(url) + "\">" + esc(url) + "</a>"
                    + "<p>This stand-in server takes no payments; the plan stays as it is.</p>";
            return new StubServer.Reply(url == null ? 404 : 200, "text/html; charset=utf-8",
                    ("<!DOCTYPE html><html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });
        s.route("sendPaymentLinkNM", r -> {
            String to = Store.clean(r.str("EMAIL"));
            if (to.isEmpty()) return obj("response", "fail");
            out.add(Outbox.MAIL, to, "Haajri payment link", r.str("mailToSend", ""));
            return obj("response", "success");
        });

        s.route("getEmployeeList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : st.employees(customer(r)))
                if (u.status != 2) rows.add(obj("ITEM_ID", u.id, "ITEM_NAME", u.name, "ADMIN_EMP_ID", u.adminEmpId));
            return rows;
        });

        s.route("getAllModules", r -> {
            Store.User u = rightsHolder(r);
            Rights x = rights(u.id);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object[] m : MODULES)
                if (x.modules.containsKey(m[0]))
                    rows.add(obj("EMPLOYEE_ID", u.id, "MODULE_ID", m[0], "STATUS", x.modules.get(m[0]), "PARENT_ID", m[1], "MODULE_NAME", m[2], "MOUDULE_VIEW_ID_VC", m[3]));
            return rows;
        });
        s.route("getEmployeeModuleStatus", r -> {
            Store.User u = rightsHolder(r);
            Rights x = rights(u.id);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object[] m : MODULES)
                if (x.modules.containsKey(m[0]))
                    rows.add(obj("EMPLOYEE_ID", u.id, "MODULE_ID", m[0], "MODULE_NAME", m[2], "STATUS", x.modules.get(m[0]), "RIGHTS_ID", u.id * 100 + (Integer) m[0]));
            return rows;
        });
        s.route("getEmployeeModuleViewStatus", r -> viewRights(rightsHolder(r).id));

        s.route("updateEmployeeModuleStatus", r -> {
            Store.User u = employee(customer(r), r.integer("EMPLOYEE_ID"));
            if (u == null || !rights(u.id).modules.containsKey(r.integer("MODULE_ID"))) return obj("response", "fail");
            setModuleStatus(u.id, r.integer("MODULE_ID"), r.integer("STATUS") == 1);
            return obj("response", "success");
        });
        s.route("updateEmployeeActionButtonStatus", r -> {
            int id = r.integer("USER_VIEW_RIGHTS_ID");
            for (Store.User u : st.employees(customer(r))) {
                Rights x = rights(u.id);
                for (int i = 0; i < VIEWS.length; i++)
                    if (x.viewIds[i] == id) {
                        x.views[i] = r.integer("STATUS") == 1;
                        return obj("response", "success");
                    }
            }
            return obj("response", "fail");
        });
    }

    // A new employee of company c with a random password and PIN, refused (IllegalArgumentException with the message
    // the app shows) for a used email or a reached EMP_COUNT. Prints the credentials to the outbox.
    public Store.User addEmployee(Store.Customer c, String name, String email, String mobile) {
        return addEmployee(c, name, email, mobile, null);
    }

    // The same with the password the app made (insertEmployee sends one); null makes a random one.
    public Store.User addEmployee(Store.Customer c, String name, String email, String mobile, String password) {
        synchronized (st) {
            email = Store.clean(email);
            if (Store.clean(name).isEmpty() || !email.contains("@")) throw new IllegalArgumentException("Name and a valid email id are required");
            if (st.userByEmail(email) != null) throw new IllegalArgumentException("This email id is already registered");
            if (st.employees(c).size() >= c.empCount)
                throw new IllegalArgumentException("Employee limit of " + c.empCount + " reached" + (c.trial ? " for the Trial package" : ""));
            Store.User u = st.addEmployee(c, Store.clean(name), email, password != null ? password : st.randomPassword(), st.randomPin());
            u.mobile = Store.clean(mobile);
            AuthApi.credentials(out, u, "Haajri employee account");
            return u;
        }
    }

    public int addBranch(Store.Customer c, String name) {
        synchronized (st) {
            return add(branches(c), name, "Branch");
        }
    }

    public int addDepartment(Store.Customer c, String name) {
        synchronized (st) {
            return add(departments(c), name, "Department");
        }
    }

    public List<Item> branches(Store.Customer c) {
        synchronized (st) {
            return branches.computeIfAbsent(c.id, k -> new ArrayList<>());
        }
    }

    public List<Item> departments(Store.Customer c) {
        synchronized (st) {
            return departments.computeIfAbsent(c.id, k -> new ArrayList<>());
        }
    }

    // branchId 0 = every branch.
    public int addHoliday(Store.Customer c, String title, String description, Date from, Date to, int branchId) {
        synchronized (st) {
            if (to.before(from)) throw new IllegalArgumentException("The holiday ends before it starts");
            if (branchId != 0 && find(branches(c), branchId) == null) throw new IllegalArgumentException("Branch not found");
            Holiday h = new Holiday();
            h.id = nextHoliday++;
            h.title = Store.clean(title);
            h.description = Store.clean(description);
            h.from = Dates.startOfDay(from);
            h.to = Dates.startOfDay(to);
            h.branchId = branchId;
            holidays.computeIfAbsent(c.id, k -> new ArrayList<>()).add(h);
            return h.id;
        }
    }

    // The company's holidays as getEmployeeHolidayList rows, earliest first.
    public List<Map<String, Object>> holidays(Store.Customer c) {
        synchronized (st) {
            List<Holiday> list = new ArrayList<>(holidays.getOrDefault(c.id, Collections.emptyList()));
            list.sort((a, b) -> a.from.compareTo(b.from));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Holiday h : list) {
                Item b = find(branches(c), h.branchId);
                rows.add(obj("EMP_HOLIDAY_ID", h.id, "TITLE_VC", h.title, "DESCRIPTION_VC", h.description, "FROM_DATE", Dates.created(h.from),
                        "TO_DATE", Dates.created(h.to), "BRANCH_ID", h.branchId, "BRANCH_VC", b == null ? "All Branches" : b.name));
            }
            return rows;
        }
    }

    public void setModuleStatus(int employeeId, int moduleId, boolean on) {
        synchronized (st) {
            rights(employeeId).modules.put(moduleId, on);
        }
    }

    // Takes modules off the employee's list, as for an employee whose plan or setup assigns fewer.
    public void dropModules(int employeeId, int... moduleIds) {
        synchronized (st) {
            for (int m : moduleIds) rights(employeeId).modules.remove(m);
        }
    }

    public boolean moduleStatus(int employeeId, int moduleId) {
        synchronized (st) {
            return Boolean.TRUE.equals(rights(employeeId).modules.get(moduleId));
        }
    }

    // Grants or withdraws one view right, by its R.id name (e.g. "add_employee_leave").
    public void setViewStatus(int employeeId, String androidViewId, boolean on) {
        synchronized (st) {
            Rights x = rights(employeeId);
            for (int i = 0; i < VIEWS.length; i++) if (VIEWS[i][2].equals(androidViewId)) x.views[i] = on;
        }
    }

    // The employee's getEmployeeModuleViewStatus rows, sorted by MODULE_ID.
    public List<Map<String, Object>> viewRights(int employeeId) {
        synchronized (st) {
            Rights x = rights(employeeId);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = 0; i < VIEWS.length; i++) {
                Object[] v = VIEWS[i];
                rows.add(obj("USER_VIEW_RIGHTS_ID", x.viewIds[i], "ACT_MOD_ID", i + 1, "EMPLOYEE_ID", employeeId, "VIEW_VC", v[3], "STATUS", x.views[i],
                        "ACTIVITY_NAME", v[1], "FRAGMENT_NAME", null, "MODULE_ID", v[0], "ANDROID_VIEW_ID_VC", v[2], "ACTION_NAME_VC", v[4], "VIEW_TYPE", 1));
            }
            return rows;
        }
    }

    public String shortUrl(String longUrl) {
        synchronized (st) {
            String key = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
            shortUrls.put(key, longUrl);
            return key;
        }
    }

    public String longUrl(String key) {
        synchronized (st) {
            return shortUrls.get(key);
        }
    }

    // Every module and view right starts granted.
    private Rights rights(int employeeId) {
        return rights.computeIfAbsent(employeeId, k -> {
            Rights x = new Rights();
            for (Object[] m : MODULES) x.modules.put((Integer) m[0], true);
            for (int i = 0; i < VIEWS.length; i++) {
                x.viewIds[i] = nextViewRight++;
                x.views[i] = true;
            }
            return x;
        });
    }

    private Store.Customer customer(Req r) {
        Store.Customer c = r.customer();
        if (c == null) throw new IllegalArgumentException("Unknown customer");
        return c;
    }

    // An employee (not the admin) of company c, or null.
    private Store.User employee(Store.Customer c, int id) {
        Store.User u = st.user(id);
        return u == null || u.admin || u.customerId != c.id ? null : u;
    }

    private Store.User rightsHolder(Req r) {
        Store.User u = employee(customer(r), r.integer("EMPLOYEE_ID"));
        if (u == null) throw new IllegalArgumentException("Employee not found");
        return u;
    }

    // The fields insertEmployee and updateEmployee share.
    private void fill(Store.User u, Req r) {
        u.designation = Store.clean(r.need("CLASS_NAME_VC"));
        u.departmentId = r.integer("DEPARTMENT_ID");
        u.department = Store.clean(r.need("DEPARTMENT_NAME_VC"));
        u.branchId = r.integer("BRANCH_ID");
        u.branch = Store.clean(r.need("BRANCH_NAME_VC"));
        u.inTime = r.need("IN_TIME_VC").trim();
        u.outTime = r.need("OUT_TIME_VC").trim();
        u.graceTime = r.need("GRACE_TIME_VC").trim();
        u.weeklyOff = r.need("WEEKLY_OFF_VC").trim();
        u.geoLat = r.dbl("GEOFENCE_LATITUDE");
        u.geoLng = r.dbl("GEOFENCE_LONGITUDE");
        u.geoRadius = Math.max(0, r.integer("GEOFENCE_RADIUS"));
    }

    private Map<String, Object> statusRow(Store.Customer c, Store.User u) {
        Item b = find(branches(c), u.branchId), d = find(departments(c), u.departmentId);
        return obj("EMPLOYEE_ID", u.id, "DEPARTMENT_ID", u.departmentId, "CLASS_NAME_VC", u.designation, "EMPLOYEE_VC", u.name,
                "CLASS_SECTION_VC", u.mobile, "USERNAME_VC", u.email, "PASSWORD_VC", u.password, "PROFILE_PIC_VC", u.profilePic,
                "IN_TIME_VC", u.inTime, "OUT_TIME_VC", u.outTime, "GRACE_TIME_VC", u.graceTime, "BRANCH_ID", u.branchId, "IS_ADMIN", u.admin,
                "WEEKLY_OFF_VC", u.weeklyOff, "IS_ACTIVE", u.active, "EMP_STATUS", u.status, "DEVICE_ID", u.deviceId, "T_CUST_REG_ID", c.id,
                "ADMIN_EMP_ID", u.adminEmpId, "GEOFENCE_LATITUDE", u.geoLat, "GEOFENCE_LONGITUDE", u.geoLng, "GEOFENCE_RADIUS", u.geoRadius,
                "BRANCH_VC", b != null ? b.name : u.branch, "DEPARTMENT_VC", d != null ? d.name : u.department);
    }

    private Object addItem(List<Item> list, String name, String kind) {
        try {
            add(list, name, kind);
            return obj("message", "success");
        } catch (IllegalArgumentException e) {
            return obj("message", e.getMessage());
        }
    }

    private int add(List<Item> list, String name, String kind) {
        name = Store.clean(name);
        if (name.isEmpty()) throw new IllegalArgumentException(kind + " name is empty");
        for (Item i : list) if (i.name.equalsIgnoreCase(name)) throw new IllegalArgumentException(kind + " already exists");
        Item i = new Item(nextItem++, name);
        list.add(i);
        return i.id;
    }

    private static List<Map<String, Object>> items(List<Item> list) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item i : list) rows.add(obj("ITEM_ID", i.id, "ITEM_NAME", i.name));
        return rows;
    }

    private static Item find(List<Item> list, int id) {
        for (Item i : list) if (i.id == id) return i;
        return null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
