package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's API server, which can't be had: a small working replacement that listens
 * on 127.0.0.1, keeps its state while it runs (devices and their users by token, users by mobile,
 * conversations, orders) and computes every answer from the request.
 *
 * <p>Requests are JSON POSTs to the paths of util.UrlHelper, answered with {code, message, data}
 * (code 0 = success; 1001 = not logged in, 1002 = free quota used up, VIP needed). Replies stream
 * from GET stream_url as server-sent events; for unpaid users the reply is cut at max_words and the
 * cut is marked by an event of type "limit". Sign-in is a plain stand-in: any code of 4 or more
 * characters is accepted once a code was sent to that mobile. Billing is a stand-in: orders stay
 * unpaid unless a test calls setPaid(outTradeNo).
 *
 * <p>Run: {@code java server.ApiServer [port]} (default 8080, 0 = any free port).
 */
public final class ApiServer {
    /** Messages plus generations a user without VIP gets before error 1002. */
    public static final int FREE_QUOTA = 5;
    /** Characters of a reply a user without VIP gets before the cut. */
    public static final int FREE_MAX_WORDS = 100;
    /** Characters per stream event. */
    public static final int PIECE = 8;

    static final class User {
        String id;
        String name;
        boolean paid;
        int used;
    }

    static final class Device {
        String token;
        String aliyunToken;
        User user;
    }

    static final class Order {
        String outTradeNo;
        User user;
        Map<String, Object> price;
        boolean paid;
    }

    static final class Stream {
        String token;
        String text;
        int maxWords;
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Set<String> codesSent = new HashSet<>();
    private final Map<String, List<String>> conversations = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Stream> streams = new ConcurrentHashMap<>();
    private int nextId = 1;

    private final List<Map<String, Object>> bots = Arrays.asList(
            map("id", 1, "name", "小智", "desc", "什么都可以问我", "hint", "输入你的问题",
                    "avatar_res_id", "avatar_helper01", "is_default", true, "questions",
                    Arrays.asList("春天适合去哪里旅行？", "怎样养成早起的习惯？", "帮我想一个周末计划")),
            map("id", 2, "name", "写作助手", "desc", "帮你理清思路、打磨文字", "hint", "说说你想写什么",
                    "avatar_res_id", "avatar_helper02", "is_default", false, "questions",
                    Arrays.asList("怎样写好开头？", "如何让文章更有条理？")),
            map("id", 3, "name", "学习助手", "desc", "拆解难题，讲清道理", "hint", "输入你的题目",
                    "avatar_res_id", "avatar_helper03", "is_default", false, "questions",
                    Arrays.asList("怎样背单词更有效？", "如何做读书笔记？")),
            map("id", 4, "name", "生活助手", "desc", "吃穿住行的小建议", "hint", "有什么可以帮你",
                    "avatar_res_id", "avatar_helper04", "is_default", false, "questions",
                    Arrays.asList("晚饭吃什么好？", "怎样整理衣柜？")));

    private final List<Map<String, Object>> creations = Arrays.asList(
            creation(1, "作文", "#5B8FF9"), creation(2, "诗歌", "#61DDAA"), creation(3, "故事", "#F6BD16"),
            creation(4, "周报", "#7262FD"), creation(5, "邮件", "#78D3F8"), creation(6, "演讲稿", "#F6903D"));

    private final List<Map<String, Object>> prices = Arrays.asList(
            price(1, "月度会员", 30, 1), price(2, "季度会员", 78, 3), price(3, "年度会员", 268, 12));

    /** One channel per PayChannelCode the app knows; the Alipay app is the default. */
    private final List<Map<String, Object>> channels = Arrays.asList(
            channel(1, "AlipayApp", "支付宝"), channel(2, "AlipayH5", "支付宝网页支付"),
            channel(3, "AlipayH5Agent", "支付宝扫码支付"), channel(4, "WeixinApp", "微信支付"),
            channel(5, "WeixinH5", "微信网页支付"), channel(6, "WeixinH5Agent", "微信扫码支付"));

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** For example http://127.0.0.1:8080/, the value of the app's base_url setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The only way an order gets paid (billing stand-in): a test's own call. Its user becomes VIP. */
    public synchronized void setPaid(String outTradeNo) {
        Order order = orders.get(outTradeNo);
        order.paid = true;
        order.user.paid = true;
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        apiServer.start();
        System.out.println("API server stand-in listening at " + apiServer.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            if (path.startsWith("/api/stream/")) {
                stream(exchange, path.substring("/api/stream/".length()), token);
            } else if (path.startsWith("/pages/")) {
                page(exchange, path.substring("/pages/".length()), exchange.getRequestURI().getQuery());
            } else {
                Object answer;
                try {
                    String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    // A request without a body sends "null" (or nothing): it counts as {}.
                    JsonElement body = JsonParser.parseString(text);
                    answer = map("code", 0, "message", "ok", "data",
                            api(path, token, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()));
                } catch (RuntimeException e) {
                    answer = map("code", e instanceof ApiError ? ((ApiError) e).code : 400, "message", e.getMessage());
                }
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer));
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized Object api(String path, String token, JsonObject body) {
        Device device = token == null ? null : devices.get(token);
        switch (path) {
            case "/api/device/register":
                // A device that sends its token again keeps it, and its signed-in user.
                if (device == null) {
                    device = new Device();
                    device.token = UUID.randomUUID().toString();
                    device.aliyunToken = UUID.randomUUID().toString();
                    devices.put(device.token, device);
                }
                return map("device", map("token", device.token, "aliyun_token", device.aliyunToken),
                        "user", userJson(device.user), "example_questions", bots.get(0).get("questions"));
            case "/api/creation/groups":
                return map("creations", Arrays.asList(map("name", "写作", "items", creations.subList(0, 3)),
                        map("name", "办公", "items", creations.subList(3, 6))));
            case "/api/creation/form": {
                Map<String, Object> creation = find(creations, integer(body, "creation_id"), "创作不存在");
                Map<String, Object> form = new LinkedHashMap<>(creation);
                form.put("desc", "填写下面的内容，为你生成一篇" + creation.get("name") + "。");
                form.put("fields", Arrays.asList(
                        map("name", "topic", "title", "主题", "type", "text", "hint",
                                "写下" + creation.get("name") + "的主题，可用空格分开几个要点", "min_rows", 3, "max_rows", 6),
                        map("name", "style", "title", "风格", "type", "tab",
                                "values", Arrays.asList("正式", "轻松", "幽默"), "columns", 3),
                        map("name", "length", "title", "篇幅", "type", "select",
                                "values", Arrays.asList("短", "中", "长"))));
                return form;
            }
            case "/api/bots":
                return map("items", bots);
            case "/api/code/send": {
                String mobile = string(body, "mobile");
                if (mobile == null || !mobile.matches("\\d{11}")) {
                    throw new ApiError(1003, "手机号不正确");
                }
                // Unlike a real sign-in service, no code is sent to the phone: the mobile is only
                // recorded so that login will accept it.
                codesSent.add(mobile);
                return map();
            }
            case "/api/login/mobile": {
                String mobile = string(body, "mobile");
                String code = string(body, "code");
                if (!codesSent.contains(mobile)) {
                    throw new ApiError(1004, "请先获取验证码");
                }
                if (code == null || code.length() < 4) {
                    throw new ApiError(1004, "验证码不正确");
                }
                User user = users.computeIfAbsent(mobile, m -> {
                    User u = new User();
                    u.id = String.valueOf(nextId++);
                    u.name = "用户" + m.substring(7);
                    return u;
                });
                if (device != null) {
                    device.user = user;
                }
                return map("user", userJson(user));
            }
            case "/api/message/send": {
                Map<String, Object> bot = find(bots, integer(body, "bot_id"), "助手不存在");
                User user = charge(device);
                String content = string(body, "content");
                String conversationId = string(body, "conversation_id");
                if (conversationId == null || !conversations.containsKey(conversationId)) {
                    conversationId = UUID.randomUUID().toString();
                    conversations.put(conversationId, new ArrayList<>());
                }
                List<String> conversation = conversations.get(conversationId);
                conversation.add(content);
                int maxWords = user.paid ? 0 : FREE_MAX_WORDS;
                String streamUrl = openStream(token, reply(bot.get("name"), content, conversation.size()), maxWords);
                return map("conversation_id", conversationId, "message_id", nextId++, "max_words", maxWords,
                        "stream_url", streamUrl);
            }
            case "/api/generate": {
                Map<String, Object> creation = find(creations, integer(body, "creation_id"), "创作不存在");
                JsonObject params = body.has("params") && body.get("params").isJsonObject()
                        ? body.getAsJsonObject("params") : new JsonObject();
                if (param(params, "topic", null) == null) {
                    throw new ApiError(1007, "请填写主题");
                }
                User user = charge(device);
                return map("stream_url", openStream(token, compose(creation, params), user.paid ? 0 : FREE_MAX_WORDS));
            }
            case "/api/pricing":
                return map("prices", prices, "pay_channels", channels);
            case "/api/order/create": {
                User user = user(device);
                Order order = new Order();
                order.price = find(prices, integer(body, "price_id"), "价格不存在");
                String code = (String) find(channels, integer(body, "pay_channel_id"), "支付方式不存在").get("code");
                order.outTradeNo = "T" + System.currentTimeMillis() + nextId++;
                order.user = user;
                orders.put(order.outTradeNo, order);
                Map<String, Object> answer = map("out_trade_no", order.outTradeNo, "pay_channel_code", code);
                if ("AlipayApp".equals(code)) {
                    answer.put(code, map("order_string", "out_trade_no=" + order.outTradeNo + "&total_amount="
                            + order.price.get("amount") + "&subject=" + order.price.get("name")));
                } else if (!"WeixinApp".equals(code)) {
                    // The pay URL leads to this server's own pay.html, which shows the order and
                    // whether it is paid but takes no payment, unlike a provider's H5 payment
                    // page.
                    answer.put(code, map("pay_url", getBaseUrl() + "pages/pay.html?out_trade_no=" + order.outTradeNo));
                }
                return answer;
            }
            case "/api/order/check": {
                Order order = orders.get(string(body, "out_trade_no"));
                if (order == null) {
                    throw new ApiError(1006, "订单不存在");
                }
                return map("is_paid", order.paid);
            }
            case "/api/logout":
                if (device != null) {
                    device.user = null;
                }
                return map();
            default:
                throw new ApiError(404, "未知的接口：" + path);
        }
    }

    /** The signed-in user of the device, else error 1001. */
    private User user(Device device) {
        if (device == null || device.user == null) {
            throw new ApiError(1001, "请先登录");
        }
        return device.user;
    }

    /** Counts one message or generation against the free quota; past it, error 1002. */
    private User charge(Device device) {
        User user = user(device);
        if (!user.paid && user.used >= FREE_QUOTA) {
            throw new ApiError(1002, "免费次数已用完，请升级会员");
        }
        user.used++;
        return user;
    }

    private String openStream(String token, String text, int maxWords) {
        Stream stream = new Stream();
        stream.token = token;
        stream.text = text.replace("\r", "");
        stream.maxWords = maxWords;
        String id = UUID.randomUUID().toString();
        streams.put(id, stream);
        return getBaseUrl() + "api/stream/" + id;
    }

    /** Sends the text in pieces, one event each; a text longer than maxWords (if set) is cut and marked. */
    private void stream(HttpExchange exchange, String id, String token) throws IOException {
        Stream stream = streams.get(id);
        if (stream == null || !stream.token.equals(token)) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such stream");
            return;
        }
        streams.remove(id);
        String text = stream.text;
        boolean cut = stream.maxWords > 0 && text.codePointCount(0, text.length()) > stream.maxWords;
        if (cut) {
            text = text.substring(0, text.offsetByCodePoints(0, stream.maxWords));
        }
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        for (int start = 0; start < text.length(); ) {
            int end = Math.min(text.length(), start + PIECE);
            if (end < text.length() && Character.isHighSurrogate(text.charAt(end - 1))) {
                end++;
            }
            String piece = text.substring(start, end);
            out.write(("data: " + piece.replace("\n", "\ndata: ") + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            start = end;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (cut) {
            out.write(("event: limit\ndata: " + stream.maxWords + "\n\n").getBytes(StandardCharsets.UTF_8));
        }
        out.flush();
    }

    private void page(HttpExchange exchange, String name, String query) throws IOException {
        String title;
        String text;
        if ("agreement.html".equals(name)) {
            title = "用户协议";
            text = "使用本应用即表示你同意：提问内容仅用于生成回复；免费用户每次回复最多" + FREE_MAX_WORDS
                    + "字、共" + FREE_QUOTA + "次，会员不受此限。";
        } else if ("privacy.html".equals(name)) {
            title = "隐私政策";
            text = "我们只保存为你提供服务所需的数据：设备令牌、手机号、对话和订单。本地聊天记录可在“账号设置”中清除。";
        } else if ("payment.html".equals(name)) {
            title = "支付协议";
            text = "会员价格：" + prices.stream().map(p -> p.get("name") + " " + p.get("amount") + "元")
                    .collect(Collectors.joining("，")) + "。支付成功后会员立即生效。";
        } else if ("pay.html".equals(name)) {
            title = "订单支付";
            Order order;
            synchronized (this) {
                order = query == null ? null : orders.get(query.replace("out_trade_no=", ""));
            }
            text = order == null ? "订单不存在。" : "订单 " + order.outTradeNo + "：" + order.price.get("name") + "，"
                    + order.price.get("amount") + "元，" + (order.paid ? "已支付。" : "未支付（此服务器不收款）。");
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
    }

    /** The bot's reply, computed from the question and its place in the conversation. */
    static String reply(Object bot, String question, int turn) {
        String chars = question.codePoints().mapToObj(c -> new String(Character.toChars(c)))
                .collect(Collectors.joining(" / "));
        return bot + "：这是本次对话的第" + turn + "个问题——「" + question + "」。\n"
                + "它共有" + question.codePointCount(0, question.length()) + "个字，其中不同的字有"
                + question.codePoints().distinct().count() + "个。\n"
                + "逐字拆解：" + chars + "\n"
                + "倒过来读：" + new StringBuilder(question).reverse();
    }

    /** The creation's text, computed from the form: one paragraph per point of the topic, as many as the length asks. */
    static String compose(Map<String, Object> creation, JsonObject params) {
        String topic = param(params, "topic", null);
        String style = param(params, "style", "正式");
        String length = param(params, "length", "短");
        String[] points = topic.replaceAll("^[\\s,，、;；。]+", "").split("[\\s,，、;；。]+");
        int paragraphs = "长".equals(length) ? 3 : "中".equals(length) ? 2 : 1;
        StringBuilder out = new StringBuilder("《" + points[0] + "》（" + creation.get("name") + "，" + style + "，"
                + length + "篇）\n");
        for (int i = 0; i < paragraphs; i++) {
            String point = points[i % points.length];
            out.append("\n第").append(i + 1).append("段：用").append(style).append("的笔调谈「").append(point)
                    .append("」——").append(point).append("共").append(point.codePointCount(0, point.length()))
                    .append("个字，是全文").append(points.length).append("个要点中的第").append(i % points.length + 1)
                    .append("个。");
        }
        return out.toString();
    }

    private static String param(JsonObject params, String key, String fallback) {
        String value = string(params, key);
        return value == null || value.trim().isEmpty() ? fallback : value;
    }

    private Map<String, Object> userJson(User user) {
        if (user == null) {
            return null;
        }
        return map("id", user.id, "name", user.name, "type", "mobile",
                "vip_name", user.paid ? "VIP会员" : "免费用户",
                "vip_info", user.paid ? "回复不限字数" : "免费次数剩余" + Math.max(0, FREE_QUOTA - user.used)
                        + "次，每次回复最多" + FREE_MAX_WORDS + "字",
                "is_paid", user.paid, "is_life", false);
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, Integer id, String missing) {
        for (Map<String, Object> item : items) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        throw new ApiError(1005, missing);
    }

    private static Map<String, Object> creation(int id, String name, String color) {
        return map("id", id, "name", name, "bg_color", color, "image_res_id", String.format("ic_creation%02d", id));
    }

    private static Map<String, Object> price(int id, String name, double amount, int months) {
        double full = 30.0 * months;
        return map("id", id, "name", name, "amount", amount, "sale", full > amount ? "省" + Math.round(full - amount) + "元" : null,
                "desc", String.format("每月约%.1f元", amount / months), "is_default", id == 2);
    }

    private static Map<String, Object> channel(int id, String code, String name) {
        return map("id", id, "code", code, "name", name, "is_default", "AlipayApp".equals(code));
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Integer integer(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
