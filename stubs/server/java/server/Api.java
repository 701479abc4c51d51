/* Stand-in for the app's business server (the real one can't be had): one handler per opType that
 * NykController (and the adapters' direct posts) send to nyk/api. Each reply is computed from the
 * request params, the session's member and the Store; JSON keys and types are the fields of the
 * app's entity/model classes that read them. Failures answer statusCode 2 with the message the
 * screens show or compare ("会员未登录", the favourite messages, ...). */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.Store.Binding;
import server.Store.Member;
import server.Store.Session;

import static server.Store.num;
import static server.Store.objects;
import static server.Store.page;
import static server.Store.str;
import static server.Store.strings;

final class Api {

    /** What nyk/api answers: statusCode, message, dataType and the (still plain) data value. */
    static final class Reply {
        final int status;
        final String message;
        final String dataType;
        final JsonElement data;

        Reply(int status, String message, String dataType, JsonElement data) {
            this.status = status;
            this.message = message;
            this.dataType = dataType;
            this.data = data;
        }
    }

    /** A failed business rule: answered with statusCode 2 and this message (toasted by the app). */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    static final int STATUS_FAIL = 2;
    static final String NOT_LOGGED_IN = "会员未登录";
    static final String NO_ITEM = "item_id传入有误,没有找到该单品详情";

    private final Store s;

    Api(Store store) {
        this.s = store;
    }

    Reply handle(Session ss, JsonObject p) {
        String op = str(p, "opType");
        try {
            return dispatch(op, ss, p);
        } catch (Fail f) {
            return new Reply(STATUS_FAIL, f.getMessage(), "", null);
        }
    }

    private Reply dispatch(String op, Session ss, JsonObject p) {
        switch (op) {
            case "theme": return theme();
            case "brand_jx": return brandJx();
            case "theme_dp": return themeDp(ss, p);
            case "theme_dp_list": return themeDpList(p);
            case "brand_list": return brandList(p);
            case "theme_list": return themeList(ss, p);
            case "wtj": return wtj(ss, p);
            case "wtj_detail": return wtjDetail(ss, p);
            case "daily_classify": return dailyClassify();
            case "daily_classify_list": return dailyClassifyList(p);
            case "daily_classify_detail": return dailyClassifyDetail(ss, p);
            case "private_order": return privateOrder(ss);
            case "private_order_propose": return privateOrderPropose(ss, p);
            case "private_order_match": return privateOrderMatch(ss, p);
            case "private_order_match_new": return privateOrderMatchNew(ss, p);
            case "hot_search": return hotSearch();
            case "dress_school": return dressSchool(ss, p);
            case "dress_school_selected": return dressSchoolSelected(ss);
            case "dress_school_vedio": return dressSchoolVideo(ss, p);
            case "dress_school_tj": return dressSchoolTj(p);
            case "video_list": return videoList(ss, p);
            case "get_save_count": return getSaveCount(ss, p);
            case "match_classify": return matchClassify(ss);
            case "match_classify_new": return matchClassifyNew();
            case "add_style": return addStyle(ss, p);
            case "match_list": return matchList(ss, p);
            case "match_detail": return matchDetail(ss, p);
            case "match_filter": return matchFilter(ss, p);
            case "campaign": return campaign(ss, p);
            case "select_condition_new": return selectCondition();
            case "filter": return filter(p);
            case "single_product": return singleProduct(ss, p);
            case "single_product_new": return singleProductNew(ss, p);
            case "items": return items(ss, p);
            case "brand_items": return brandItems(ss, p);
            case "brand_items_new": return brandItemsNew(ss, p);
            case "member_favorite": return memberFavorite(ss, p);
            case "member_favorite_add": return memberFavoriteAdd(ss, p);
            case "member_favorite_del": return memberFavoriteDel(ss, p);
            case "member_favorite_list": return memberFavoriteList(ss, p);
            case "get_version": return getVersion(p);
            case "sms_code": return smsCode(p);
            case "register": return register(ss, p);
            case "login": return login(ss, p);
            case "phone_login_with_binding": return phoneLogin(ss, p);
            case "third_login": return thirdLogin(ss, p);
            case "third_login_with_binding": return thirdLogin(ss, p);
            case "bind_third_account": return bindThird(ss, p);
            case "unbind_third_account": return unbindThird(ss, p);
            case "bind_phone_account": return bindPhone(ss, p);
            case "find_pwd": return findPwd(p);
            case "update_pwd": return updatePwd(ss, p);
            case "member_initial": return memberInitial(ss, p);
            case "login_out": return logout(ss);
            case "feed_back": return feedBack(ss, p);
            case "get_weather": return weather(ss, p);
            case "hk_list": return hkList(ss, p);
            case "hk_like": return hkLike(ss, p);
            case "hk_delete": return hkDelete(ss, p);
            case "hk_add": return hkAdd(ss, p);
            case "msg_list": return msgList(ss, p);
            case "dress_school_list": return dressSchoolList(ss, p);
            case "fashion_list": return zoneList(ss, p, "fashions");
            case "activity_list": return zoneList(ss, p, "activities");
            case "love_zone_list": return zoneList(ss, p, "loveZone");
            case "advertise": return advertise();
            case "module_list": return moduleList(ss, p);
            case "theme_tj": return themeTj(p);
            default: throw new Fail("未知的操作: " + op);
        }
    }

    // ================= home page =================

    /** theme: the home banner carousel; type says where a tap goes (see AdvertisementModel). */
    private Reply theme() {
        JsonArray out = new JsonArray();
        for (JsonObject b : s.banners.values()) {
            out.add(pick(b, "theme_id", "theme_name", "theme_image", "theme_link", "type", "child_id", "parent_id"));
        }
        return rows(out);
    }

    /** theme_tj: counts a banner click. */
    private Reply themeTj(JsonObject p) {
        String id = str(p, "id");
        if (!s.banners.containsKey(id)) {
            throw new Fail("该专题不存在");
        }
        s.themeClicks.merge(id, 1, Integer::sum);
        return done("");
    }

    /** brand_jx: the featured brands block. */
    private Reply brandJx() {
        JsonArray out = new JsonArray();
        for (JsonObject b : s.brands.values()) {
            if (b.get("featured").getAsBoolean()) {
                out.add(pick(b, "brand_id", "brand_name", "brand_img"));
            }
        }
        return rows(out);
    }

    /** theme_dp: outfit themes of the given type with their products (only the first is shown). */
    private Reply themeDp(Session ss, JsonObject p) {
        String type = str(p, "type");
        JsonArray out = new JsonArray();
        for (JsonObject t : s.list("hotThemes")) {
            if (type.isEmpty() || type.equals(str(t, "type"))) {
                JsonObject o = pick(t, "classify_id", "classify_name", "classify_icon");
                JsonArray prods = new JsonArray();
                for (String id : strings(t.get("products"))) {
                    prods.add(productRow(s.products.get(id), Store.FAV_PRODUCT, ss));
                }
                o.add("products", prods);
                out.add(o);
            }
        }
        return rows(out);
    }

    /** theme_dp_list: looks of one theme (outfits of that style), each with its products; 5 a page. */
    private Reply themeDpList(JsonObject p) {
        List<JsonObject> looks = new ArrayList<>();
        for (JsonObject c : s.collocations.values()) {
            if (strings(c.get("styleIds")).contains(str(p, "id"))) {
                looks.add(c);
            }
        }
        s.sort(looks, "new", Store.FAV_COLLOCATION);
        JsonArray out = new JsonArray();
        for (JsonObject c : page(looks, page(p), 5)) {
            JsonObject o = new JsonObject();
            o.addProperty("collocation_id", str(c, "id"));
            o.addProperty("title", str(c, "title"));
            o.addProperty("big_image", str(c, "image"));
            o.add("singleItems", itemRows(c, false));
            out.add(o);
        }
        return rows(out);
    }

    /** theme_list: the products or outfits (banner child_id 2) behind a type-2 banner; sorted, 10 a page. */
    private Reply themeList(Session ss, JsonObject p) {
        JsonObject banner = s.banners.get(str(p, "id"));
        if (banner == null) {
            throw new Fail("该专题不存在");
        }
        boolean outfits = "2".equals(str(banner, "child_id"));
        List<JsonObject> items = new ArrayList<>();
        for (String id : strings(banner.get(outfits ? "collocations" : "products"))) {
            items.add(outfits ? s.collocations.get(id) : s.products.get(id));
        }
        return sortedPage(ss, items, str(p, "type"), outfits ? Store.FAV_COLLOCATION : Store.FAV_PRODUCT, page(p), 10);
    }

    /** campaign: today's picks; type 1 = younger, any other type = mature, absent = all; 20 a page. */
    private Reply campaign(Session ss, JsonObject p) {
        String type = str(p, "type");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject prod : s.products.values()) {
            if (type.isEmpty() || ("1".equals(type) == "1".equals(str(prod, "age")))) {
                items.add(prod);
            }
        }
        s.sort(items, "new", Store.FAV_PRODUCT);
        JsonArray out = new JsonArray();
        for (JsonObject prod : page(items, page(p), 20)) {
            JsonObject o = new JsonObject();
            o.addProperty("_id", str(prod, "id"));
            o.addProperty("title", str(prod, "title"));
            o.addProperty("pic_url", str(prod, "pic_url"));
            o.addProperty("price", str(prod, "price"));
            o.addProperty("coupon_price", str(prod, "coupon_price"));
            o.addProperty("num_iid", str(prod, "num_iid"));
            o.addProperty("type", 0);
            favFields(o, ss, Store.FAV_PRODUCT, prod, true);
            out.add(o);
        }
        return rows(out);
    }

    /** advertise: the splash advert that is switched on. */
    private Reply advertise() {
        for (JsonObject a : s.list("adverts")) {
            if (a.get("active").getAsBoolean()) {
                return data(pick(a, "image_url", "type", "link", "title", "parent_id", "child_id"));
            }
        }
        throw new Fail("暂无广告");
    }

    /** module_list: the products or outfits of an advert's module (id = its parent_id); type is the sort. */
    private Reply moduleList(Session ss, JsonObject p) {
        for (JsonObject m : s.list("modules")) {
            if (str(m, "id").equals(str(p, "id"))) {
                boolean outfits = "collocation".equals(str(m, "kind"));
                List<JsonObject> items = new ArrayList<>();
                for (String id : strings(m.get("items"))) {
                    items.add(outfits ? s.collocations.get(id) : s.products.get(id));
                }
                return sortedPage(ss, items, str(p, "type"), outfits ? Store.FAV_COLLOCATION : Store.FAV_PRODUCT,
                        page(p), 10);
            }
        }
        return rows(new JsonArray());
    }

    // ================= brands =================

    /** brand_list: the brand directory, 6 a page (also brandDirect, which sends only page; its index reads first_char). */
    private Reply brandList(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonObject b : page(new ArrayList<>(s.brands.values()), page(p), 6)) {
            JsonObject o = pick(b, "brand_id", "brand_name", "first_char", "brand_img", "brand_age", "brand_desc", "brand_price");
            o.addProperty("brand_store", "https://item.example/shop?brand=" + str(b, "brand_id"));
            JsonArray tags = new JsonArray();
            for (String t : strings(b.get("tags"))) {
                JsonObject tag = new JsonObject();
                tag.addProperty("tagName", t);
                tags.add(tag);
            }
            o.add("tags", tags);
            out.add(o);
        }
        return rows(out);
    }

    /** brand_items: one brand's products, type 1 = tops (class 1), else the rest; 4 a page. */
    private Reply brandItems(Session ss, JsonObject p) {
        String brand = str(p, "brand_id");
        boolean tops = "1".equals(str(p, "type"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject prod : s.products.values()) {
            if ((brand.isEmpty() || brand.equals(str(prod, "brand_id"))) && tops == "1".equals(str(prod, "class_id"))) {
                items.add(prod);
            }
        }
        return sortedPage(ss, items, "new", Store.FAV_PRODUCT, page(p), 4);
    }

    /** brand_items_new: one brand's products, sorted and filtered by the drawer; 10 a page. */
    private Reply brandItemsNew(Session ss, JsonObject p) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject prod : s.products.values()) {
            if (str(prod, "brand_id").equals(str(p, "brand_id")) && Store.matches(prod, obj(p, "filter"))) {
                items.add(prod);
            }
        }
        return sortedPage(ss, items, str(p, "sort"), Store.FAV_PRODUCT, page(p), 10);
    }

    // ================= single products =================

    /** select_condition_new: class tabs, their categories and each category's filter groups. */
    private Reply selectCondition() {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.list("classes")) {
            JsonObject o = pick(c, "class_id", "class_name");
            JsonArray cats = new JsonArray();
            for (JsonObject cat : objects(c.getAsJsonArray("categories"))) {
                JsonObject co = pick(cat, "cate_id", "name", "cateimg");
                co.add("filter", categoryFilters());
                cats.add(co);
            }
            o.add("categories", cats);
            out.add(o);
        }
        return rows(out);
    }

    /**
     * The filter groups of a category, in the slot order single_product's 4-slot filter uses after
     * the price slot: the app's filter popup (DressFilterView) puts its own price group first.
     */
    private JsonArray categoryFilters() {
        JsonArray groups = new JsonArray();
        JsonArray colors = new JsonArray();
        for (JsonObject c : s.list("colors")) {
            colors.add(attribute(str(c, "id"), str(c, "name")));
        }
        groups.add(group("颜色", "color", colors));
        JsonArray styles = new JsonArray();
        for (JsonObject st : s.styles.values()) {
            styles.add(attribute(str(st, "classify_id"), str(st, "classify_name")));
        }
        groups.add(group("风格", "style", styles));
        return groups;
    }

    /** single_product: a class/category's products; sort, and filter "price,color,style,0" slots; 10 a page. */
    private Reply singleProduct(Session ss, JsonObject p) {
        String[] slots = str(p, "filter").split(",");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject prod : s.products.values()) {
            if (inList(str(p, "classId"), str(prod, "class_id")) && inList(str(p, "cateId"), str(prod, "cate_id"))
                    && matchesSlots(prod, slots)) {
                items.add(prod);
            }
        }
        return sortedPage(ss, items, str(p, "sort"), Store.FAV_PRODUCT, page(p), 10);
    }

    private boolean matchesSlots(JsonObject prod, String[] slots) {
        double price = num(prod, "sort_price");
        double[][] buckets = {{0, 100}, {100, 200}, {200, 300}, {300, 500}, {500, Double.MAX_VALUE}};
        for (int i = 0; i < slots.length; i++) {
            String v = slots[i].trim();
            if (v.isEmpty() || v.equals("0")) {
                continue;
            }
            if (i == 0) {
                int b = (int) Store.parse(v) - 1;
                if (b >= 0 && b < buckets.length && (price < buckets[b][0] || price >= buckets[b][1])) {
                    return false;
                }
            } else if (i == 1 && !strings(prod.get("colorIds")).contains(v)) {
                return false;
            } else if (i == 2 && !strings(prod.get("styleIds")).contains(v)) {
                return false;
            }
        }
        return true;
    }

    /** single_product_new: products of the classes/categories asked (""/"0" = all), drawer filter, sort; 10 a page. */
    private Reply singleProductNew(Session ss, JsonObject p) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject prod : s.products.values()) {
            if (inList(str(p, "productTypes"), str(prod, "class_id")) && inList(str(p, "cateIds"), str(prod, "cate_id"))
                    && Store.matches(prod, obj(p, "filter"))) {
                items.add(prod);
            }
        }
        return sortedPage(ss, items, str(p, "sort"), Store.FAV_PRODUCT, page(p), 10);
    }

    /** filter: the drawer's facet groups for "single_product", "match" or "brand". */
    private Reply filter(JsonObject p) {
        String type = str(p, "type");
        JsonArray out = new JsonArray();
        if (type.equals("single_product") || type.equals("match")) {
            JsonArray styles = new JsonArray();
            for (JsonObject st : s.styles.values()) {
                JsonObject d = facetValue(str(st, "classify_id"), str(st, "classify_name"));
                d.addProperty("icon", str(st, "classify_icon"));
                styles.add(d);
            }
            out.add(facetGroup("styleIds", "风格", styles));
        }
        if (type.equals("brand")) {
            JsonArray classes = new JsonArray();
            for (JsonObject c : s.list("classes")) {
                classes.add(facetValue(str(c, "class_id"), str(c, "class_name")));
            }
            out.add(facetGroup("productTypes", "品类", classes));
        }
        if (type.equals("single_product") || type.equals("brand")) {
            JsonArray colors = new JsonArray();
            for (JsonObject c : s.list("colors")) {
                colors.add(facetValue(str(c, "id"), str(c, "name")));
            }
            out.add(facetGroup("colorIds", "颜色", colors));
        }
        if (type.equals("match")) {
            JsonArray seasons = new JsonArray();
            for (JsonObject c : s.list("seasons")) {
                seasons.add(facetValue(str(c, "id"), str(c, "name")));
            }
            out.add(facetGroup("seasonIds", "季节", seasons));
        }
        return rows(out);
    }

    /**
     * items: product detail (HandlerProductDetail also asks it for toiletry ids, from the toiletry
     * list and type-3 favourites); an unknown id answers the message the detail screens look for.
     */
    private Reply items(Session ss, JsonObject p) {
        String id = str(p, "item_id");
        if (s.products.containsKey(id)) {
            return data(productDetail(s.products.get(id), Store.FAV_PRODUCT, ss));
        }
        if (s.toiletries.containsKey(id)) {
            return data(productDetail(s.toiletries.get(id), Store.FAV_TOILETRY, ss));
        }
        throw new Fail(NO_ITEM);
    }

    // ================= toiletries =================

    /** daily_classify: the toiletry category menu. */
    private Reply dailyClassify() {
        JsonArray out = new JsonArray();
        for (JsonObject k : s.list("toiletryKinds")) {
            out.add(pick(k, "kind_id", "menu_name", "menu_img"));
        }
        return rows(out);
    }

    /** daily_classify_list: one category's toiletries (type = kind_id), newest first; 10 a page. */
    private Reply dailyClassifyList(JsonObject p) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : s.toiletries.values()) {
            if (str(t, "kind_id").equals(str(p, "type"))) {
                items.add(t);
            }
        }
        s.sort(items, "new", Store.FAV_TOILETRY);
        JsonArray out = new JsonArray();
        for (JsonObject t : page(items, page(p), 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("_id", str(t, "id"));
            o.addProperty("title", str(t, "title"));
            o.addProperty("price", str(t, "price"));
            o.addProperty("coupon_price", str(t, "coupon_price"));
            o.addProperty("pic_url", str(t, "pic_url"));
            out.add(o);
        }
        return rows(out);
    }

    /** daily_classify_detail: toiletry detail, same shape as items (favourite type 3). */
    private Reply dailyClassifyDetail(Session ss, JsonObject p) {
        JsonObject t = s.toiletries.get(str(p, "item_id"));
        if (t == null) {
            throw new Fail(NO_ITEM);
        }
        return data(productDetail(t, Store.FAV_TOILETRY, ss));
    }

    // ================= outfits (collocations) =================

    /** match_classify: the style picker: the member's chosen styles and the others. */
    private Reply matchClassify(Session ss) {
        List<String> mine = ss.member == null ? new ArrayList<String>() : ss.member.styles;
        JsonArray chosen = new JsonArray();
        for (String id : mine) {
            chosen.add(pick(s.styles.get(id), "classify_id", "classify_name", "classify_icon"));
        }
        JsonArray others = new JsonArray();
        for (JsonObject st : s.styles.values()) {
            if (!mine.contains(str(st, "classify_id"))) {
                others.add(pick(st, "classify_id", "classify_name", "classify_icon"));
            }
        }
        JsonObject o = new JsonObject();
        o.add("memberStyle", chosen);
        o.add("style", others);
        return data(o);
    }

    /** match_classify_new: every style. */
    private Reply matchClassifyNew() {
        JsonArray out = new JsonArray();
        for (JsonObject st : s.styles.values()) {
            out.add(pick(st, "classify_id", "classify_name", "classify_icon"));
        }
        return rows(out);
    }

    /** add_style: replaces the member's chosen styles with the ids given ("3,7,12", may be ""). */
    private Reply addStyle(Session ss, JsonObject p) {
        Member m = member(ss);
        m.styles.clear();
        for (String id : strings(p.get("id"))) {
            if (s.styles.containsKey(id) && !m.styles.contains(id)) {
                m.styles.add(id);
            }
        }
        return done("添加成功");
    }

    /** match_list: outfits of one style (or several, comma-separated), newest first; 10 a page. */
    private Reply matchList(Session ss, JsonObject p) {
        List<String> wanted = strings(p.get("classify_id"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : s.collocations.values()) {
            if (!Collections.disjoint(strings(c.get("styleIds")), wanted)) {
                items.add(c);
            }
        }
        return sortedPage(ss, items, "new", Store.FAV_COLLOCATION, page(p), 10);
    }

    /** match_filter: the outfit feed, drawer filter (styleIds, seasonIds, price) and sort; 10 a page. */
    private Reply matchFilter(Session ss, JsonObject p) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : s.collocations.values()) {
            if (Store.matches(c, obj(p, "filter"))) {
                items.add(c);
            }
        }
        return sortedPage(ss, items, str(p, "sort"), Store.FAV_COLLOCATION, page(p), 10);
    }

    /** match_detail: one outfit with its tagged products. */
    private Reply matchDetail(Session ss, JsonObject p) {
        JsonObject c = s.collocations.get(str(p, "id"));
        if (c == null) {
            throw new Fail("该搭配不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("collocation_id", str(c, "id"));
        o.addProperty("id", str(c, "id"));
        o.addProperty("title", str(c, "title"));
        o.addProperty("big_image", str(c, "image"));
        o.addProperty("info", str(c, "info"));
        o.addProperty("long_info", str(c, "long_info"));
        favFields(o, ss, Store.FAV_COLLOCATION, c, true);
        o.add("singleItems", itemRows(c, true));
        return data(o);
    }

    // ================= private tailoring =================

    /** private_order: the member's saved body profile; dataType "" when there is none yet. */
    private Reply privateOrder(Session ss) {
        Member m = member(ss);
        if (m.profile == null) {
            return done("暂无数据");
        }
        return data(m.profile.deepCopy());
    }

    /**
     * private_order_propose: stores the body profile (for a member) and answers the style report;
     * type "1" shows the member's existing report.
     */
    private Reply privateOrderPropose(Session ss, JsonObject p) {
        Member m = ss.member;
        if ("1".equals(str(p, "type")) && m != null && m.report != null) {
            return data(m.report.deepCopy());
        }
        double h = Store.parse(str(p, "height"));
        double w = Store.parse(str(p, "weight"));
        if (h > 3) {
            h = h / 100; // centimetres sent by mistake
        }
        if (h <= 0.5 || w <= 0) {
            throw new Fail("身高体重填写有误");
        }
        double bmi = Math.round(w / (h * h) * 10) / 10.0;
        JsonObject report = s.seed.getAsJsonObject("report");
        String face = code(report, "face", str(p, "face_type"), "7");
        String body = code(report, "body", str(p, "body_type"), "5");
        String skin = code(report, "skin", str(p, "skin_type"), "4");

        JsonObject user = new JsonObject();
        user.addProperty("age", str(p, "age"));
        user.addProperty("height", String.valueOf(Math.round(h * 100) / 100.0));
        user.addProperty("weight", str(p, "weight"));
        user.addProperty("mark", String.valueOf(bmi));
        user.addProperty("style", str(p, "style"));
        user.addProperty("faceType", face);
        user.addProperty("bodyType", body);
        user.addProperty("skinType", skin);
        JsonObject profile = user.deepCopy();
        user.addProperty("propose", bmi < 18.5 ? "偏瘦：多选横条纹、浅色和有厚度的面料，叠穿增加体积感。"
                : bmi < 24 ? "标准：身材匀称，合身剪裁即可，尝试多种风格。"
                : bmi < 28 ? "偏胖：选择深色、竖条纹和垂坠面料，避免紧身款。"
                : "肥胖：单色深色系最显精神，外套选择直筒廓形。");

        JsonObject out = new JsonObject();
        out.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        out.add("userInfo", user);
        out.add("facePropose", propose(report, "face", face, "faceType"));
        out.add("bodyPropose", propose(report, "body", body, "bodyType"));
        out.add("skinPropose", propose(report, "skin", skin, "skinType"));
        if (m != null) {
            m.profile = profile;
            m.report = out.deepCopy();
        }
        return data(out);
    }

    private static String code(JsonObject report, String group, String value, String fallback) {
        return report.getAsJsonObject(group).has(value) ? value : fallback;
    }

    private JsonObject propose(JsonObject report, String group, String code, String key) {
        JsonObject src = report.getAsJsonObject(group).getAsJsonObject(code);
        JsonObject o = new JsonObject();
        o.addProperty(key, str(src, "name"));
        o.addProperty("content", str(src, "content"));
        o.addProperty("propose", s.base + "img/" + group + code + ".png");
        o.addProperty("propose2", "");
        return o;
    }

    /** private_order_match (old): outfits of the styles given ("3,7"), newest first; 10 a page. */
    private Reply privateOrderMatch(Session ss, JsonObject p) {
        JsonObject f = new JsonObject();
        f.addProperty("styleIds", str(p, "style"));
        return matchedOutfits(ss, f, "new", page(p));
    }

    /**
     * private_order_match_new: outfits for the member's profile: the drawer's styles (or the
     * profile's memberInfo.styleIds), price range, sort; 10 a page.
     */
    private Reply privateOrderMatchNew(Session ss, JsonObject p) {
        JsonObject f = obj(p, "filter") == null ? new JsonObject() : obj(p, "filter").deepCopy();
        JsonObject info = obj(p, "memberInfo");
        if (!f.has("styleIds") && info != null && info.has("styleIds")) {
            f.add("styleIds", info.get("styleIds"));
        }
        return matchedOutfits(ss, f, str(p, "sort"), page(p));
    }

    private Reply matchedOutfits(Session ss, JsonObject filter, String sort, int page) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : s.collocations.values()) {
            if (Store.matches(c, filter)) {
                items.add(c);
            }
        }
        s.sort(items, sort, Store.FAV_COLLOCATION);
        JsonArray out = new JsonArray();
        for (JsonObject c : page(items, page, 10)) {
            JsonObject o = collocationRow(c, ss);
            o.addProperty("imgWidth", str(c, "imgWidth"));
            o.addProperty("imgHeight", str(c, "imgHeight"));
            out.add(o);
        }
        return rows(out);
    }

    // ================= weather =================

    /** get_weather: today's and tomorrow's weather in the city and the outfit that suits it and the styles. */
    private Reply weather(Session ss, JsonObject p) {
        String city = str(p, "city").isEmpty() ? "0755" : str(p, "city");
        String code = null;
        for (JsonObject prov : s.list("provinces")) {
            for (JsonObject c : objects(prov.getAsJsonArray("cities"))) {
                if (city.equalsIgnoreCase(str(c, "code")) || city.equalsIgnoreCase(str(c, "pinyin"))
                        || city.equals(str(c, "name"))) {
                    code = str(c, "code");
                }
            }
        }
        for (JsonObject w : s.list("weather")) {
            if (str(w, "code").equals(code)) {
                Set<String> styles = new HashSet<>(strings(p.get("style")));
                JsonObject today = dayOutfit(w.getAsJsonObject("today"), styles, null, ss);
                JsonObject tomorrow = dayOutfit(w.getAsJsonObject("tomorrow"), styles, str(today, "dpId"), ss);
                JsonObject o = new JsonObject();
                o.add("today", today);
                o.add("tomorrow", tomorrow);
                return data(o);
            }
        }
        throw new Fail("暂无该城市的天气信息");
    }

    /** The day's weather plus the best outfit: season by temperature first, then the member's styles. */
    private JsonObject dayOutfit(JsonObject day, Set<String> styles, String skipId, Session ss) {
        double avg = (num(day, "temMin") + num(day, "temMax")) / 2;
        List<String> seasons = avg >= 24 ? Arrays.asList("2") : avg <= 10 ? Arrays.asList("4") : Arrays.asList("1", "3");
        JsonObject best = null;
        double bestScore = -1;
        for (JsonObject c : s.collocations.values()) {
            if (str(c, "id").equals(skipId)) {
                continue;
            }
            List<String> cs = strings(c.get("seasonIds"));
            double score = (Collections.disjoint(cs, seasons) ? 0 : 100) + num(c, "hot") / 100;
            for (String st : strings(c.get("styleIds"))) {
                score += styles.contains(st) ? 10 : 0;
            }
            if (score > bestScore) {
                best = c;
                bestScore = score;
            }
        }
        JsonObject o = pick(day, "weather", "temMin", "temMax");
        o.addProperty("weatherImg", s.base + "img/weather_" + Math.abs(str(day, "weather").hashCode() % 10) + ".png");
        o.addProperty("dpId", str(best, "id"));
        o.addProperty("url", str(best, "image"));
        o.addProperty("title", str(best, "title"));
        o.addProperty("info", str(best, "info"));
        o.addProperty("description", str(best, "long_info"));
        favFields(o, ss, Store.FAV_COLLOCATION, best, false);
        o.add("items", itemRows(best, true));
        return o;
    }

    // ================= dress school (articles and videos) =================

    /** dress_school: articles/videos of one campaign type, in editorial order; 10 a page. */
    private Reply dressSchool(Session ss, JsonObject p) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject sc : s.school.values()) {
            if (str(sc, "campaignType").equals(str(p, "campaignType"))) {
                items.add(sc);
            }
        }
        return schoolRows(ss, page(items, page(p), 10));
    }

    /** dress_school_selected: the home page's picked articles and videos. */
    private Reply dressSchoolSelected(Session ss) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject sc : s.school.values()) {
            if (sc.get("selected").getAsBoolean()) {
                items.add(sc);
            }
        }
        return schoolRows(ss, items);
    }

    /** dress_school_vedio: the teaching videos (items with a video link); 10 a page. */
    private Reply dressSchoolVideo(Session ss, JsonObject p) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject sc : s.school.values()) {
            if (!str(sc, "link").isEmpty()) {
                items.add(sc);
            }
        }
        return schoolRows(ss, page(items, page(p), 10));
    }

    /** video_list: more videos of the campaign type (7), without the one being watched; 5 a page. */
    private Reply videoList(Session ss, JsonObject p) {
        String type = str(p, "campaignType").isEmpty() ? "7" : str(p, "campaignType");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject sc : s.school.values()) {
            if (str(sc, "campaignType").equals(type) && !str(sc, "dress_school_id").equals(str(p, "id"))) {
                items.add(sc);
            }
        }
        return schoolRows(ss, page(items, page(p), 5));
    }

    /** dress_school_tj: counts one read or play. */
    private Reply dressSchoolTj(JsonObject p) {
        JsonObject sc = s.school.get(str(p, "dress_school_id"));
        if (sc == null) {
            throw new Fail("该文章不存在");
        }
        sc.addProperty("count", (int) num(sc, "count") + 1);
        return done("");
    }

    /** get_save_count: an article's/video's save count and whether the member saved it (type 4). */
    private Reply getSaveCount(Session ss, JsonObject p) {
        JsonObject sc = s.school.get(str(p, "item_id"));
        if (sc == null) {
            throw new Fail("该文章不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("newSaveCount", s.saveCount(Store.FAV_SCHOOL, sc));
        o.addProperty("isFavorite", s.isFav(ss.member, Store.FAV_SCHOOL, str(sc, "_key")));
        return data(o);
    }

    private Reply schoolRows(Session ss, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject sc : items) {
            out.add(schoolRow(sc, ss));
        }
        return rows(out);
    }

    private JsonObject schoolRow(JsonObject sc, Session ss) {
        JsonObject o = pick(sc, "dress_school_id", "title", "image", "link", "video_time", "count", "summary", "time",
                "author", "video_type", "detail");
        o.add("id", sc.get("dress_school_id"));
        o.addProperty("saveCount", s.saveCount(Store.FAV_SCHOOL, sc));
        o.addProperty("isFavorite", s.isFav(ss.member, Store.FAV_SCHOOL, str(sc, "_key")));
        return o;
    }

    // ================= Weibo picks, photo feed, hot search =================

    /** wtj: numbered Weibo posts, searchable by wbNum (post number or a word); 5 a page. */
    private Reply wtj(Session ss, JsonObject p) {
        String q = str(p, "wbNum").trim();
        if (!q.isEmpty()) {
            s.searchHits.merge(q, 1, Integer::sum);
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : s.list("weibo")) {
            boolean hit = q.isEmpty() || str(post, "themeCode").contains(q) || str(post, "themeName").contains(q);
            for (JsonObject it : objects(post.getAsJsonArray("items"))) {
                hit = hit || str(it, "name").contains(q) || str(it, "description").contains(q);
            }
            if (hit) {
                posts.add(post);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject post : page(posts, page(p), 5)) {
            JsonObject o = pick(post, "themeCode", "themeName", "themeDescription");
            JsonArray items = new JsonArray();
            for (JsonObject it : objects(post.getAsJsonArray("items"))) {
                items.add(weiboRow(it, ss));
            }
            o.add("items", items);
            out.add(o);
        }
        return rows(out);
    }

    /** wtj_detail: the items of post number `no`; 10 a page. */
    private Reply wtjDetail(Session ss, JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonObject post : s.list("weibo")) {
            if (str(post, "themeCode").equals(str(p, "no"))) {
                for (JsonObject it : page(objects(post.getAsJsonArray("items")), page(p), 10)) {
                    out.add(weiboRow(it, ss));
                }
            }
        }
        return rows(out);
    }

    private JsonObject weiboRow(JsonObject it, Session ss) {
        JsonObject o = pick(it, "id", "imgShow", "numId", "linkUrl", "purcharLink", "price", "couponPrice", "name",
                "reason", "mark", "description");
        o.addProperty("isFavorite", s.isFav(ss.member, Store.FAV_WEIBO, str(it, "id")));
        return o;
    }

    /** hot_search: the curated keywords, the most searched first. */
    private Reply hotSearch() {
        List<String> words = strings(s.seed.get("hotSearch"));
        final List<String> seedOrder = new ArrayList<>(words);
        words.sort((a, b) -> {
            int d = s.searchHits.getOrDefault(b, 0) - s.searchHits.getOrDefault(a, 0);
            return d != 0 ? d : seedOrder.indexOf(a) - seedOrder.indexOf(b);
        });
        JsonArray out = new JsonArray();
        for (String w : words) {
            JsonObject o = new JsonObject();
            o.addProperty("name", w);
            out.add(o);
        }
        return rows(out);
    }

    /** hk_list: the photo feed; type 1 = everyone's, 2 = the member's own posts; 10 a page. */
    private Reply hkList(Session ss, JsonObject p) {
        boolean mine = "2".equals(str(p, "type"));
        if (!mine && !"1".equals(str(p, "type"))) {
            throw new Fail("列表类型有误");
        }
        if (mine) {
            member(ss);
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : s.list("photos")) {
            if (!mine || str(post, "member_id").equals(ss.member.id)) {
                posts.add(post);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject post : page(posts, page(p), 10)) {
            JsonObject o = pick(post, "hkId", "nickName", "headImg", "image", "comment", "time");
            o.addProperty("likeCount", str(post, "likeCount"));
            o.addProperty("isZan", ss.member != null && strings(post.get("likedBy")).contains(ss.member.id));
            out.add(o);
        }
        return rows(out);
    }

    /** hk_like: the member likes a post once; its count goes up by one. */
    private Reply hkLike(Session ss, JsonObject p) {
        Member m = member(ss);
        JsonObject post = post(str(p, "hkId"));
        if (strings(post.get("likedBy")).contains(m.id)) {
            return status(ss, "您已经赞过了");
        }
        post.getAsJsonArray("likedBy").add(m.id);
        post.addProperty("likeCount", (int) num(post, "likeCount") + 1);
        return status(ss, null);
    }

    /** hk_delete: removes a post, only one of the member's own. */
    private Reply hkDelete(Session ss, JsonObject p) {
        Member m = member(ss);
        JsonObject post = post(str(p, "hkId"));
        if (!str(post, "member_id").equals(m.id)) {
            return status(ss, "只能删除自己发布的照片");
        }
        s.seed.getAsJsonArray("photos").remove(post);
        return status(ss, null);
    }

    /** hk_add: a new post of the member's (first in the feed) with an uploaded image's URL and the caption. */
    private Reply hkAdd(Session ss, JsonObject p) {
        Member m = member(ss);
        String image = str(p, "image");
        if (!image.startsWith(s.base + "img/") || !s.uploads.containsKey(image.replaceFirst("^.*/img/(.*)\\.png$", "$1"))) {
            throw new Fail("请先上传图片");
        }
        int last = 0;
        for (JsonObject post : s.list("photos")) {
            last = Math.max(last, (int) num(post, "hkId"));
        }
        JsonObject post = new JsonObject();
        post.addProperty("hkId", String.valueOf(last + 1));
        post.addProperty("member_id", m.id);
        post.addProperty("nickName", m.nickName);
        post.addProperty("headImg", m.userIcon);
        post.addProperty("image", image);
        post.addProperty("comment", str(p, "comment"));
        post.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        post.addProperty("likeCount", 0);
        post.add("likedBy", new JsonArray());
        JsonArray photos = new JsonArray();
        photos.add(post);
        photos.addAll(s.seed.getAsJsonArray("photos"));
        s.seed.add("photos", photos);
        return status(ss, null);
    }

    private JsonObject post(String hkId) {
        for (JsonObject post : s.list("photos")) {
            if (str(post, "hkId").equals(hkId)) {
                return post;
            }
        }
        throw new Fail("该照片不存在");
    }

    /** The AsyncTask screens' reply: {"user": the session's member ({} for a guest), "data": ..}. */
    private static Reply withUser(Session ss, JsonElement data) {
        JsonObject user = new JsonObject();
        if (ss.member != null) {
            user.addProperty("member_id", ss.member.id);
            user.addProperty("nickName", ss.member.nickName);
        }
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.add("data", data);
        return data(o);
    }

    /** A photo command's data: status "success", or "fail" with the error_msg the screen toasts. */
    private static Reply status(Session ss, String error) {
        JsonObject d = new JsonObject();
        d.addProperty("status", error == null ? "success" : "fail");
        if (error != null) {
            d.addProperty("error_msg", error);
        }
        return withUser(ss, d);
    }

    // ================= messages, zones =================

    /** msg_list: the system messages (MsgModel fields), newest first; 10 a page. */
    private Reply msgList(Session ss, JsonObject p) {
        List<JsonObject> msgs = s.list("messages");
        msgs.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        JsonArray out = new JsonArray();
        for (JsonObject msg : page(msgs, page(p), 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("message_name", str(msg, "title"));
            o.addProperty("message", str(msg, "content"));
            o.addProperty("message_icon", s.base + "img/msg" + str(msg, "id") + ".png");
            o.addProperty("add_time", str(msg, "time"));
            out.add(o);
        }
        return withUser(ss, out);
    }

    /** dress_school_list: the school's articles for the old school list (title, image, summary, page link); 10 a page. */
    private Reply dressSchoolList(Session ss, JsonObject p) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject sc : s.school.values()) {
            if (str(sc, "link").isEmpty()) {
                articles.add(sc);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject sc : page(articles, page(p), 10)) {
            JsonObject o = pick(sc, "title", "image");
            o.addProperty("info", str(sc, "summary"));
            o.addProperty("link", s.base + "h5/article?id=" + str(sc, "dress_school_id"));
            out.add(o);
        }
        return withUser(ss, out);
    }

    /**
     * fashion_list / activity_list / love_zone_list: a zone's products as {"itemDetail": [..]}, with
     * the zone's description and icon_type and the product's current save count; 10 a page.
     */
    private Reply zoneList(Session ss, JsonObject p, String zone) {
        JsonArray out = new JsonArray();
        for (JsonObject it : page(s.list(zone), page(p), 10)) {
            JsonObject prod = s.products.get(str(it, "item_id"));
            JsonObject o = pick(it, "description", "icon_type");
            for (String k : new String[] {"title", "pic_url", "price", "coupon_price", "num_iid"}) {
                o.addProperty(k, str(prod, k));
            }
            o.addProperty("_id", str(prod, "id"));
            o.addProperty("saveCount", String.valueOf(s.saveCount(Store.FAV_PRODUCT, prod)));
            out.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("itemDetail", out);
        return withUser(ss, d);
    }

    // ================= favourites =================

    /** member_favorite: toggles a favourite; the message says which way it went. */
    private Reply memberFavorite(Session ss, JsonObject p) {
        Member m = member(ss);
        String type = favType(p);
        String id = favItem(type, p);
        if (s.delFav(m, type, id)) {
            return done("取消收藏成功");
        }
        s.addFav(m, type, id);
        return done(addedMessage(type));
    }

    /** member_favorite_add: adds (member, type, item_id); the per-type success message. */
    private Reply memberFavoriteAdd(Session ss, JsonObject p) {
        Member m = member(ss);
        String type = favType(p);
        String id = favItem(type, p);
        return done(s.addFav(m, type, id) ? addedMessage(type) : "已经收藏过了");
    }

    /** member_favorite_del: removes (member, type, item_id). */
    private Reply memberFavoriteDel(Session ss, JsonObject p) {
        Member m = member(ss);
        String type = favType(p);
        String id = favItem(type, p);
        return done(s.delFav(m, type, id) ? "取消收藏成功" : "还没有收藏过");
    }

    /** member_favorite_list: the member's favourites of a type, newest first (type 0 also lists toiletries and
     * Weibo picks, the rows ListAdapter opens by their type 3 and 2); 10 a page. */
    private Reply memberFavoriteList(Session ss, JsonObject p) {
        Member m = member(ss);
        String type = favType(p);
        Set<String> types = new HashSet<>(Arrays.asList(type));
        if (type.equals(Store.FAV_PRODUCT)) {
            types.add(Store.FAV_TOILETRY);
            types.add(Store.FAV_WEIBO);
        }
        JsonArray out = new JsonArray();
        for (String[] tid : page(s.favList(m, types), page(p), 10)) {
            JsonObject item = s.item(tid[0], tid[1]);
            JsonObject o;
            switch (tid[0]) {
                case Store.FAV_COLLOCATION:
                    o = collocationRow(item, ss);
                    o.addProperty("long_info", str(item, "long_info"));
                    break;
                case Store.FAV_WEIBO:
                    o = weiboRow(item, ss);
                    o.addProperty("title", str(item, "name"));
                    break;
                case Store.FAV_SCHOOL:
                    o = schoolRow(item, ss);
                    break;
                default:
                    o = productRow(item, tid[0], ss);
                    break;
            }
            o.addProperty("type", Integer.parseInt(tid[0]));
            out.add(o);
        }
        return rows(out);
    }

    private static String favType(JsonObject p) {
        String type = str(p, "type").trim();
        if (!Arrays.asList("0", "1", "2", "3", "4").contains(type)) {
            throw new Fail("收藏类型有误");
        }
        return type;
    }

    private String favItem(String type, JsonObject p) {
        String id = str(p, "item_id").trim();
        if (s.item(type, id) == null) {
            throw new Fail("收藏的内容不存在");
        }
        return id;
    }

    private static String addedMessage(String type) {
        switch (type) {
            case Store.FAV_COLLOCATION: return "收藏搭配成功";
            case Store.FAV_WEIBO: return "收藏微推荐成功";
            case Store.FAV_TOILETRY: return "收藏洗护品成功";
            case Store.FAV_SCHOOL: return "收藏文章成功";
            default: return "收藏单品成功";
        }
    }

    // ================= accounts =================

    /** sms_code: makes a 6-digit code for the phone and logs it (it is not sent anywhere). */
    private Reply smsCode(JsonObject p) {
        String phone = phone(str(p, "phoneNo"));
        s.newSmsCode(phone);
        return done("验证码已发送");
    }

    /** register: phone + MD5 password + SMS code; the new member is logged in on this token. */
    private Reply register(Session ss, JsonObject p) {
        String phone = phone(str(p, "account"));
        String pwd = str(p, "pwd").trim().toLowerCase();
        if (pwd.isEmpty()) {
            throw new Fail("密码不能为空");
        }
        if (s.memberByAccount(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        checkSms(phone, str(p, "random_code"));
        Member m = s.newMember();
        m.account = phone;
        m.phone = phone;
        m.pwd = pwd;
        m.nickName = "用户" + phone.substring(phone.length() - 4);
        m.userIcon = s.base + "img/avatar_default.png";
        m.memberType = "1";
        ss.member = m;
        NykServer.log("registered member " + m.id + " (" + phone + ")");
        return data("注册成功", user(m, ss, null));
    }

    /** login: account (login name or phone) + MD5 password; binds the member to this token. */
    private Reply login(Session ss, JsonObject p) {
        String account = str(p, "account").trim();
        String pwd = str(p, "pwd").trim();
        if (account.isEmpty() || pwd.isEmpty()) {
            throw new Fail("账号或密码不能为空");
        }
        Member m = s.memberByAccount(account);
        if (m == null) {
            throw new Fail("该账号未注册");
        }
        if (m.pwd.isEmpty() || !m.pwd.equalsIgnoreCase(pwd)) {
            throw new Fail("密码错误");
        }
        ss.member = m;
        return data("登录成功", user(m, ss, null));
    }

    /**
     * phone_login_with_binding: phone + MD5 password, or phone + a live SMS code (quick login,
     * which opens an account for a new phone); answers the member with its linked accounts.
     */
    private Reply phoneLogin(Session ss, JsonObject p) {
        String phone = str(p, "account").trim();
        String pwd = str(p, "pwd").trim();
        Member m = s.memberByAccount(phone);
        if (m != null && !m.pwd.isEmpty() && m.pwd.equalsIgnoreCase(pwd)) {
            ss.member = m;
            return data("登录成功", user(m, ss, null));
        }
        String problem = s.checkSms(phone, pwd);
        if (problem != null) {
            // with a code sent to this phone, the login was by code
            throw new Fail(s.lastSmsCode(phone) != null ? problem : m == null ? "该账号未注册" : "密码错误");
        }
        s.useSms(phone);
        if (m == null) {
            m = s.newMember();
            m.account = phone(phone);
            m.phone = phone;
            m.nickName = "用户" + phone.substring(phone.length() - 4);
            m.userIcon = s.base + "img/avatar_default.png";
        }
        ss.member = m;
        return data("登录成功", user(m, ss, null));
    }

    /**
     * third_login / third_login_with_binding: finds or creates the member bound to sourceOpenId,
     * refreshes its nickname and icon, and logs it in. The platform (imSource) is recorded when the
     * request tells it; otherwise (the silent re-login) the binding keeps what it has.
     */
    private Reply thirdLogin(Session ss, JsonObject p) {
        String openId = str(p, "sourceOpenId").trim();
        if (openId.isEmpty() || openId.equals("null")) {
            throw new Fail("第三方账号信息有误");
        }
        Member m = s.memberByOpenId(openId);
        if (m == null) {
            m = s.newMember();
            m.memberType = "2";
            Binding b = new Binding();
            b.openId = openId;
            m.bindings.add(b);
            m.nickName = "用户" + m.id;
            m.userIcon = s.base + "img/avatar_default.png";
            NykServer.log("third-party member " + m.id + " created for " + openId);
        }
        Binding b = binding(m, openId);
        if (!str(p, "imSource").isEmpty()) {
            b.imSource = str(p, "imSource");
        }
        if (!str(p, "nickName").isEmpty()) {
            m.nickName = str(p, "nickName");
        }
        if (!str(p, "userIcon").isEmpty()) {
            m.userIcon = str(p, "userIcon");
        }
        ss.member = m;
        return data("登录成功", user(m, ss, b));
    }

    /** bind_third_account: links a social account to the logged-in member. */
    private Reply bindThird(Session ss, JsonObject p) {
        Member m = member(ss);
        String openId = str(p, "sourceOpenId").trim();
        if (openId.isEmpty() || openId.equals("null")) {
            throw new Fail("第三方账号信息有误");
        }
        Member owner = s.memberByOpenId(openId);
        if (owner != null && owner != m) {
            throw new Fail("该账号已绑定其他用户");
        }
        Binding b = owner == null ? new Binding() : binding(m, openId);
        b.openId = openId;
        b.imSource = str(p, "imSource");
        if (owner == null) {
            m.bindings.add(b);
        }
        return data("绑定成功", user(m, ss, null));
    }

    /** unbind_third_account: removes the member's link to that social account. */
    private Reply unbindThird(Session ss, JsonObject p) {
        Member m = member(ss);
        Binding b = binding(m, str(p, "sourceOpenId").trim());
        if (b == null) {
            throw new Fail("未绑定该账号");
        }
        m.bindings.remove(b);
        return data("解绑成功", user(m, ss, null));
    }

    /** bind_phone_account: adds a verified phone to the logged-in (social) member. */
    private Reply bindPhone(Session ss, JsonObject p) {
        Member m = member(ss);
        String phone = phone(str(p, "account"));
        Member owner = s.memberByAccount(phone);
        if (owner != null && owner != m) {
            throw new Fail("该手机号已注册");
        }
        checkSms(phone, str(p, "random_code"));
        m.phone = phone;
        if (m.account.isEmpty()) {
            m.account = phone;
        }
        return data("绑定成功", user(m, ss, null));
    }

    /** find_pwd: resets the password of a phone account after the SMS code is checked. */
    private Reply findPwd(JsonObject p) {
        String phone = phone(str(p, "account"));
        Member m = s.memberByAccount(phone);
        if (m == null) {
            throw new Fail("该手机号未注册");
        }
        String pwd = str(p, "update_pwd").trim().toLowerCase();
        if (pwd.isEmpty()) {
            throw new Fail("密码不能为空");
        }
        checkSms(phone, str(p, "random_code"));
        m.pwd = pwd;
        return done("密码重置成功");
    }

    /** update_pwd: changes the member's password; dataType stays "" (the screen needs that). */
    private Reply updatePwd(Session ss, JsonObject p) {
        Member m = member(ss);
        if (!m.pwd.equalsIgnoreCase(str(p, "oldPwd").trim())) {
            throw new Fail("原密码错误");
        }
        String pwd = str(p, "newPwd").trim().toLowerCase();
        if (pwd.isEmpty()) {
            throw new Fail("新密码不能为空");
        }
        m.pwd = pwd;
        return done("修改密码成功");
    }

    /** member_initial: sets the member's avatar and nickname. */
    private Reply memberInitial(Session ss, JsonObject p) {
        Member m = member(ss);
        if (!str(p, "nickName").isEmpty()) {
            m.nickName = str(p, "nickName");
        }
        if (!str(p, "userIcon").isEmpty()) {
            m.userIcon = str(p, "userIcon");
        }
        return data("保存成功", user(m, ss, null));
    }

    /** login_out: the token goes back to a guest session. */
    private Reply logout(Session ss) {
        ss.member = null;
        return done("退出成功");
    }

    /** feed_back: stores the feedback (contact carries the title); dataType stays "". */
    private Reply feedBack(Session ss, JsonObject p) {
        if (str(p, "feedback").trim().isEmpty()) {
            throw new Fail("反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("member_id", ss.member == null ? "" : ss.member.id);
        f.addProperty("contact", str(p, "contact"));
        f.addProperty("feedback", str(p, "feedback"));
        f.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.feedback.add(f);
        NykServer.log("feedback stored: " + f);
        return done("反馈成功");
    }

    /** get_version: the latest version and whether the caller's version_name is older. */
    private Reply getVersion(JsonObject p) {
        JsonObject v = s.seed.getAsJsonObject("version").deepCopy();
        String mine = str(p, "version_name").isEmpty() ? str(p, "base_version_name") : str(p, "version_name");
        v.addProperty("hasNew", compareVersions(mine, str(v, "version_name")) < 0 ? "1" : "0");
        return data(v);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (int) Store.parse(i < x.length ? x[i] : "0") - (int) Store.parse(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The member object the login/register/bind replies carry (UserInfo.data = UserModel). */
    private JsonObject user(Member m, Session ss, Binding via) {
        if (via == null && !m.bindings.isEmpty()) {
            via = m.bindings.get(0);
        }
        JsonObject o = new JsonObject();
        o.addProperty("member_id", m.id);
        o.addProperty("member_type", m.memberType);
        o.addProperty("login_status", "1");
        o.addProperty("token", ss.token);
        o.addProperty("nickName", m.nickName);
        o.addProperty("phone", m.phone);
        o.addProperty("userIcon", m.userIcon);
        o.addProperty("isPrivateOrder", m.profile == null ? "0" : "1");
        o.addProperty("sourceOpenId", via == null ? "" : via.openId);
        o.addProperty("imSource", via == null ? "" : via.imSource);
        JsonArray accounts = new JsonArray();
        if (!m.phone.isEmpty()) {
            accounts.add(account("1", m.phone, "", ""));
        }
        for (Binding b : m.bindings) {
            accounts.add(account("2", "", b.imSource, b.openId));
        }
        o.add("accounts", accounts);
        return o;
    }

    private static JsonObject account(String type, String phone, String imSource, String openId) {
        JsonObject a = new JsonObject();
        a.addProperty("member_type", type);
        a.addProperty("phone", phone);
        a.addProperty("imSource", imSource);
        a.addProperty("sourceOpenId", openId);
        return a;
    }

    private static Binding binding(Member m, String openId) {
        for (Binding b : m.bindings) {
            if (b.openId.equals(openId)) {
                return b;
            }
        }
        return null;
    }

    private static String phone(String phone) {
        phone = phone.trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        return phone;
    }

    private void checkSms(String phone, String code) {
        String problem = s.checkSms(phone, code.trim());
        if (problem != null) {
            throw new Fail(problem);
        }
        s.useSms(phone);
    }

    private static Member member(Session ss) {
        if (ss.member == null) {
            throw new Fail(NOT_LOGGED_IN);
        }
        return ss.member;
    }

    // ================= rows and shared helpers =================

    /** Sorts, pages and answers products or outfits in the list shape their screens read. */
    private Reply sortedPage(Session ss, List<JsonObject> items, String sort, String favType, int page, int size) {
        s.sort(items, sort, favType);
        JsonArray out = new JsonArray();
        for (JsonObject o : page(items, page, size)) {
            out.add(favType.equals(Store.FAV_COLLOCATION) ? collocationRow(o, ss) : productRow(o, favType, ss));
        }
        return rows(out);
    }

    /** Product in list form (BannarListEnt / SingleListEnt / favourites): id, imgShow, couponPrice... */
    private JsonObject productRow(JsonObject prod, String favType, Session ss) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(prod, "id"));
        o.addProperty("title", str(prod, "title"));
        o.addProperty("imgShow", str(prod, "pic_url"));
        o.addProperty("price", str(prod, "price"));
        o.addProperty("couponPrice", str(prod, "coupon_price"));
        o.addProperty("num_iid", str(prod, "num_iid"));
        favFields(o, ss, favType, prod, false);
        return o;
    }

    /** Product detail (ProductDetailEnt): item_id, num_iid, pic_url, pic_urls (comma-separated)... */
    private JsonObject productDetail(JsonObject prod, String favType, Session ss) {
        JsonObject o = new JsonObject();
        o.addProperty("item_id", str(prod, "id"));
        o.addProperty("num_iid", str(prod, "num_iid"));
        o.addProperty("title", str(prod, "title"));
        o.addProperty("pic_url", str(prod, "pic_url"));
        o.addProperty("pic_urls", str(prod, "pic_urls"));
        o.addProperty("price", str(prod, "price"));
        o.addProperty("coupon_price", str(prod, "coupon_price"));
        favFields(o, ss, favType, prod, true);
        return o;
    }

    /** Outfit in list form (CollocationModel): id/collocation_id, image/big_image, title, smallIcons... */
    private JsonObject collocationRow(JsonObject c, Session ss) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("collocation_id", str(c, "id"));
        o.addProperty("title", str(c, "title"));
        o.addProperty("info", str(c, "info"));
        o.addProperty("image", str(c, "image"));
        o.addProperty("big_image", str(c, "image"));
        o.addProperty("constitute", str(c, "constitute"));
        o.addProperty("smallIcons", str(c, "smallIcons"));
        favFields(o, ss, Store.FAV_COLLOCATION, c, false);
        return o;
    }

    /** An outfit's products (singleItems / weather items); with the tag points when asked. */
    private JsonArray itemRows(JsonObject c, boolean points) {
        JsonArray out = new JsonArray();
        for (JsonObject it : objects(c.getAsJsonArray("items"))) {
            JsonObject prod = s.products.get(str(it, "item_id"));
            JsonObject o = new JsonObject();
            o.addProperty("item_id", str(prod, "id"));
            o.addProperty("title", str(prod, "title"));
            o.addProperty("pic_url", str(prod, "pic_url"));
            o.addProperty("price", str(prod, "price"));
            o.addProperty("coupon_price", str(prod, "coupon_price"));
            if (points) {
                o.add("point_x", it.get("point_x"));
                o.add("point_y", it.get("point_y"));
                o.addProperty("point_title", str(it, "point_title"));
                o.addProperty("description", str(prod, "title"));
            }
            out.add(o);
        }
        return out;
    }

    /** saveCount (the seed's count plus members' favourites) and the member's isFavorite flag. */
    private void favFields(JsonObject o, Session ss, String type, JsonObject item, boolean intCount) {
        int count = s.saveCount(type, item);
        if (intCount) {
            o.addProperty("saveCount", count);
        } else {
            o.addProperty("saveCount", String.valueOf(count));
        }
        o.addProperty("isFavorite", s.isFav(ss.member, type, str(item, "_key")));
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from != null && from.has(k)) {
                o.add(k, from.get(k).deepCopy());
            }
        }
        return o;
    }

    private static JsonObject attribute(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("attributeID", id);
        o.addProperty("attributeName", name);
        return o;
    }

    private static JsonObject group(String name, String type, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("type", type);
        o.add("items", items);
        return o;
    }

    private static JsonObject facetValue(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject facetGroup(String type, String name, JsonArray values) {
        JsonObject o = new JsonObject();
        o.addProperty("cateType", type);
        o.addProperty("cateName", name);
        o.add("cateDetail", values);
        return o;
    }

    /** "" and "0" mean any; otherwise a comma-separated list the value must be in. */
    private static boolean inList(String wanted, String value) {
        List<String> ids = strings(new JsonPrimitive(wanted));
        return ids.isEmpty() || ids.equals(Arrays.asList("0")) || ids.contains(value);
    }

    /** A nested object param (filter, memberInfo), or null when absent. */
    private static JsonObject obj(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** Rows of a list: dataType "json" when there are some, "" (= nothing more) when the page is empty. */
    private static Reply rows(JsonArray rows) {
        return new Reply(1, rows.size() > 0 ? "查询成功" : "暂无数据", rows.size() > 0 ? "json" : "", rows);
    }

    private static Reply data(JsonElement value) {
        return data("查询成功", value);
    }

    private static Reply data(String message, JsonElement value) {
        return new Reply(1, message, "json", value);
    }

    /** A command's answer: the message, empty dataType and an empty object as data. */
    private static Reply done(String message) {
        return new Reply(1, message, "", new JsonObject());
    }
}
