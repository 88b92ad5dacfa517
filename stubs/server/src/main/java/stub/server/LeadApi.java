// Stand-in for the app's backend (REST): leads (an employee's client visits) kept per company, and the lists the lead
// screens load first (products, states, statuses, cities) with the change times their offline cache compares.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stub.server.StubServer.obj;

public final class LeadApi {
    // One visit: `day` at 00:00 (DATE_VC), the follow-up as dd-MM-yyyy, coordinates as numeric strings, cityId 0 = no address.
    public static class Lead {
        public long id;
        public int empId, cityId;
        public Date day;
        public String company, contact, mobile, email = "", status, followUp, lat = "0.0", lng = "0.0", demo = "No", existing = "No", address;
    }

    // ITEM_ID = index; the app colours "Confirm Closed" and "Force Closed".
    public static final String[] STATUSES = {null, "New", "Follow Up", "Demo Given", "Quotation Sent", "Negotiation", "Confirm Closed", "Force Closed"};
    static final Object[][] STATES = {{1, "Karnataka"}, {2, "Maharashtra"}, {3, "Tamil Nadu"}, {4, "Delhi"}};
    // CITY_ID, CITY_NAME_VC, STATE_ID
    static final Object[][] CITIES = {{1, "Bengaluru", 1}, {2, "Mysuru", 1}, {3, "Mumbai", 2}, {4, "Pune", 2}, {5, "Chennai", 3}, {6, "New Delhi", 4}};

    private static final Map<StubServer, LeadApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer s;
    private final Store st;
    private final Map<Integer, List<Lead>> leads = new HashMap<>();
    // M_PRODUCT_ID, PRODUCT_NAME_VC, UNIT_ID, PRICE_N
    private final List<Object[]> products = new ArrayList<>(Arrays.asList(
            new Object[]{1, "Attendance Software", 1, 12000.0}, new Object[]{2, "Biometric Device", 2, 8500.0}, new Object[]{3, "Annual Support", 3, 5000.0}));
    // getSchemaSyncData: DATA_ID 1 = states, 2 = lead products.
    private Date statesChanged = new Date(), productsChanged = statesChanged;
    private long nextLead = 1;

    private LeadApi(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    // This topic's data of one running server (for tests and other topics).
    public static LeadApi of(StubServer s) {
        return BY_SERVER.get(s);
    }

    static void register(StubServer s) {
        LeadApi a = new LeadApi(s);
        BY_SERVER.put(s, a);
        a.routes();
    }

    private void routes() {
        s.route("getSchemaSyncData", r -> {
            int id = r.integer("DATA_ID");
            if (id != 1 && id != 2) throw new IllegalArgumentException("Unknown DATA_ID " + id);
            return obj("LAST_UPDATED_DATE_TIME", Dates.created(id == 1 ? statesChanged : productsChanged));
        });
        s.route("getLeadProducts", r -> {
            List<Object> rows = new ArrayList<>();
            for (Object[] p : products) rows.add(obj("M_PRODUCT_ID", p[0], "PRODUCT_NAME_VC", p[1], "UNIT_ID", p[2], "PRICE_N", p[3]));
            return rows;
        });
        s.route("getStates", r -> {
            List<Object> rows = new ArrayList<>();
            for (Object[] x : STATES) rows.add(obj("STATE_ID", x[0], "STATE_NAME_VC", x[1]));
            return rows;
        });
        s.route("getStatusForFilter", r -> {
            List<Object> rows = new ArrayList<>();
            for (int i = 1; i < STATUSES.length; i++) rows.add(obj("ITEM_ID", i, "ITEM_NAME", STATUSES[i]));
            return rows;
        });
        // The cities of the user's leads (userId 0: of every lead of the company), to filter by.
        s.route("getCityForFilter", r -> {
            int userId = r.integer("userId");
            List<Object> rows = new ArrayList<>();
            for (Object[] c : CITIES) {
                boolean used = false;
                for (Lead l : leads(customer(r))) used |= l.cityId == (int) c[0] && (userId == 0 || l.empId == userId);
                if (used) rows.add(obj("CITY_ID", c[0], "CITY_NAME_VC", c[1], "STATE_ID", c[2]));
            }
            return rows;
        });
        // Newest day first; within a day employee by employee, each in the order recorded (the route the app measures).
        s.route("getAllLeads", r -> {
            String emp = r.str("empId");
            Integer empId = emp == null ? null : r.integer("empId");
            List<Lead> list = new ArrayList<>(leads(customer(r)));
            list.sort(Comparator.comparing((Lead l) -> l.day).reversed().thenComparingInt(l -> l.empId));
            List<Object> rows = new ArrayList<>();
            for (Lead l : list) if (empId == null || l.empId == empId) rows.add(row(l));
            return rows;
        });
        s.route("getLeadById", r -> {
            Lead l = lead(r, r.integer("id"));
            return l == null ? StubServer.Reply.json(404, obj("message", "Lead not found")) : row(l);
        });
        s.route("insertLead", r -> save(r, null, false));
        s.route("insertLeadWithAddress", r -> save(r, null, true));
        s.route("updateLead", r -> {
            JsonObject d = data(r);
            Lead l = d.has("ID") ? lead(r, d.get("ID").getAsLong()) : null;
            return l == null ? obj("message", "Lead not found") : save(r, l, false);
        });
    }

    // Checks every field of `data` before anything is stored; a new lead (old == null) needs its coordinates.
    private Map<String, Object> save(Req r, Lead old, boolean withAddress) {
        JsonObject d = data(r);
        Store.Customer c = customer(r);
        Store.User u = st.user(old != null ? old.empId : d.has("EMP_ID") ? d.get("EMP_ID").getAsInt() : 0);
        if (u == null || u.customerId != c.id || u.admin) return obj("message", "Employee not found");
        if (u.status != 1) return obj("message", "Your account is not active, contact your admin");
        Lead l = new Lead();
        l.company = text(d, "COMPANY_NAME");
        l.contact = text(d, "CONTACT_PERSON");
        l.mobile = text(d, "MOBILE_NO");
        l.email = text(d, "EMAIL");
        l.status = text(d, "CALL_TYPE");
        l.followUp = text(d, "NEXT_FOLLOW_UP_DATE");
        l.demo = text(d, "DEMO_VC");
        l.existing = text(d, "EXISTING_VC");
        if (l.company.isEmpty() || l.contact.isEmpty()) return obj("message", "Company name and contact person are required");
        if (!l.mobile.matches("[0-9]{10}")) return obj("message", "Enter a valid 10 digit mobile number");
        if (!l.email.isEmpty() && !l.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return obj("message", "Enter a valid email");
        if (index(l.status) < 0) return obj("message", "Unknown status");
        if (!l.demo.matches("Yes|No") || !l.existing.matches("Yes|No")) return obj("message", "Demo and existing customer must be Yes or No");
        try {
            l.day = Dates.parse(Dates.SHOW, text(d, "DATE_VC"));
            Dates.parse(Dates.SHOW, l.followUp);
        } catch (IllegalArgumentException e) {
            return obj("message", "Dates must be dd-MM-yyyy");
        }
        if (old == null) {
            l.lat = text(d, "LATITUDE");
            l.lng = text(d, "LONGITUDE");
            if (!l.lat.matches("-?\\d+(\\.\\d+)?") || !l.lng.matches("-?\\d+(\\.\\d+)?")) return obj("message", "Location not found");
        }
        if (withAddress) {
            l.address = text(d, "ADDRESS_VC");
            l.cityId = d.has("CITY_ID") ? d.get("CITY_ID").getAsInt() : 0;
            Object[] city = null;
            for (Object[] x : CITIES) if ((int) x[0] == l.cityId) city = x;
            if (city == null || d.has("STATE_ID") && d.get("STATE_ID").getAsInt() != (int) city[2]) return obj("message", "Select a city of the state");
        }
        if (old == null) {
            l.id = nextLead++;
            l.empId = u.id;
            leads(c).add(l);
        } else {
            old.day = l.day;
            old.company = l.company;
            old.contact = l.contact;
            old.mobile = l.mobile;
            old.email = l.email;
            old.status = l.status;
            old.followUp = l.followUp;
            old.demo = l.demo;
            old.existing = l.existing;
        }
        return obj("message", "success");
    }

    // Seeding (tests): a lead of emp on `day`, with the follow-up a week later; set the other fields afterwards as needed.
    public Lead addLead(Store.User emp, Date day, String company, String contact, String mobile, String status) {
        synchronized (st) {
            Lead l = new Lead();
            l.id = nextLead++;
            l.empId = emp.id;
            l.day = Dates.startOfDay(day);
            l.company = company;
            l.contact = contact;
            l.mobile = mobile;
            l.status = status;
            l.followUp = Dates.show(new Date(l.day.getTime() + 7 * 86400000L));
            leads(st.customerOf(emp)).add(l);
            return l;
        }
    }

    // A new lead product; its list counts as changed now (at least a second after the last change, the time's precision).
    public void addProduct(String name, int unitId, double price) {
        synchronized (st) {
            products.add(new Object[]{products.size() + 1, name, unitId, price});
            productsChanged = new Date(Math.max(System.currentTimeMillis(), productsChanged.getTime() + 1000));
        }
    }

    // The live list of a company's leads, in the order recorded; callers hold the store lock (routes always do).
    public List<Lead> leads(Store.Customer c) {
        if (c == null) throw new IllegalArgumentException("Unknown customer");
        return leads.computeIfAbsent(c.id, k -> new ArrayList<>());
    }

    private Map<String, Object> row(Lead l) {
        Store.User u = st.user(l.empId);
        return obj("ID", l.id, "EMP_ID", l.empId, "EMP_NAME", u != null ? u.name : "", "DATE_VC", Dates.show(l.day), "COMPANY_NAME", l.company,
                "CONTACT_PERSON", l.contact, "MOBILE_NO", l.mobile, "EMAIL", l.email, "CALL_TYPE", l.status, "STATUS_ID", index(l.status),
                "NEXT_FOLLOW_UP_DATE", l.followUp, "LATITUDE", l.lat, "LONGITUDE", l.lng, "DEMO_VC", l.demo, "EXISTING_VC", l.existing,
                "ADDRESS_VC", l.address, "CITY_ID", l.cityId);
    }

    private Lead lead(Req r, long id) {
        for (Lead l : leads(customer(r))) if (l.id == id) return l;
        return null;
    }

    private static Store.Customer customer(Req r) {
        Store.Customer c = r.customer();
        if (c == null) throw new IllegalArgumentException("Unknown customer");
        return c;
    }

    private static JsonObject data(Req r) {
        JsonObject d = StubServer.GSON.fromJson(r.need("data"), JsonObject.class);
        if (d == null) throw new IllegalArgumentException("Missing data");
        return d;
    }

    private static String text(JsonObject d, String key) {
        JsonElement e = d.get(key);
        return e == null || e.isJsonNull() ? "" : Store.clean(e.getAsString());
    }

    private static int index(String status) {
        for (int i = 1; i < STATUSES.length; i++) if (STATUSES[i].equalsIgnoreCase(status)) return i;
        return -1;
    }
}
