// Stand-in for the app's backend (REST and socket.io): the date formats of the contract, English names, local clock.
package stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class Dates {
    public static final String FULL = "MMM dd, yyyy HH:mm:ss";
    public static final String OPERATE = "MMM dd, yyyy";
    public static final String CREATED = "yyyy-MM-dd'T'HH:mm:ss'.000Z'";
    public static final String SHOW = "dd-MM-yyyy";
    public static final String ISO_DAY = "yyyy-MM-dd";
    public static final String TIME = "HH:mm";

    private Dates() {
    }

    public static String format(String pattern, Date d) {
        return d == null ? null : new SimpleDateFormat(pattern, Locale.ENGLISH).format(d);
    }

    public static Date parse(String pattern, String s) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setLenient(false);
        try {
            return f.parse(s.trim());
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("Bad date '" + s + "', expected " + pattern);
        }
    }

    public static String full(Date d) {
        return format(FULL, d);
    }

    public static String operate(Date d) {
        return format(OPERATE, d);
    }

    public static String created(Date d) {
        return format(CREATED, d);
    }

    public static String show(Date d) {
        return format(SHOW, d);
    }

    public static String isoDay(Date d) {
        return format(ISO_DAY, d);
    }

    public static String time(Date d) {
        return format(TIME, d);
    }

    public static Date daysAgo(int days) {
        return new Date(System.currentTimeMillis() - days * 86400000L);
    }

    public static Date startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
