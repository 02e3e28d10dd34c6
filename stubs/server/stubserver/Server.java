// Stand-in for the app's own server (test side): see the class comment below.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Replacement for the app's own server: an in-memory store seeded from seed.json, dispatch on mod+act, loopback routing. */
public class Server {
    public static final int PAGE = 4;
    static final String IMG = "http://api.example/img/", PORT_PROPERTY = "stubserver.port";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RND = new Random();

    public static class User {
        public String id, phone, nick_name, gender = "0", avatar = IMG + "avatar.png", password, em_password;
        public final Set<String> goods = Collections.synchronizedSet(new LinkedHashSet<>()), topics = Collections.synchronizedSet(new LinkedHashSet<>());
    }
    static class Goods { String goods_id, taobao_id, goods_name, sub_group_id, old_price, new_price, left_discount_time, sale_count, shop_type, goods_img, topic_img, share_url; }
    static class Topic { String topic_id, topic_title, topic_desc, content; int look_count, follow_count; List<String> goods; }
    static class Pet { String pets_id, taobao_id, pets_img, pets_title, pets_desc, status_desc; int pets_price, pets_status; }
    static class Sub { String sub_group_id, sub_group_name; }
    static class Group { String group_id, group_name; List<Sub> sub; }
    public static class Sticker { public String sticker_id, sticker_name, create_time, sticker_small, sticker_big, sticker_preview; public int use_count, ishas; }
    static class StickerSub { String SubgourpID, SubgourpName; List<Sticker> stickers; }
    static class StickerGroup { String group_id, group_name; List<StickerSub> sub; }
    static class Seed { List<Group> categories; List<Goods> goods; List<Topic> topics; List<Pet> pets; List<String> banners, hot_words; List<StickerGroup> sticker_groups; }

    static final Seed SEED = GSON.fromJson(new InputStreamReader(Server.class.getResourceAsStream("/seed.json"), UTF_8), Seed.class);
    static final Map<String, Goods> goods = new LinkedHashMap<>();
    static final Map<String, Topic> topics = new LinkedHashMap<>();
    public static final Map<String, Sticker> stickers = new LinkedHashMap<>();
    public static final Map<String, User> sessions = new ConcurrentHashMap<>(), phones = new ConcurrentHashMap<>();
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    public static final List<String> feedback = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    static final Map<String, User> devices = new HashMap<>();
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    static int ids, port;

    static {
        for (Goods g : SEED.goods) {
            g.goods_img = IMG + "goods" + g.goods_id + ".png";
            g.topic_img = IMG + "goods" + g.goods_id + "_wide.png";
            g.share_url = "http://api.example/goods.html?goods_id=" + g.goods_id;
            goods.put(g.goods_id, g);
        }
        for (Topic t : SEED.topics) topics.put(t.topic_id, t);
        for (Pet p : SEED.pets) p.pets_img = IMG + "pet" + p.pets_id + ".png";
        for (StickerGroup sg : SEED.sticker_groups) for (StickerSub ss : sg.sub) for (Sticker s : ss.stickers) {
            String n = IMG + "sticker" + s.sticker_id;
            s.sticker_small = n + "_s.png"; s.sticker_big = n + "_b.png"; s.sticker_preview = n + "_p.png";
            stickers.put(s.sticker_id, s);
        }
    }

    /** Starts the server once, routes http/https of *.example and 203.0.113.10 to it, points ProtocolBase.URL at it. */
    public static synchronized void start() throws IOException {
        if (port != 0) { // another sandbox may have moved the route: point it back at this one
            System.setProperty(PORT_PROPERTY, "" + port);
            return;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", Server::handle);
        s.start();
        port = s.getAddress().getPort();
        // The factory is JVM-wide; a second class loader (another Robolectric sandbox) only moves the port it routes to.
        if (System.getProperty(PORT_PROPERTY) == null) {
            URL http = new URL("http://localhost/"), https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(proto -> !proto.startsWith("http") ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL u) throws IOException {
                    if (u.getHost().endsWith(".example") || u.getHost().equals("203.0.113.10"))
                        return new URL(http, "http://127.0.0.1:" + System.getProperty(PORT_PROPERTY) + u.getFile()).openConnection();
                    return new URL(u.getProtocol().equals("https") ? https : http, u.toString()).openConnection();
                }
            });
        }
        System.setProperty(PORT_PROPERTY, "" + port);
        com.dalmezo.network.ProtocolBase.URL = "http://127.0.0.1:" + port + "/";
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] b;
        if (path.startsWith("/img/")) {
            String name = path.substring(5);
            b = uploads.get(name);
            type = b != null ? "image/jpeg" : "image/png";
            // Any image that was not uploaded is served as a flat 64x64 PNG whose hue comes from
            // the name's hash, not as a real picture.
            if (b == null) b = png(name);
        } else if (path.equals("/protocol.html")) {
            type = "text/html; charset=utf-8";
            b = ("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h2>用户协议</h2>"
                    + "<p>欢迎使用萌球。注册即表示您同意遵守本协议，妥善保管账号与密码，文明发布内容。</p>"
                    + "<p>我们仅为提供服务收集必要的信息，不会向第三方出售您的个人信息。</p></body></html>").getBytes(UTF_8);
        } else {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            b = GSON.toJson(reply(p)).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[64 * 64];
        Arrays.fill(px, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.95f));
        im.setRGB(0, 0, 64, 64, px, 0, 64);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> r = m("code", 1, "msg", msg);
        r.putAll(m(kv));
        return r;
    }

    static Map<String, Object> no(String msg) { return m("code", 0, "msg", msg); }

    static boolean blank(String s) { return s == null || s.trim().isEmpty() || s.equals("null"); }

    static int num(String s) {
        try { return Math.max(1, Integer.parseInt(s.trim())); } catch (RuntimeException e) { return 1; }
    }

    static Map<String, Object> page(List<?> all, String page) {
        int n = num(page), from = Math.min(all.size(), (n - 1) * PAGE);
        return ok("成功", "total", (all.size() + PAGE - 1) / PAGE, "page", n, "data", all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static User user() {
        User u = new User();
        u.id = "" + ++ids;
        u.em_password = Long.toHexString(RND.nextLong());
        return u;
    }

    static String session(User u) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, u);
        return id;
    }

    static Map<String, Object> loginUser(String msg, User u) {
        return ok(msg, "data", m("phone", u.phone, "nick_name", u.nick_name, "gender", u.gender, "avatar", u.avatar, "session_id", session(u)));
    }

    /** Stores a Base64 JPEG avatar; empty keeps the current one; false if it is no Base64. */
    static boolean avatar(User u, String b64) {
        if (blank(b64)) return true;
        try {
            String name = "avatar" + u.id + "_" + uploads.size() + ".jpg";
            uploads.put(name, Base64.getMimeDecoder().decode(b64));
            u.avatar = IMG + name;
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static JsonObject item(Goods g, User u, boolean text) {
        JsonObject o = GSON.toJsonTree(g).getAsJsonObject();
        boolean f = u != null && u.goods.contains(g.goods_id);
        if (text) o.addProperty("is_follow", f ? "1" : "0"); else o.addProperty("is_follow", f ? 1 : 0);
        return o;
    }

    static List<JsonObject> items(java.util.stream.Stream<Goods> all, User u) {
        return all.map(g -> item(g, u, false)).collect(Collectors.toList());
    }

    static Map<String, Object> topic(Topic t, User u) {
        return m("topic_id", t.topic_id, "topic_img", IMG + "topic" + t.topic_id + ".png", "topic_title", t.topic_title, "topic_desc", t.topic_desc,
                "look_count", "" + t.look_count, "follow_count", "" + t.follow_count, "is_follow", u != null && u.topics.contains(t.topic_id) ? 1 : 0);
    }

    static String group(Goods g) {
        for (Group gr : SEED.categories) for (Sub s : gr.sub) if (s.sub_group_id.equals(g.sub_group_id)) return gr.group_id;
        return null;
    }

    static final Set<String> NEED_USER = Set.of("info/updatepassword", "info/updateuserinfo", "info/logout", "goods/followgoods", "goods/unfollowgoods",
            "goods/getfollowgoodslist", "topic/followtopic", "topic/unfollowtopic", "topic/getfollowtopiclist");

    static Object reply(Map<String, String> p) {
        String ma = (p.get("mod") + "/" + p.get("act")).toLowerCase(), sid = p.getOrDefault("session_id", ""), phone = p.getOrDefault("phone", "").trim(),
                kw = p.getOrDefault("keyword", "").trim().toLowerCase();
        User u = sessions.get(sid), reg = u != null && u.phone != null ? u : null;
        if (reg == null && NEED_USER.contains(ma)) return no("请先登录");
        boolean codeOk = !phone.isEmpty() && p.getOrDefault("code", "").trim().equals(codes.get(phone));
        Goods g = goods.get(p.getOrDefault("goods_id", ""));
        Topic t = topics.get(p.getOrDefault("topic_id", ""));
        switch (ma) {
            case "login/loginbyudid": {
                User d = devices.computeIfAbsent(p.getOrDefault("udid", ""), k -> user());
                return ok("登录成功", "data", m("user_id", d.id, "session_id", session(d)));
            }
            case "login/getverifycode": {
                if (!phone.matches("\\d{11}")) return no("手机号格式不正确");
                String c = String.format("%06d", RND.nextInt(1000000));
                codes.put(phone, c);
                // The code is printed to standard output rather than sent by SMS, so tests read it
                // from codes.
                System.out.println("[SMS to " + phone + "] 萌球验证码：" + c);
                return ok("验证码已发送");
            }
            case "login/verifycode":
                return codeOk ? ok("验证成功") : no("验证码错误");
            case "login/finishregister": {
                if (!codeOk) return no("验证码错误");
                if (phones.containsKey(phone)) return no("该手机号已注册");
                if (blank(p.get("password"))) return no("密码不能为空");
                User n = user();
                n.phone = phone;
                n.nick_name = blank(p.get("nick_name")) ? phone : p.get("nick_name");
                n.gender = blank(p.get("gender")) ? "0" : p.get("gender");
                n.password = p.get("password");
                if (!avatar(n, p.get("avatar"))) return no("头像格式错误");
                codes.remove(phone);
                phones.put(phone, n);
                return loginUser("注册成功", n);
            }
            case "login/loginbyphone": {
                User n = phones.get(phone);
                if (n == null || !n.password.equalsIgnoreCase(p.getOrDefault("password", ""))) return no("手机号或密码错误");
                return loginUser("登录成功", n);
            }
            case "login/forgetpassword":
                if (!codeOk) return no("验证码错误");
                if (!phones.containsKey(phone)) return no("该手机号未注册");
                if (blank(p.get("new_password"))) return no("密码不能为空");
                phones.get(phone).password = p.get("new_password");
                codes.remove(phone);
                return ok("密码已重置");
            case "info/updatepassword":
                if (!reg.password.equalsIgnoreCase(p.getOrDefault("password", ""))) return no("原密码错误");
                if (blank(p.get("new_password"))) return no("新密码不能为空");
                reg.password = p.get("new_password");
                return ok("密码修改成功");
            case "info/updateuserinfo":
                if (blank(p.get("nick_name"))) return no("昵称不能为空");
                if (!avatar(reg, p.get("avatar"))) return no("头像格式错误");
                reg.nick_name = p.get("nick_name").trim();
                if (!blank(p.get("gender"))) reg.gender = p.get("gender");
                return ok("修改成功", "data", m("avatar", reg.avatar));
            case "info/logout":
                sessions.remove(sid);
                return ok("已退出登录");
            case "info/geteasemobaccount":
                return u == null ? no("请先登录") : ok("成功", "data", m("em_account", "mq" + u.id, "em_password", u.em_password));
            case "goods/getgoodslistinfo":
                if (!blank(sid) && u == null) return no("登录已过期，请重新打开应用");
                return ok("成功", "data", SEED.categories.stream().map(gr -> m("group_id", gr.group_id, "group_name", gr.group_name,
                        "data", goods.values().stream().filter(x -> gr.group_id.equals(group(x))).map(x -> item(x, u, true)).collect(Collectors.toList())))
                        .collect(Collectors.toList()));
            case "goods/getcategory":
                return ok("成功", "data", SEED.categories.stream().map(gr -> m("group_name", gr.group_name, "group_id", gr.group_id,
                        "data", gr.sub.stream().map(s -> m("url", IMG + "sub" + s.sub_group_id + ".png", "sub_group_name", s.sub_group_name, "sub_group_id", s.sub_group_id))
                                .collect(Collectors.toList()))).collect(Collectors.toList()));
            case "goods/getgroupgoodslistinfo":
                return page(items(goods.values().stream().filter(x -> x.sub_group_id.equals(p.get("group_id"))), u), p.get("page"));
            case "search/searchgoods":
                return page(items(goods.values().stream().filter(x -> x.goods_name.toLowerCase().contains(kw)), u), p.get("page"));
            case "goods/followgoods":
                if (g == null) return no("商品不存在");
                return reg.goods.add(g.goods_id) ? ok("关注成功") : no("已关注该商品");
            case "goods/unfollowgoods":
                return g != null && reg.goods.remove(g.goods_id) ? ok("已取消关注") : no("未关注该商品");
            case "goods/getfollowgoodslist":
                return page(items(new ArrayList<>(reg.goods).stream().map(goods::get), reg), p.get("page"));
            case "order/orderpaysuccess":
                orders.add(p);
                return ok("已记录");
            case "search/gethotword":
                return ok("成功", "data", SEED.hot_words);
            case "search/searchword": {
                Set<String> w = new LinkedHashSet<>(SEED.hot_words);
                goods.values().forEach(x -> w.add(x.goods_name));
                return ok("成功", "data", w.stream().filter(x -> x.toLowerCase().contains(kw)).collect(Collectors.toList()));
            }
            case "banner/getbannerinfo":
                return ok("成功", "data", SEED.banners.stream().map(x -> m("url", IMG + x + ".png")).collect(Collectors.toList()));
            case "pets/getpetslist":
                return page(SEED.pets, p.get("page"));
            case "topic/gettopiclist":
                return page(topics.values().stream().map(x -> topic(x, u)).collect(Collectors.toList()), p.get("page"));
            case "topic/gettopicdetail": {
                if (t == null) return no("专题不存在");
                t.look_count++;
                Map<String, Object> d = topic(t, u);
                StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>" + t.topic_title + "</h3><img src=\"" + d.get("topic_img")
                        + "\" width=\"100%\"/>" + t.content);
                for (String id : t.goods) {
                    Goods x = goods.get(id);
                    h.append("<p><a href=\"http://api.example/goods.html?taobao_id=").append(x.taobao_id).append("&shop_type=").append(x.shop_type)
                            .append("&goods_id=").append(x.goods_id).append("\">").append(x.goods_name).append(" ¥").append(x.new_price).append("</a></p>");
                }
                d.put("is_follow", "" + d.get("is_follow"));
                d.put("content_html", h.append("</body></html>").toString());
                d.put("share_url", "http://api.example/topic.html?topic_id=" + t.topic_id);
                return ok("成功", "data", d);
            }
            case "topic/followtopic":
                if (t == null) return no("专题不存在");
                if (!reg.topics.add(t.topic_id)) return no("已关注该专题");
                t.follow_count++;
                return ok("关注成功");
            case "topic/unfollowtopic":
                if (t == null || !reg.topics.remove(t.topic_id)) return no("未关注该专题");
                t.follow_count--;
                return ok("已取消关注");
            case "topic/getfollowtopiclist":
                return page(new ArrayList<>(reg.topics).stream().map(x -> topic(topics.get(x), reg)).collect(Collectors.toList()), p.get("page"));
            case "user/feedback":
                if (blank(p.get("content"))) return no("反馈内容不能为空");
                feedback.add(p.get("content").trim());
                return ok("感谢您的反馈");
            case "sticker/getstickergroup":
                return ok("成功", "data", SEED.sticker_groups.stream().map(x -> m("group_id", x.group_id, "group_name", x.group_name)).collect(Collectors.toList()));
            case "sticker/getnewstickerlist": {
                StickerGroup sg = SEED.sticker_groups.stream().filter(x -> x.group_id.equals(p.get("group_id"))).findFirst().orElse(null);
                if (sg == null) return no("贴纸分组不存在");
                return page(sg.sub.stream().map(x -> m("SubgourpID", x.SubgourpID, "SubgourpName", x.SubgourpName, "StickerCount", "" + x.stickers.size(),
                        "subgroup_total", sg.sub.size(), "list", x.stickers)).collect(Collectors.toList()), p.get("page"));
            }
            case "sticker/usecountincrement": {
                int n = 0;
                for (String id : p.getOrDefault("sticker_ids", "").split(",")) {
                    Sticker s = stickers.get(id.trim());
                    if (s != null) { s.use_count++; n++; }
                }
                return n > 0 ? ok("成功") : no("贴纸不存在");
            }
        }
        return no("未知请求");
    }
}
