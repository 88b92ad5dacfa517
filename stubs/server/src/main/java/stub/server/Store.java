// Stand-in for the app's backend (REST and socket.io): all data in memory; requests run while holding this object's lock.
package stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {
    public static final String DB_NAME = "attendanceAppDB";
    public static final String TRIAL_PRODUCT = "Haajri Trial";

    public static class Product {
        public final int id, type, price;
        public final String name, description;

        public Product(int id, String name, String description, int type, int price) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.type = type;
            this.price = price;
        }

        public Map<String, Object> row() {
            return StubServer.obj("M_PRODUCT_ID", id, "PRODUCT_NAME_VC", name, "DESCRIPTION_VC", description, "PRICE_N", price,
                    "ISDEL", false, "PRODUCT_COMMISSION", "0", "PRODUCT_CODE_VC", "HJ" + id, "PARENT_PRODUCT_ID", 0, "IS_ACTIVE", true);
        }
    }

    // A company; its plan: trial from `created`, or paid from `paid`, for expDays days.
    public static class Customer {
        public int id;
        public String schema, company, contact, email, mobile = "", address, gst, state, city;
        public int productId, haajriType = 3, empCount = 10, planPrice, expDays = 15;
        public String productName;
        public boolean trial = true;
        public Integer pricePaid;
        public Date created = new Date(), paid;

        public Date planStart() {
            return trial || paid == null ? created : paid;
        }
    }

    // An admin or an employee: employeeId = id, messaging id = adminEmpId, company = customerId.
    public static class User {
        public int id, adminEmpId, customerId, pin, status = 1, departmentId, branchId, geoRadius;
        public boolean admin, enabled = true, active = true;
        public String name, designation, email, password, mobile = "", deviceId, token, profilePic;
        public String department = "", branch = "", inTime = "09:30", outTime = "18:30", graceTime = "15 min", weeklyOff = "Sunday";
        public Boolean privacyPolicy;
        public double geoLat, geoLng;
        public Date lastSeen, created = new Date();
    }

    public int versionCode = 88;
    public final List<Product> products = new ArrayList<>(Arrays.asList(
            new Product(1, TRIAL_PRODUCT, "Every module, free for 15 days", 3, 600),
            new Product(2, "Haajri Basic", "Attendance and leave", 1, 300),
            new Product(3, "Haajri Geo", "Basic with geofence and live location", 2, 450),
            new Product(4, "Haajri Pro", "Geo with leads and tasks", 3, 600)));
    public final List<Customer> customers = new ArrayList<>();
    public final List<User> users = new ArrayList<>();
    // Uploaded files by relative path (e.g. uploads/tasks/a.pdf), served by /download/.
    public final Map<String, byte[]> files = new java.util.HashMap<>();
    private int nextCustomer = 1001, nextUser = 1, nextAdminEmp = 5001;
    private final Random random = new SecureRandom();

    // A new company on an unpaid trial that starts now, with its admin.
    public synchronized User addAdmin(String company, String name, String email, String password, int pin) {
        Product p = product(TRIAL_PRODUCT);
        Customer c = new Customer();
        c.id = nextCustomer++;
        c.schema = "cust_" + c.id;
        c.company = company;
        c.contact = name;
        c.email = clean(email);
        c.productId = p.id;
        c.productName = p.name;
        c.haajriType = p.type;
        c.planPrice = p.price;
        customers.add(c);
        User u = newUser(c, name, email, password, pin);
        u.admin = true;
        u.designation = "Admin";
        return u;
    }

    public synchronized User addEmployee(Customer c, String name, String email, String password, int pin) {
        User u = newUser(c, name, email, password, pin);
        u.designation = "Employee";
        return u;
    }

    private User newUser(Customer c, String name, String email, String password, int pin) {
        if (userByEmail(email) != null) throw new IllegalArgumentException("This email id is already registered");
        User u = new User();
        u.id = nextUser++;
        u.adminEmpId = nextAdminEmp++;
        u.customerId = c.id;
        u.name = name;
        u.email = clean(email);
        u.password = password;
        u.pin = pin;
        users.add(u);
        return u;
    }

    public synchronized Product product(String name) {
        for (Product p : products) if (p.name.equalsIgnoreCase(name)) return p;
        return null;
    }

    public synchronized Customer customer(int id) {
        for (Customer c : customers) if (c.id == id) return c;
        return null;
    }

    public synchronized Customer customerBySchema(String schema) {
        for (Customer c : customers) if (c.schema.equals(schema)) return c;
        return null;
    }

    public Customer customerOf(User u) {
        return customer(u.customerId);
    }

    public synchronized User admin(Customer c) {
        for (User u : users) if (u.customerId == c.id && u.admin) return u;
        return null;
    }

    // The non-admin users of a company, in creation order.
    public synchronized List<User> employees(Customer c) {
        List<User> out = new ArrayList<>();
        for (User u : users) if (u.customerId == c.id && !u.admin) out.add(u);
        return out;
    }

    public synchronized User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public synchronized User userByAdminEmpId(int adminEmpId) {
        for (User u : users) if (u.adminEmpId == adminEmpId) return u;
        return null;
    }

    public synchronized User userByEmail(String email) {
        String key = clean(email);
        for (User u : users) if (u.email.equalsIgnoreCase(key)) return u;
        return null;
    }

    public synchronized User userByToken(String token) {
        if (token == null) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    public synchronized String issueToken(User u) {
        u.token = UUID.randomUUID().toString();
        return u.token;
    }

    public synchronized String randomPassword() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    public synchronized int randomPin() {
        return 1000 + random.nextInt(9000);
    }

    // Emails as the app sends them: trimmed, blank runs collapsed.
    public static String clean(String s) {
        return s == null ? "" : s.trim().replaceAll("\\s+", " ");
    }
}
