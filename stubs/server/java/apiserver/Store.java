/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The data file plus what the server keeps in memory: users and their sessions, orders. */
public class Store {
    /** The school the app is built for (the app's Constants.SCHOOLID). */
    public static final String SCHOOL_ID = "1";

    private final JsonObject data;
    public final Map<String, User> usersById = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    private int nextUserId = 1;
    private int nextOrderId = 1;

    public Store(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : array("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = userByMobile(u.get("mobile").getAsString(), true);
            user.nickname = u.get("nickname").getAsString();
            user.type = u.get("type").getAsString();
        }
    }

    /** A top-level array of the data file (empty when absent). */
    public synchronized JsonArray array(String key) {
        JsonElement e = data.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** A top-level object of the data file (empty when absent). */
    public synchronized JsonObject object(String key) {
        JsonElement e = data.get(key);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** The entry of a data-file array whose "id" equals id, or null. */
    public synchronized JsonObject find(String key, String id) {
        for (JsonElement e : array(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    public synchronized User userByMobile(String mobile, boolean create) {
        for (User u : usersById.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        if (!create) {
            return null;
        }
        User u = new User(String.valueOf(nextUserId++), mobile);
        usersById.put(u.id, u);
        return u;
    }

    /** The user with that id whose session token matches, or null. */
    public synchronized User user(String userId, String token) {
        User u = userId == null ? null : usersById.get(userId);
        return u != null && u.accessToken != null && u.accessToken.equals(token) ? u : null;
    }

    /** Starts a new session for the user: a new access token and the IM token for its chat id. */
    public synchronized User signIn(User u) {
        u.accessToken = UUID.randomUUID().toString().replace("-", "");
        u.rongToken = rongToken(u);
        return u;
    }

    /** The IM token of a user: the IM id "<school>-<user id>" that the chat stand-in accepts. */
    public static String rongToken(User u) {
        return "rong:" + SCHOOL_ID + "-" + u.id;
    }

    public synchronized Order createOrder(User u, String lessonId, String fee) {
        Order o = new Order(String.valueOf(nextOrderId++), u.id, lessonId, fee);
        orders.add(o);
        return o;
    }

    public synchronized Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** "0" when the user has paid for the lesson, "1" when an order waits for payment, "2" when there is none. */
    public synchronized String orderState(User u, String lessonId) {
        String state = "2";
        for (Order o : orders) {
            if (u != null && o.userId.equals(u.id) && o.lessonId.equals(lessonId)) {
                if (o.paid) {
                    return "0";
                }
                state = "1";
            }
        }
        return state;
    }

    public static class User {
        public final String id;
        public final String mobile;
        public String nickname;
        public String headimgurl = "";
        public String type = "0";
        public String accessToken;
        public String rongToken;
        public String realName = "";
        public String idCard = "";

        User(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            this.nickname = mobile;
        }
    }

    public static class Order {
        public final String id;
        public final String userId;
        public final String lessonId;
        public final String fee;
        public final long createTime = System.currentTimeMillis() / 1000;
        public boolean paid;
        /** The buyer has signed the order's contract (only a paid order's can be). */
        public boolean signed;

        Order(String id, String userId, String lessonId, String fee) {
            this.id = id;
            this.userId = userId;
            this.lessonId = lessonId;
            this.fee = fee;
        }
    }
}
