/* Stand-in for the app's business server (the real one can't be had): the plain GET content it
 * serves — placeholder PNGs made in code (img/<name>.png, plus uploaded ones), a tiny placeholder
 * video (video/<name>.mp4), small HTML pages for what the app opens by URL (h5/...) — and the
 * parsing of the multipart image upload. */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.google.gson.JsonObject;

import server.Store.Member;
import server.Store.Session;

import static server.Store.objects;
import static server.Store.str;

final class Pages {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private final Store s;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    Pages(Store store) {
        this.s = store;
    }

    // ---- images and video ----

    /** The PNG for img/<name>.png: an uploaded one, or a striped placeholder coloured by the name. */
    byte[] image(String name) {
        synchronized (s) {
            byte[] up = s.uploads.get(name);
            if (up != null) {
                return up;
            }
        }
        return images.computeIfAbsent(name, n -> {
            int w = 300, h = 300;
            if (n.startsWith("banner")) {
                w = 640;
                h = 320;
            } else if (n.startsWith("splash")) {
                w = 360;
                h = 640;
            } else if (n.startsWith("c")) {
                h = 400;
            }
            return png(w, h, 0x404040 | (n.hashCode() & 0xBFBFBF));
        });
    }

    /** A minimal MP4 header ("ftyp" box) for video/<name>.mp4; playback is not needed. */
    static byte[] video() {
        return new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    }

    /** An RGB PNG with diagonal stripes in the colour and a lighter shade of it. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            int light = rgb + ((0xFFFFFF - rgb) >> 2 & 0x3F3F3F);
            for (int y = 0; y < h; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < w; x++) {
                    int c = ((x + y) / 24) % 2 == 0 ? rgb : light;
                    raw.write(c >> 16 & 0xFF);
                    raw.write(c >> 8 & 0xFF);
                    raw.write(c & 0xFF);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                raw.writeTo(d);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(PNG_SIGNATURE);
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int32(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }

    // ---- upload ----

    /**
     * The PNG inside the app's upload: multipart/form-data whose part "files" is itself a
     * multipart/mixed holding img.png. Null when there is no PNG in it.
     */
    static byte[] uploadedPng(String contentType, byte[] body) {
        String boundary = boundary(contentType);
        if (boundary == null) {
            return null;
        }
        for (byte[][] part : parts(body, boundary)) {
            String headers = new String(part[0], StandardCharsets.ISO_8859_1);
            String nested = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    nested = boundary(line.substring(13).trim());
                }
            }
            byte[] found = nested != null ? uploadedPng("multipart/mixed; boundary=" + nested, part[1]) : part[1];
            if (found != null && startsWith(found, PNG_SIGNATURE)) {
                return found;
            }
        }
        return null;
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return null;
        }
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                return piece.substring(9).replace("\"", "");
            }
        }
        return null;
    }

    /** Splits a multipart body into {headers, content} pairs. */
    private static List<byte[][]> parts(byte[] body, String boundary) {
        List<byte[][]> out = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int end = indexOf(body, next, start);
            int headEnd = indexOf(body, blank, start);
            if (end < 0 || headEnd < 0 || headEnd > end) {
                break;
            }
            out.add(new byte[][] {slice(body, start, headEnd), slice(body, headEnd + 4, end)});
            pos = end + 2;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] slice(byte[] data, int from, int to) {
        byte[] out = new byte[to - from];
        System.arraycopy(data, from, out, 0, out.length);
        return out;
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        return data.length >= prefix.length && indexOf(slice(data, 0, prefix.length), prefix, 0) == 0;
    }

    // ---- h5 pages ----

    /**
     * The HTML for h5/<rest>: article?id= (dress school), shareMatch.do?match_id=,
     * shareSingle.do?item_id=[&flag=xihu], page/<banner or advert id | download>,
     * activity/<banner id>?userId=&userToken=, message/<id>, and an index. Null when unknown.
     */
    String h5(String rest, Map<String, String> q) {
        synchronized (s) {
            if (rest.isEmpty() || rest.equals("index")) {
                StringBuilder b = new StringBuilder("<ul>");
                for (JsonObject sc : s.school.values()) {
                    b.append("<li><a href=\"").append(s.base).append("h5/article?id=").append(str(sc, "dress_school_id"))
                            .append("\">").append(esc(str(sc, "title"))).append("</a></li>");
                }
                return html("穿搭学院", b.append("</ul>").toString());
            }
            if (rest.equals("article")) {
                JsonObject sc = s.school.get(q.getOrDefault("id", ""));
                return sc == null ? null : html(str(sc, "title"), "<p class=\"meta\">" + esc(str(sc, "author")) + " · "
                        + esc(str(sc, "time")) + "</p><img src=\"" + str(sc, "image") + "\" width=\"100%\">"
                        + "<p>" + esc(str(sc, "summary")) + "</p>" + str(sc, "detail"));
            }
            if (rest.equals("shareMatch.do")) {
                JsonObject c = s.collocations.get(q.getOrDefault("match_id", ""));
                if (c == null) {
                    return null;
                }
                StringBuilder b = new StringBuilder("<img src=\"" + str(c, "image") + "\" width=\"100%\"><p>"
                        + esc(str(c, "long_info")) + "</p><ul>");
                for (JsonObject it : objects(c.getAsJsonArray("items"))) {
                    JsonObject p = s.products.get(str(it, "item_id"));
                    b.append("<li>").append(esc(str(p, "title"))).append(" ￥").append(esc(str(p, "coupon_price")))
                            .append("</li>");
                }
                return html(str(c, "title"), b.append("</ul>").toString());
            }
            if (rest.equals("shareSingle.do")) {
                String id = q.getOrDefault("item_id", "");
                JsonObject p = "xihu".equals(q.get("flag")) ? s.toiletries.get(id) : s.products.get(id);
                return p == null ? null : html(str(p, "title"), "<img src=\"" + str(p, "pic_url")
                        + "\" width=\"100%\"><p>券后价 ￥" + esc(str(p, "coupon_price")) + "　原价 ￥"
                        + esc(str(p, "price")) + "</p>");
            }
            if (rest.equals("page/download")) {
                JsonObject v = s.seed.getAsJsonObject("version");
                return html("版本 " + str(v, "version_name"), "<pre>" + esc(str(v, "content")) + "</pre>");
            }
            if (rest.startsWith("page/")) {
                String id = rest.substring(5);
                JsonObject b = s.banners.get(id);
                if (b != null) {
                    return html(str(b, "theme_name"), "<img src=\"" + str(b, "theme_image") + "\" width=\"100%\"><p>"
                            + esc(str(b, "text")) + "</p>");
                }
                for (JsonObject a : s.list("adverts")) {
                    if (str(a, "id").equals(id)) {
                        return html(str(a, "title"), "<img src=\"" + str(a, "image_url") + "\" width=\"100%\"><p>"
                                + esc(str(a, "text")) + "</p>");
                    }
                }
                return null;
            }
            if (rest.startsWith("activity/")) {
                JsonObject b = s.banners.get(rest.substring(9));
                if (b == null) {
                    return null;
                }
                Session ss = s.session(q.get("userToken"));
                Member m = ss == null ? null : ss.member;
                String who = m != null && m.id.equals(q.get("userId"))
                        ? "<p>你好，" + esc(m.nickName) + "，你已参加本期活动。</p>" : "<p>请先登录后参加活动。</p>";
                return html(str(b, "theme_name"), "<p>" + esc(str(b, "text")) + "</p>" + who);
            }
            if (rest.startsWith("message/")) {
                for (JsonObject msg : s.list("messages")) {
                    if (str(msg, "id").equals(rest.substring(8))) {
                        return html(str(msg, "title"), "<p class=\"meta\">" + esc(str(msg, "time")) + "</p><p>"
                                + esc(str(msg, "content")) + "</p>");
                    }
                }
            }
            return null;
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}"
                + ".meta{color:#888}</style></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
