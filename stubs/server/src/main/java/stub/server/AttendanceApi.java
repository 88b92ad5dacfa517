// Stand-in for the app's backend (REST): attendance marking and every attendance report, computed from the stored check-ins.
package stub.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stub.server.StubServer.obj;

public final class AttendanceApi {
    private AttendanceApi() {
    }

    // One check-in, with its check-out once made; coordinates are kept as the numeric strings the app sent.
    public static class Record {
        public int id, userId;
        public Date in, out;
        public String inLat, inLng, inAddress = "", outLat, outLng, outAddress;
    }

    // Whether a person is on approved leave on a day: set by the leave topic; none until then.
    public interface DayCheck {
        boolean test(StubServer s, Store.User u, Date day);
    }

    public static volatile DayCheck onLeave = (s, u, d) -> false;

    static final int NONE = 0, PRESENT = 1, LATE = 2, LEAVE = 3, ABSENT = 4;
    private static final String[] DATE_INPUTS = {Dates.FULL, Dates.OPERATE, Dates.CREATED, Dates.ISO_DAY, Dates.SHOW};
    // Per company (its Store.Customer object, so each server instance has its own), in check-in order.
    private static final Map<Store.Customer, List<Record>> RECORDS = new WeakHashMap<>();

    static void register(StubServer s) {
        Store st = s.store;

        s.route("insertEmployeeAttendance/{USER_ID}/{IN_DATE_TIME_VC}/{IN_LATITIUDE}/{IN_LONGITUDE}/{IN_ADDRESS_VC}", r -> {
            Store.User u = employee(r, r.integer("USER_ID"));
            if (u == null) return obj("message", "Employee not found");
            Date in = Dates.parse(Dates.FULL, r.str("IN_DATE_TIME_VC"));
            if (!on(s, u.id, in).isEmpty()) return obj("message", "Attendance already marked for today");
            add(s, u, in, coordinate(r, "IN_LATITIUDE"), coordinate(r, "IN_LONGITUDE"), r.str("IN_ADDRESS_VC"));
            return obj("message", "success");
        });

        s.route("updateEmployeeAttendance/{USER_ID}/{OUT_DATE_TIME_VC}/{OUT_LATITUDE}/{OUT_LONGITUDE}/{OUT_ADDRESS_VC}/{CURRENT_DATE_VC}", r -> {
            Store.User u = employee(r, r.integer("USER_ID"));
            if (u == null) return obj("message", "Employee not found");
            Date out = Dates.parse(Dates.FULL, r.str("OUT_DATE_TIME_VC"));
            List<Record> today = on(s, u.id, day(r.str("CURRENT_DATE_VC")));
            if (today.isEmpty()) return obj("message", "You have not checked in today");
            Record a = today.get(today.size() - 1);
            if (a.out != null) return obj("message", "You have already checked out today");
            if (out.before(a.in)) return obj("message", "Check out time is before check in time");
            checkOut(a, out, coordinate(r, "OUT_LATITUDE"), coordinate(r, "OUT_LONGITUDE"), r.str("OUT_ADDRESS_VC"));
            return obj("message", "success");
        });

        s.route("checkTodayInAttend/{USER_ID}/{CURRENT_DATE_VC}", r -> {
            Store.User u = employee(r, r.integer("USER_ID"));
            return u == null ? new ArrayList<>() : rows(st, on(s, u.id, day(r.str("CURRENT_DATE_VC"))));
        });

        // The employee's latest record, if any.
        s.route("checkUserAttendacnce/{USER_ID}", r -> {
            Store.User u = employee(r, r.integer("USER_ID"));
            List<Record> all = u == null ? new ArrayList<>() : of(s, u.id, null, null);
            return rows(st, all.isEmpty() ? all : all.subList(all.size() - 1, all.size()));
        });

        // Newest first; FROM_DATE/TO_DATE (any date format of the contract) bound it by day, both inclusive.
        s.route("getUserAttendacnce", r -> {
            Store.User u = employee(r, r.integer("USER_ID"));
            if (u == null) return new ArrayList<>();
            String from = r.str("FROM_DATE"), to = r.str("TO_DATE");
            List<Record> list = of(s, u.id, blank(from) ? null : day(from), blank(to) ? null : next(day(to)));
            Collections.reverse(list);
            return rows(st, list);
        });

        s.route("getAllCurrentDateAttendance/{CURRENT_DATE_VC}", r -> dayRows(s, r, day(r.str("CURRENT_DATE_VC")), null));
        s.route("getAllCurrentDateAttendanceForSelectedBranch/{CURRENT_DATE_VC}/{BRANCH_ID}",
                r -> dayRows(s, r, day(r.str("CURRENT_DATE_VC")), r.integer("BRANCH_ID")));

        s.route("getPresentAbsentCount", r -> {
            int[] n = new int[5];
            Date d = day(r.need("DATE_VC"));
            for (Store.User u : staff(r)) n[status(s, u, d)]++;
            List<Object> one = new ArrayList<>();
            one.add(obj("present", n[PRESENT] + n[LATE], "absent", n[ABSENT], "leave", n[LEAVE], "late", n[LATE]));
            return one;
        });

        s.route("getPresentAbsentDetail", r -> {
            Date d = day(r.need("DATE_VC"));
            List<Object> out = new ArrayList<>();
            for (Store.User u : staff(r)) {
                int k = status(s, u, d);
                List<Record> day = on(s, u.id, d);
                Record a = day.isEmpty() ? null : day.get(0);
                out.add(obj("empName", u.name, "mobileNo", u.mobile, "present", k == PRESENT || k == LATE ? 1 : 0,
                        "absent", k == ABSENT ? 1 : 0, "leave", k == LEAVE ? 1 : 0, "late", k == LATE ? 1 : 0,
                        "latitude", a != null ? Double.parseDouble(a.inLat) : u.geoLat, "longitude", a != null ? Double.parseDouble(a.inLng) : u.geoLng));
            }
            return out;
        });

        s.route("getAttendanceSummary/{MONTH}/{YEAR}", r -> {
            Date first = month(r.integer("YEAR"), r.integer("MONTH"));
            List<Object> out = new ArrayList<>();
            for (Store.User u : staff(r)) {
                int[] n = count(s, u, first, next(first, Calendar.MONTH));
                out.add(obj("EMPLOYEE_ID", u.id, "EMPLOYEE_VC", u.name, "GRACE_TIME_VC", grace(u), "PRESENT_DAY_VC", n[PRESENT] + n[LATE],
                        "ABSENT_DAYS", n[ABSENT], "LATE_COUNT", n[LATE], "WEEKLY_OFF_VC", u.weeklyOff, "MONTH_DAYS", daysIn(first)));
            }
            return out;
        });

        // One row per month, from the employee's first day (or January) to this month (or December).
        s.route("getAttendanceReport/{YEAR}/{EMPLOYEE_ID}", r -> {
            Store.User u = employee(r, r.integer("EMPLOYEE_ID"));
            List<Object> out = new ArrayList<>();
            if (u == null) return out;
            Date start = start(s, u), today = Dates.startOfDay(new Date());
            for (int m = 1; m <= 12; m++) {
                Date first = month(r.integer("YEAR"), m), end = next(first, Calendar.MONTH);
                if (first.after(today)) break;
                if (!end.after(start)) continue;
                int[] n = count(s, u, first, end);
                out.add(obj("EMPLOYEE_ID", u.id, "EMPLOYEE_VC", u.name, "WEEKLY_OFF_VC", u.weeklyOff, "GRACE_TIME_VC", grace(u), "MONTH_INDEX", m,
                        "PRESENT_DAY_VC", String.valueOf(n[PRESENT] + n[LATE]), "ABSENT_DAYS", String.valueOf(n[ABSENT]),
                        "LEAVE_DAYS", String.valueOf(n[LEAVE]), "LATE_COUNT", n[LATE]));
            }
            return out;
        });

        // With DATE_VC: every employee (or only EMPLOYEE_ID when > 0) on that day, IN/OUT null without a record.
        // Without: the employee's records of MONTH/YEAR.
        s.route("getEmployeeDistanceReport", r -> {
            int id = r.integer("EMPLOYEE_ID");
            List<Object> out = new ArrayList<>();
            if (!blank(r.str("DATE_VC"))) {
                Date d = day(r.str("DATE_VC"));
                for (Store.User u : staff(r)) {
                    if (id > 0 && u.id != id) continue;
                    List<Record> day = on(s, u.id, d);
                    out.add(distanceRow(u, day.isEmpty() ? null : day.get(0)));
                }
                return out;
            }
            Store.User u = employee(r, id);
            if (u == null) return out;
            Date first = month(r.integer("YEAR"), r.integer("MONTH"));
            for (Record a : of(s, u.id, first, next(first, Calendar.MONTH))) out.add(distanceRow(u, a));
            return out;
        });
    }

    // Seeding for tests: a check-in (and check-out when `out` is non-null) at the given points.
    public static Record seed(StubServer s, int employeeId, Date in, Date out, double inLat, double inLng, double outLat, double outLng) {
        synchronized (s.store) {
            Store.User u = s.store.user(employeeId);
            if (u == null) throw new IllegalArgumentException("No employee " + employeeId);
            Record a = add(s, u, in, String.valueOf(inLat), String.valueOf(inLng), "Seeded check-in");
            if (out != null) checkOut(a, out, String.valueOf(outLat), String.valueOf(outLng), "Seeded check-out");
            return a;
        }
    }

    // As above, in at the employee's geofence point (or a fixed one) and out 1 km further north.
    public static Record seed(StubServer s, int employeeId, Date in, Date out) {
        Store.User u = s.store.user(employeeId);
        double lat = u != null && (u.geoLat != 0 || u.geoLng != 0) ? u.geoLat : 28.6139, lng = u != null && (u.geoLat != 0 || u.geoLng != 0) ? u.geoLng : 77.2090;
        return seed(s, employeeId, in, out, lat, lng, lat + 0.009, lng);
    }

    // A copy of the employee's records, oldest first.
    public static List<Record> records(StubServer s, int employeeId) {
        synchronized (s.store) {
            return of(s, employeeId, null, null);
        }
    }

    // Attendance status of a person on a day: NONE, PRESENT, LATE, LEAVE or ABSENT.
    public static int status(StubServer s, Store.User u, Date day) {
        day = Dates.startOfDay(day);
        List<Record> recs = on(s, u.id, day);
        if (!recs.isEmpty()) return late(u, recs.get(0).in) ? LATE : PRESENT;
        if (day.before(start(s, u)) || day.after(new Date()) || weeklyOff(u, day) || holiday(s, u, day)) return NONE;
        return onLeave.test(s, u, day) ? LEAVE : ABSENT;
    }

    private static int[] count(StubServer s, Store.User u, Date from, Date to) {
        int[] n = new int[5];
        for (Date d = from; d.before(to); d = next(d)) n[status(s, u, d)]++;
        return n;
    }

    private static Record add(StubServer s, Store.User u, Date in, String lat, String lng, String address) {
        Record a = new Record();
        a.userId = u.id;
        a.in = in;
        a.inLat = lat;
        a.inLng = lng;
        a.inAddress = address == null ? "" : address;
        Store.Customer c = s.store.customerOf(u);
        synchronized (RECORDS) {
            List<Record> list = RECORDS.computeIfAbsent(c, k -> new ArrayList<>());
            a.id = list.size() + 1;
            int i = list.size();
            while (i > 0 && list.get(i - 1).in.after(in)) i--;
            list.add(i, a);
        }
        return a;
    }

    private static void checkOut(Record a, Date out, String lat, String lng, String address) {
        a.out = out;
        a.outLat = lat;
        a.outLng = lng;
        a.outAddress = address == null ? "" : address;
    }

    // The employee's records with check-in in [from, to) (null = open), oldest first.
    private static List<Record> of(StubServer s, int userId, Date from, Date to) {
        List<Record> out = new ArrayList<>();
        Store.User u = s.store.user(userId);
        Store.Customer c = u == null ? null : s.store.customerOf(u);
        if (c == null) return out;
        synchronized (RECORDS) {
            List<Record> list = RECORDS.get(c);
            if (list != null) for (Record a : list)
                if (a.userId == userId && (from == null || !a.in.before(from)) && (to == null || a.in.before(to))) out.add(a);
        }
        return out;
    }

    private static List<Record> on(StubServer s, int userId, Date day) {
        Date d = Dates.startOfDay(day);
        return of(s, userId, d, next(d));
    }

    private static List<Object> dayRows(StubServer s, Req r, Date day, Integer branch) {
        List<Object> out = new ArrayList<>();
        Store.Customer c = r.customer();
        if (c == null) return out;
        List<Record> all = new ArrayList<>();
        for (Store.User u : s.store.employees(c)) if (branch == null || u.branchId == branch) all.addAll(on(s, u.id, day));
        all.sort((a, b) -> a.in.compareTo(b.in));
        return rows(s.store, all);
    }

    private static List<Object> rows(Store st, List<Record> list) {
        List<Object> out = new ArrayList<>();
        for (Record a : list) {
            Store.User u = st.user(a.userId);
            out.add(obj("ID", a.id, "USER_ID", a.userId, "IN_DATE_TIME_VC", Dates.full(a.in), "IN_LATITIUDE", a.inLat, "IN_LONGITUDE", a.inLng,
                    "IN_ADDRESS_VC", a.inAddress, "OUT_DATE_TIME_VC", Dates.full(a.out), "OUT_LATITUDE", a.outLat, "OUT_LONGITUDE", a.outLng,
                    "OUT_ADDRESS_VC", a.outAddress, "EMPLOYEE_VC", u == null ? "" : u.name, "IN_TIME_VC", inTime(u), "GRACE_TIME_VC", grace(u)));
        }
        return out;
    }

    private static Map<String, Object> distanceRow(Store.User u, Record a) {
        return obj("EMPLOYEE_ID", u.id, "EMPLOYEE_VC", u.name, "IN_DATE_TIME_VC", a == null ? null : Dates.full(a.in),
                "OUT_DATE_TIME_VC", a == null ? null : Dates.full(a.out), "IN_LATITIUDE", a == null ? null : a.inLat,
                "IN_LONGITUDE", a == null ? null : a.inLng, "OUT_LATITUDE", a == null ? null : a.outLat, "OUT_LONGITUDE", a == null ? null : a.outLng);
    }

    // The caller's employees for reports (removed ones left out), in creation order.
    private static List<Store.User> staff(Req r) {
        List<Store.User> out = new ArrayList<>();
        Store.Customer c = r.customer();
        if (c != null) for (Store.User u : r.server.store.employees(c)) if (u.status != 2) out.add(u);
        return out;
    }

    // An employee by id, provided it belongs to the caller's company when that is known.
    private static Store.User employee(Req r, int id) {
        Store.User u = r.server.store.user(id);
        Store.Customer c = r.customer();
        return u == null || u.admin || c != null && u.customerId != c.id ? null : u;
    }

    // First day counted: the earlier of the employee's creation day and the first check-in.
    private static Date start(StubServer s, Store.User u) {
        Date d = u.created;
        List<Record> all = of(s, u.id, null, null);
        if (!all.isEmpty() && all.get(0).in.before(d)) d = all.get(0).in;
        return Dates.startOfDay(d);
    }

    // Late by at least one whole minute past office in-time plus grace, as the app's CountTheLateTime counts it.
    static boolean late(Store.User u, Date in) {
        Calendar c = Calendar.getInstance();
        c.setTime(in);
        String[] t = inTime(u).split(":");
        int office = Integer.parseInt(t[0].trim()) * 60 + Integer.parseInt(t[1].trim());
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) - office - graceMinutes(u) >= 1;
    }

    private static boolean weeklyOff(Store.User u, Date day) {
        return u.weeklyOff != null && u.weeklyOff.toLowerCase().contains(Dates.format("EEEE", day).toLowerCase());
    }

    // A company holiday (AdminApi) for all branches or the employee's branch.
    private static boolean holiday(StubServer s, Store.User u, Date day) {
        AdminApi a = AdminApi.of(s);
        if (a != null) for (Map<String, Object> h : a.holidays(s.store.customerOf(u))) {
            int branch = (Integer) h.get("BRANCH_ID");
            if ((branch == 0 || branch == u.branchId) && !day.before(Dates.parse(Dates.CREATED, (String) h.get("FROM_DATE")))
                    && !day.after(Dates.parse(Dates.CREATED, (String) h.get("TO_DATE")))) return true;
        }
        return false;
    }

    private static String inTime(Store.User u) {
        return u == null || blank(u.inTime) ? "09:30" : u.inTime;
    }

    private static String grace(Store.User u) {
        return u == null || blank(u.graceTime) ? "0 min" : u.graceTime;
    }

    private static int graceMinutes(Store.User u) {
        try {
            return Integer.parseInt(grace(u).trim().split("\\s+")[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String coordinate(Req r, String name) {
        return String.valueOf(r.dbl(name));
    }

    // A day in any date format of the contract.
    static Date day(String s) {
        for (String f : DATE_INPUTS) {
            try {
                return Dates.startOfDay(Dates.parse(f, s));
            } catch (IllegalArgumentException ignored) {
            }
        }
        throw new IllegalArgumentException("Bad date '" + s + "'");
    }

    private static Date month(int year, int month) {
        if (month < 1 || month > 12) throw new IllegalArgumentException("Bad MONTH: " + month);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getTime();
    }

    private static int daysIn(Date first) {
        Calendar c = Calendar.getInstance();
        c.setTime(first);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Date next(Date d) {
        return next(d, Calendar.DAY_OF_MONTH);
    }

    private static Date next(Date d, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(field, 1);
        return c.getTime();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
