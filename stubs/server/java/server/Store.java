/* Stand-in for the app's business server (the real one can't be had): its state. Content comes
 * from the class-path resource server/seed.json ("{base}" in it becomes the server's base URL);
 * members, sessions, SMS codes, favourites, feedback, profiles and uploads live in memory.
 * Also the helpers the handlers share: paging, sorting, filtering, favourites. */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Store {

    /** A session unused this long answers statusCode 100 (token expired). */
    static final long SESSION_IDLE_MS = 2L * 60 * 60 * 1000;
    /** An SMS code is accepted this long after it was made. */
    static final long SMS_VALID_MS = 10L * 60 * 1000;

    /** Favourite types as the app sends them. */
    static final String FAV_PRODUCT = "0", FAV_COLLOCATION = "1", FAV_WEIBO = "2", FAV_TOILETRY = "3",
            FAV_SCHOOL = "4";

    static final class Binding {
        String imSource = "";
        String openId = "";
    }

    static final class Member {
        String id;
        String account = "";
        String phone = "";
        String pwd = "";          // lowercase hex MD5, as the app sends it
        String nickName = "";
        String userIcon = "";
        String memberType = "1";  // 1 phone account, 2 third-party account
        final List<Binding> bindings = new ArrayList<>();
        final List<String> styles = new ArrayList<>();
        /** Favourites as "type:id", in the order they were added. */
        final LinkedHashSet<String> favs = new LinkedHashSet<>();
        JsonObject profile;       // private-order body profile, null until the questionnaire is sent
        JsonObject report;
    }

    static final class Session {
        final String token;
        Member member;
        long lastSeen;

        Session(String token) {
            this.token = token;
            this.lastSeen = System.currentTimeMillis();
        }
    }

    private static final class Sms {
        String code;
        long time;
    }

    final String base;
    final JsonObject seed;
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> toiletries = new LinkedHashMap<>();
    final Map<String, JsonObject> collocations = new LinkedHashMap<>();
    final Map<String, JsonObject> school = new LinkedHashMap<>();
    final Map<String, JsonObject> weiboItems = new LinkedHashMap<>();
    final Map<String, JsonObject> brands = new LinkedHashMap<>();
    final Map<String, JsonObject> banners = new LinkedHashMap<>();
    final Map<String, JsonObject> styles = new LinkedHashMap<>();

    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Integer> favCounts = new HashMap<>();
    final Map<String, Integer> themeClicks = new HashMap<>();
    final Map<String, Integer> searchHits = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextMemberId = 10100;

    Store(String base) {
        this.base = base;
        this.seed = JsonParser.parseString(resource("server/seed.json").replace("{base}", base)).getAsJsonObject();
        index(products, "products", "id");
        index(toiletries, "toiletries", "id");
        index(collocations, "collocations", "id");
        index(school, "school", "dress_school_id");
        index(brands, "brands", "brand_id");
        index(banners, "banners", "theme_id");
        index(styles, "styles", "classify_id");
        for (JsonObject post : objects(seed.getAsJsonArray("weibo"))) {
            for (JsonObject it : objects(post.getAsJsonArray("items"))) {
                it.addProperty("_key", str(it, "id"));
                it.addProperty("_post", str(post, "themeCode"));
                weiboItems.put(str(it, "id"), it);
            }
        }
        for (JsonObject p : products.values()) {
            p.addProperty("sort_price", num(p, "coupon_price"));
        }
        for (JsonObject t : toiletries.values()) {
            t.addProperty("sort_price", num(t, "coupon_price"));
        }
        for (JsonObject c : collocations.values()) {
            double sum = 0;
            for (JsonObject it : objects(c.getAsJsonArray("items"))) {
                JsonObject p = products.get(str(it, "item_id"));
                sum += p == null ? 0 : num(p, "coupon_price");
            }
            c.addProperty("sort_price", sum);
        }
        for (JsonObject m : objects(seed.getAsJsonArray("members"))) {
            Member member = new Member();
            member.id = str(m, "member_id");
            member.account = str(m, "account");
            member.phone = str(m, "phone");
            member.pwd = str(m, "pwd").toLowerCase();
            member.nickName = str(m, "nickName");
            member.userIcon = str(m, "userIcon");
            member.memberType = str(m, "member_type");
            member.styles.addAll(strings(m.get("styles")));
            for (JsonObject a : objects(m.getAsJsonArray("accounts"))) {
                Binding b = new Binding();
                b.imSource = str(a, "imSource");
                b.openId = str(a, "sourceOpenId");
                member.bindings.add(b);
            }
            JsonObject favs = m.getAsJsonObject("favorites");
            if (favs != null) {
                for (String type : favs.keySet()) {
                    for (String id : strings(favs.get(type))) {
                        addFav(member, type, id);
                    }
                }
            }
            members.put(member.id, member);
        }
    }

    // ---- seed access ----

    private void index(Map<String, JsonObject> into, String key, String idKey) {
        for (JsonObject o : objects(seed.getAsJsonArray(key))) {
            o.addProperty("_key", str(o, idKey));
            into.put(str(o, idKey), o);
        }
    }

    List<JsonObject> list(String key) {
        return objects(seed.getAsJsonArray(key));
    }

    /** The catalogue item a favourite of this type points at, or null. */
    JsonObject item(String type, String id) {
        switch (type) {
            case FAV_PRODUCT: return products.get(id);
            case FAV_COLLOCATION: return collocations.get(id);
            case FAV_WEIBO: return weiboItems.get(id);
            case FAV_TOILETRY: return toiletries.get(id);
            case FAV_SCHOOL: return school.get(id);
            default: return null;
        }
    }

    // ---- sessions and members ----

    synchronized Session newSession() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        Session s = new Session(sb.toString());
        sessions.put(s.token, s);
        return s;
    }

    /** The live session for a token, or null when the token is unknown or has expired. */
    synchronized Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        long now = System.currentTimeMillis();
        if (s == null || now - s.lastSeen > SESSION_IDLE_MS) {
            if (s != null) {
                sessions.remove(token);
            }
            return null;
        }
        s.lastSeen = now;
        return s;
    }

    synchronized void expireSessions() {
        sessions.clear();
    }

    Member memberByAccount(String account) {
        for (Member m : members.values()) {
            if (!account.isEmpty() && (account.equals(m.account) || account.equals(m.phone))) {
                return m;
            }
        }
        return null;
    }

    Member memberByOpenId(String openId) {
        for (Member m : members.values()) {
            for (Binding b : m.bindings) {
                if (b.openId.equals(openId)) {
                    return m;
                }
            }
        }
        return null;
    }

    Member newMember() {
        Member m = new Member();
        m.id = String.valueOf(nextMemberId++);
        members.put(m.id, m);
        return m;
    }

    // ---- SMS codes (logged instead of sent) ----

    synchronized String newSmsCode(String phone) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.time = System.currentTimeMillis();
        smsCodes.put(phone, s);
        NykServer.log("SMS code for " + phone + ": " + s.code);
        return s.code;
    }

    synchronized String lastSmsCode(String phone) {
        Sms s = smsCodes.get(phone);
        return s == null ? null : s.code;
    }

    /** Null when the code is right; otherwise the message to answer. */
    synchronized String checkSms(String phone, String code) {
        Sms s = smsCodes.get(phone);
        if (s == null || !s.code.equals(code)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() - s.time > SMS_VALID_MS) {
            return "验证码已过期，请重新获取";
        }
        return null;
    }

    synchronized void useSms(String phone) {
        smsCodes.remove(phone);
    }

    // ---- favourites ----

    boolean isFav(Member m, String type, String id) {
        return m != null && m.favs.contains(type + ":" + id);
    }

    boolean addFav(Member m, String type, String id) {
        if (!m.favs.add(type + ":" + id)) {
            return false;
        }
        favCounts.merge(type + ":" + id, 1, Integer::sum);
        return true;
    }

    boolean delFav(Member m, String type, String id) {
        if (!m.favs.remove(type + ":" + id)) {
            return false;
        }
        favCounts.merge(type + ":" + id, -1, Integer::sum);
        return true;
    }

    /** The seed's base count plus the members who saved it now. */
    int saveCount(String type, JsonObject item) {
        Integer n = favCounts.get(type + ":" + str(item, "_key"));
        return (int) num(item, "saveCount") + (n == null ? 0 : n);
    }

    /** The member's favourites of the given types, newest first, as {type, id}. */
    List<String[]> favList(Member m, Set<String> types) {
        List<String[]> out = new ArrayList<>();
        for (String key : m.favs) {
            String[] tid = key.split(":", 2);
            if (types.contains(tid[0]) && item(tid[0], tid[1]) != null) {
                out.add(tid);
            }
        }
        Collections.reverse(out);
        return out;
    }

    // ---- paging, sorting, filtering ----

    static int page(JsonObject p) {
        try {
            return Math.max(1, Integer.parseInt(str(p, "page").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * Sorts by the app's sort keys: priceAsc / priceDesc (coupon price, an outfit's is the sum of its
     * items), hot (current save count), kktj (editors' pick score), anything else = new (newest first).
     */
    void sort(List<JsonObject> items, String sort, final String favType) {
        Comparator<JsonObject> c;
        switch (sort == null ? "" : sort) {
            case "priceAsc":
                c = Comparator.comparingDouble(o -> num(o, "sort_price"));
                break;
            case "priceDesc":
                c = Comparator.comparingDouble((JsonObject o) -> num(o, "sort_price")).reversed();
                break;
            case "hot":
                c = Comparator.comparingInt((JsonObject o) -> saveCount(favType, o)).reversed();
                break;
            case "kktj":
                c = Comparator.comparingDouble((JsonObject o) -> num(o, "hot")).reversed();
                break;
            default:
                c = Comparator.comparing((JsonObject o) -> str(o, "created")).reversed();
                break;
        }
        items.sort(c.thenComparing(o -> str(o, "_key")));
    }

    /** Filter map from the drawer: {<facet>:["id",...], "priceSmall":"..", "priceBig":".."}. */
    static boolean matches(JsonObject item, JsonObject filter) {
        if (filter == null) {
            return true;
        }
        double price = num(item, "sort_price");
        for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
            String key = e.getKey();
            List<String> wanted = strings(e.getValue());
            if (key.equals("priceSmall") || key.equals("priceBig")) {
                String v = wanted.isEmpty() ? "" : wanted.get(0).trim();
                if (v.isEmpty()) {
                    continue;
                }
                double limit = parse(v);
                if (key.equals("priceSmall") ? price < limit : price > limit) {
                    return false;
                }
            } else if (!wanted.isEmpty() && Collections.disjoint(facet(item, key), wanted)) {
                return false;
            }
        }
        return true;
    }

    /** The values an item has for a filter key; the drawer's keys name item fields or their aliases. */
    static Set<String> facet(JsonObject item, String key) {
        String field = key;
        if (key.equals("productTypes") || key.equals("classIds")) {
            field = "class_id";
        } else if (key.equals("cateIds")) {
            field = "cate_id";
        } else if (key.equals("brandIds")) {
            field = "brand_id";
        }
        return new HashSet<>(strings(item.get(field)));
    }

    // ---- JSON helpers ----

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A string, a number, an array of them or a comma-separated string, as a list of strings. */
    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.addAll(strings(x));
            }
        } else if (e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    /** The value as text, "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        return parse(str(o, key));
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String resource(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("class-path resource missing: " + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
