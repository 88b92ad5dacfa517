// Stand-in for the app's backend (REST): every mail, SMS and credential the server would send, printed and kept.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Outbox {
    public static class Item {
        public final String kind, to, subject, body;
        public final long time = System.currentTimeMillis();

        Item(String kind, String to, String subject, String body) {
            this.kind = kind;
            this.to = to;
            this.subject = subject;
            this.body = body;
        }

        @Override
        public String toString() {
            return "[outbox] " + kind + " to " + to + " | " + subject + " | " + body;
        }
    }

    public static final String MAIL = "mail", SMS = "sms", CREDENTIALS = "credentials";

    private final List<Item> items = new CopyOnWriteArrayList<>();

    public Item add(String kind, String to, String subject, String body) {
        Item item = new Item(kind, to, subject, body);
        items.add(item);
        System.out.println(item);
        return item;
    }

    public List<Item> all() {
        return new ArrayList<>(items);
    }

    // Items sent to one address (email or mobile), compared ignoring case, oldest first.
    public List<Item> to(String address) {
        List<Item> out = new ArrayList<>();
        for (Item i : items) if (i.to != null && i.to.equalsIgnoreCase(address.trim())) out.add(i);
        return out;
    }

    public Item last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public void clear() {
        items.clear();
    }
}
