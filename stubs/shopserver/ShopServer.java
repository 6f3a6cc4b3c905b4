package shopserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the shop's server: answers the app's "Shop/..." routes on 127.0.0.1 from its own
 * state, seeded from shop.json, and serves the goods picture.
 */
public class ShopServer implements HttpHandler {
    private static final Gson GSON = new Gson();

    /** A catalogue entry: type is its category, hot puts it in the hot list, images (when given) its gallery. */
    static class G {
        int id;
        String name, specs, price, type, images;
        boolean hot;
    }

    static class U {
        int id;
        String phone, password, address;
    }

    /** An order of a user; each goods line is {goods id, number}. */
    static class O {
        String order_num, money;
        int user, state;
        List<int[]> goods;
    }

    /** The server's state; shop.json seeds goods, users and orders (newest first). */
    static class State {
        List<G> goods;
        List<U> users;
        List<O> orders;
        /** User id to goods id to {num, is_select}. */
        Map<Integer, Map<Integer, int[]>> carts = new HashMap<>();
        Map<Integer, Set<Integer>> loves = new HashMap<>();
        Map<Integer, List<String>> feedback = new HashMap<>();
    }

    private final HttpServer server;
    private final String image;
    private State s;

    private ShopServer(HttpServer server) {
        this.server = server;
        image = "http://127.0.0.1:" + server.getAddress().getPort() + "/shopserver/placeholder.png";
        reset();
    }

    /** Starts a server on 127.0.0.1:port (0: any free port) with the seeded state. */
    public static ShopServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ShopServer shop = new ShopServer(http);
            http.createContext("/Shop/", shop);
            http.createContext("/shopserver/placeholder.png", ex -> send(ex, 200, "image/png", read(ShopServer.class.getResourceAsStream("/shopserver/placeholder.png"))));
            http.start();
            return shop;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Throws away all state and reseeds it from shop.json. */
    public synchronized void reset() {
        seed(new String(read(ShopServer.class.getResourceAsStream("/shopserver/shop.json")), StandardCharsets.UTF_8));
    }

    /** Throws away all state and seeds it from JSON in shop.json's form. */
    public synchronized void seed(String json) {
        s = GSON.fromJson(json, State.class);
    }

    public void stop() {
        server.stop(0);
    }

    /** The feedback texts that the user sent. */
    public synchronized List<String> feedback(int userId) {
        return new ArrayList<>(s.feedback.getOrDefault(userId, new ArrayList<String>()));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        p.putAll(params(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)));
        Object answer = answer(ex.getRequestURI().getPath().substring(6), p);
        byte[] body = GSON.toJson(answer == null ? reply(404, "not found", null) : answer).getBytes(StandardCharsets.UTF_8);
        send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The answer to a route, or null for an unknown route. */
    private synchronized Object answer(String route, Map<String, String> p) {
        int user = num(p, "userId");
        int id = num(p, "goodsId");
        int page = Math.max(1, num(p, "page"));
        String phone = p.getOrDefault("phone", "");
        G g = find(id);
        U u = null;
        U known = null;
        for (U x : s.users) {
            if (x.id == user) {
                u = x;
            }
            if (x.phone.equals(phone)) {
                known = x;
            }
        }
        Map<Integer, int[]> cart = s.carts.computeIfAbsent(user, k -> new LinkedHashMap<>());
        Set<Integer> love = s.loves.computeIfAbsent(user, k -> new LinkedHashSet<>());
        List<Object> list = new ArrayList<>();
        List<int[]> lines = new ArrayList<>();
        if (g == null && p.containsKey("goodsId")) {
            return fail("商品不存在");
        }
        switch (route) {
            case "doLogin":
                if (known == null || !known.password.equals(p.get("password"))) {
                    return fail("账号或密码错误");
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", known.id);
                m.put("phone", known.phone);
                m.put("address", known.address);
                return ok(m);
            case "doRegist":
                if (known != null) {
                    return fail("该手机号已注册");
                }
                u = new U();
                u.id = s.users.size() + 1;
                u.phone = phone;
                u.password = p.getOrDefault("password", "");
                u.address = p.get("address");
                s.users.add(u);
                return ok("注册成功");
            case "getCommonGoodsList":
            case "getHotGoodsList":
                String key = p.get("keyword");
                boolean hot = route.equals("getHotGoodsList");
                for (G x : s.goods) {
                    if (hot ? x.hot : key == null || x.name.contains(key) || x.type.contains(key)) {
                        list.add(goods(x));
                    }
                }
                return ok(hot ? list : page(list, page));
            case "getGoodsInfo":
                Map<String, Object> info = goods(g);
                info.put("is_love", love.contains(id) ? 10 : 0);
                return ok(info);
            case "doAddOrRemoveLove":
                if (!love.remove(id)) {
                    love.add(id);
                }
                return ok("操作成功");
            case "getUserLoveList":
                for (int i : love) {
                    list.add(goods(find(i)));
                }
                return ok(page(list, page));
            case "getCarGoodsList":
                for (Map.Entry<Integer, int[]> e : cart.entrySet()) {
                    Map<String, Object> row = goods(find(e.getKey()));
                    row.put("num", e.getValue()[0]);
                    row.put("is_select", e.getValue()[1]);
                    list.add(row);
                }
                return ok(list);
            case "doAddOne":
                int[] added = cart.computeIfAbsent(id, k -> new int[2]);
                added[0]++;
                added[1] = 10;
                return ok("操作成功");
            case "doCutOne":
            case "doCheckCarGoods":
                int[] row = cart.get(id);
                if (row == null) {
                    return fail("购物车中没有该商品");
                }
                if (route.equals("doCheckCarGoods")) {
                    row[1] = row[1] == 10 ? 0 : 10;
                } else if (--row[0] == 0) {
                    cart.remove(id);
                }
                return ok("操作成功");
            case "getCarOrderData":
            case "doOrderCar":
                for (Map.Entry<Integer, int[]> e : cart.entrySet()) {
                    if (e.getValue()[1] == 10) {
                        lines.add(new int[]{e.getKey(), e.getValue()[0]});
                    }
                }
                if (lines.isEmpty()) {
                    return fail("您还没有选择要结算的商品哦");
                }
                if (route.equals("getCarOrderData")) {
                    return ok(create(lines, u));
                }
                for (int[] l : lines) {
                    cart.remove(l[0]);
                }
                return order(user, lines, p.get("money"));
            case "getBuyNowData":
            case "doOrderOne":
                if (route.equals("getBuyNowData")) {
                    lines.add(new int[]{id, 1});
                    return ok(create(lines, u));
                }
                lines.add(new int[]{id, num(p, "num")});
                return order(user, lines, p.get("money"));
            case "getOrderList":
                int state = num(p, "type");
                for (O o : s.orders) {
                    if (o.user == user && (state == 0 || o.state == state)) {
                        Map<String, Object> order = new LinkedHashMap<>();
                        order.put("order_num", o.order_num);
                        order.put("money", o.money);
                        order.put("state", o.state);
                        order.put("goods", lines(o.goods));
                        list.add(order);
                    }
                }
                return ok(page(list, page));
            case "cancelOrder":
            case "ensureOrder":
                boolean cancel = route.equals("cancelOrder");
                for (O o : s.orders) {
                    if (o.user == user && o.order_num.equals(p.get("orderNum"))) {
                        if (o.state != (cancel ? 10 : 20)) {
                            return fail(cancel ? "该订单不能取消" : "该订单不能确认收货");
                        }
                        o.state = cancel ? 40 : 30;
                        return ok("操作成功");
                    }
                }
                return fail("订单不存在");
            case "doFeedBack":
                String content = p.get("content");
                if (content == null || content.isEmpty()) {
                    return fail("请填写你的反馈内容");
                }
                s.feedback.computeIfAbsent(user, k -> new ArrayList<>()).add(content);
                return ok("反馈成功");
            default:
                return null;
        }
    }

    /** A new newest order of the user, in state 10. */
    private Object order(int user, List<int[]> lines, String money) {
        O o = new O();
        o.order_num = String.valueOf(10001 + s.orders.size());
        o.user = user;
        o.money = money;
        o.state = 10;
        o.goods = lines;
        s.orders.add(0, o);
        return ok(o.order_num);
    }

    /** The order to confirm for these lines, sent to the user's address. */
    private Map<String, Object> create(List<int[]> lines, U u) {
        int num = 0;
        BigDecimal money = BigDecimal.ZERO;
        for (int[] l : lines) {
            num += l[1];
            money = money.add(new BigDecimal(find(l[0]).price).multiply(BigDecimal.valueOf(l[1])));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goods", lines(lines));
        m.put("num", num);
        m.put("money", money.setScale(2).toPlainString());
        m.put("address", u == null ? "" : u.address);
        return m;
    }

    private List<Object> lines(List<int[]> lines) {
        List<Object> list = new ArrayList<>();
        for (int[] l : lines) {
            Map<String, Object> m = goods(find(l[0]));
            m.put("goods_num", l[1]);
            list.add(m);
        }
        return list;
    }

    private G find(int id) {
        for (G g : s.goods) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    private Map<String, Object> goods(G g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("goods_id", g.id);
        m.put("name", g.name);
        m.put("specs", g.specs);
        m.put("price", g.price);
        m.put("big_image", image);
        m.put("image_list", g.images != null ? g.images : image + "|" + image);
        return m;
    }

    private static List<Object> page(List<Object> list, int page) {
        int from = Math.min(list.size(), (page - 1) * 10);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + 10)));
    }

    private static Object ok(Object data) {
        return reply(200, "success", data);
    }

    private static Object fail(String msg) {
        return reply(400, msg, null);
    }

    private static Object reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Query string or form body pairs, URL-decoded as UTF-8. */
    private static Map<String, String> params(String s) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return p;
    }

    /** All of the stream, which it closes. */
    private static byte[] read(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
