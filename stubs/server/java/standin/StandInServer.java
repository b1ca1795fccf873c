/*
 * Stand-in for the app's server, which cannot be had here. It serves the paths the biz classes post
 * to (form fields in UTF-8, the avatar upload as multipart) from the seed data in
 * stubs/server/seed.json, keeps every change in memory while it runs, and computes each answer
 * from that state and the request. Every answer is {"code":…,"msg":…,"data":…}; a refused request
 * gets a code other than 200 and a message the app shows. It also serves the files the app loads
 * by URL: banner images (stubs/server/files), uploaded avatars, the statistics page and mail pages.
 * Start by hand (README): mvn -q test-compile exec:java -Dexec.mainClass=standin.StandInServer
 * -Dexec.classpathScope=test [-Dstandin.port=8080]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Keeps each table of the seed data in db as a list of string-keyed row maps and answers every
 * request inside the synchronized handle, so requests run one at a time against that shared state.
 * handle first collects the query and body into one parameter map, and params also sets upload for
 * the current request. File and HTML paths are served directly; every other path loses its
 * /v_1_app/ prefix and goes through the switch in answer to a handler. Handlers throw Refusal when
 * they reject input, and handle turns it into an envelope carrying its code and message while the
 * HTTP status stays 200. Calls that need a user pass their token to user, which reads the tokens
 * map that only login fills, so reset logs everyone out. Lists are built with the helpers where,
 * inPark, byNewest and page, and new order ids and avatar names take their numbers from nextId,
 * which reset sets back to 1000.
 */
public class StandInServer implements HttpHandler {
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");
    private static final int ROOM_PAGE_SIZE = 10;

    /** A refused request: its code and message go into the envelope. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final File home;
    private final HttpServer server;
    private final Random random = new Random();
    private Map<String, List<Map<String, Object>>> db;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId;
    /** "http://host:port" of the request being answered, for the addresses handed out. */
    private String base;
    private byte[] upload;
    /** While set, every request is dropped unanswered, as when the network is lost. */
    private volatile boolean offline;

    public StandInServer(File home, int port) throws IOException {
        this.home = home;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("stubs/server"), Integer.getInteger("standin.port", 8080));
        System.out.println("Stand-in server: " + server.getBaseUrl() + " (run the app with -Dbase.url=" + server.getBaseUrl() + ")");
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Back to the seed data, online: forgets orders, passwords, replies, tokens and uploads. */
    public synchronized void reset() throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(home, "seed.json")), StandardCharsets.UTF_8)) {
            db = GSON.fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {
            }.getType());
        }
        tokens.clear();
        codes.clear();
        uploads.clear();
        nextId = 1000;
        offline = false;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> p = params(exchange);
        if (path.startsWith("/files/") || path.startsWith("/uploads/")) {
            File file = new File(home, path);
            byte[] body = path.startsWith("/files/") ? (file.isFile() ? Files.readAllBytes(file.toPath()) : null) : uploads.get(path);
            send(exchange, body == null ? 404 : 200, "image/" + (path.endsWith(".png") ? "png" : "jpeg"), body == null ? new byte[0] : body);
        } else if (path.equals("/v_1_app/h5/officecount")) {
            send(exchange, 200, "text/html; charset=utf-8", statistics(p).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/v_1_app/h5/mail")) {
            send(exchange, 200, "text/html; charset=utf-8", mailPage(p.get("id"), p.get("user_id")).getBytes(StandardCharsets.UTF_8));
        } else {
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Object data = answer(path.replaceFirst("^/v_1_app/", ""), p);
                envelope.put("code", 200);
                envelope.put("msg", "成功");
                envelope.put("data", data);
            } catch (Refusal refusal) {
                envelope.put("code", refusal.code);
                envelope.put("msg", refusal.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "user/login":
                return login(p.get("user_name"), p.get("password"));
            case "index/sendMessage":
                return sendCode(p.get("mobile"));
            case "index/forgotPassword":
                return resetPassword(p.get("mobile"), p.get("code"), p.get("password"));
            case "index/modifyPassword":
                return changePassword(user(p), p.get("old_password"), p.get("new_password"));
            case "index/modifyNickname":
                user(p).put("real_name", p.get("nickname"));
                return true;
            case "index/changeAvatar":
                return changeAvatar(user(p));
            case "Mail/noReadMailNums":
                return map("nums", String.valueOf(unread(mails(null), p.get("id"))));
            case "Mail/list":
                return mailCategories(p.get("id"));
            case "Mail/getList":
                return map("list", mailItems(page(mails(p.get("category")), p.get("page"), p.get("page_count")), p.get("id")));
            case "Maintain/msgManageCount":
                return map("maintain", String.valueOf(count(inPark("repairs", p), "maintain_state", "0")),
                        "meeting", String.valueOf(count(inPark("orders", p), "state", "0")));
            case "ServiceMemberMessage/getMessageNoReadNumber":
                return map("nums", String.valueOf(unreadConversations(p.get("user_id"))));
            case "banner/bannerList":
                return banners(p);
            case "service/serviceCategoryList":
                return categories(true);
            case "service/getAllServiceCategoryList":
                return categories(false);
            case "service/serviceCategoryPackageList":
                return packageGroups(p.get("page"), p.get("page_count"));
            case "service/servicePackage":
                return packages(p.get("id"));
            case "service/packageServiceContent":
                return providers(p.get("id"), p.get("page"), p.get("page_size"));
            case "Maintain/getMaintainList":
                return map("list", repairItems(page(byNewest(inPark("repairs", p), "time"), p.get("page"), p.get("page_count"))));
            case "Maintain/getMaintainDetail":
                return repairDetail(find("repairs", "id", p.get("maintion_id")));
            case "Maintain/updateMaintion":
                return changeRepair(find("repairs", "id", p.get("id")), p.get("type"), p.get("staff_id"));
            case "Maintain/getStaffList":
                return map("list", inPark("staff", p));
            case "Leasemeetingroom/orderList":
                return map("list", orderItems(page(orders(inPark("orders", p), "all".equals(p.get("login_type")) ? null : user(p)), p.get("page"), p.get("page_count"))));
            case "Leasemeetingroom/orderInfo":
                return orderDetail(find("orders", "order_id", p.get("order_id")));
            case "Leasemeetingroom/changeOrderState":
                return changeOrderState(user(p), find("orders", "order_id", p.get("order_id")), p.get("state"));
            case "Leasemeetingroom/getUsedMeetingRoomService":
                return map("list", db.get("meeting_services"));
            case "Reservemeetingroom/meetingRoomList":
                return map("list", inPark("meeting_rooms", p));
            case "Reservemeetingroom/getMeetingRoomInfo":
                return map("list", slots(p.get("room_id"), day(p.get("reserve_date"))));
            case "Reservemeetingroom/addMeetingOrder":
                return addOrder(user(p), p);
            case "mansionroom/list":
                return rooms(p);
            case "ServiceMemberMessage/getMessageList":
                return map("list", conversationItems(page(conversations(p.get("user_id")), p.get("page"), p.get("page_count"))));
            case "ServiceMemberMessage/getMessageDetail":
                return messages(conversation(p.get("id"), p.get("user_id")), p.get("page"), p.get("page_count"));
            case "ServiceMemberMessage/MessageReply":
                return reply(conversation(p.get("id"), p.get("user_id")), p.get("message"));
            default:
                throw new Refusal(404, "接口不存在");
        }
    }

    // ---- account ----

    private Object login(String name, String password) {
        for (Map<String, Object> user : db.get("users")) {
            if ((name != null && (name.equals(user.get("name")) || name.equals(user.get("mobile")))) && user.get("password").equals(password)) {
                String token = Long.toHexString(random.nextLong());
                tokens.put(token, s(user, "id"));
                Map<String, Object> answer = new LinkedHashMap<>(user);
                answer.put("password", String.valueOf(!s(user, "password").isEmpty()));
                answer.put("token", token);
                return answer;
            }
        }
        throw new Refusal(400, "用户名或密码错误");
    }

    private Map<String, Object> user(Map<String, String> p) {
        String id = tokens.get(p.get("token"));
        if (id == null) {
            throw new Refusal(401, "登录已失效，请重新登录");
        }
        return find("users", "id", id);
    }

    private Object sendCode(String mobile) {
        find("users", "mobile", mobile, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("Stand-in server: verification code for " + mobile + " is " + code);
        return true;
    }

    /** The code last sent to a mobile, as the user would read it from the SMS. */
    public synchronized String codeSentTo(String mobile) {
        return codes.get(mobile);
    }

    private Object resetPassword(String mobile, String code, String password) {
        Map<String, Object> user = find("users", "mobile", mobile, "该手机号未注册");
        if (code == null || !code.equals(codes.get(mobile))) {
            throw new Refusal(400, "验证码错误");
        }
        codes.remove(mobile);
        user.put("password", password);
        return true;
    }

    private Object changePassword(Map<String, Object> user, String old, String password) {
        if (!s(user, "password").isEmpty() && !s(user, "password").equals(old)) {
            throw new Refusal(400, "旧密码错误");
        }
        user.put("password", password);
        return true;
    }

    private Object changeAvatar(Map<String, Object> user) {
        if (upload == null) {
            throw new Refusal(400, "请选择头像");
        }
        String path = "uploads/avatar_" + s(user, "id") + "_" + (nextId++) + ".jpg";
        uploads.put("/" + path, upload);
        user.put("avatar", path);
        return path;
    }

    // ---- mail ----

    /** The mails of a category (all when null), newest first. */
    private List<Map<String, Object>> mails(String category) {
        return where(byNewest(db.get("mails"), "t"), "category", category);
    }

    private static boolean read(Map<String, Object> mail, String userId) {
        return ((List<?>) mail.get("read_by")).contains(userId);
    }

    private static int unread(List<Map<String, Object>> mails, String userId) {
        int unread = 0;
        for (Map<String, Object> mail : mails) {
            unread += read(mail, userId) ? 0 : 1;
        }
        return unread;
    }

    private Object mailCategories(String userId) {
        List<Object> list = new ArrayList<>();
        for (int category = 0; category < 7; category++) {
            List<Map<String, Object>> mails = mails(String.valueOf(category));
            Map<String, Object> latest = mails.isEmpty() ? null : mails.get(0);
            list.add(map("mail_nums", String.valueOf(unread(mails, userId)), "mail_create_time", latest == null ? "" : time(s(latest, "t")),
                    "mail_content", latest == null ? "" : s(latest, "mail_content")));
        }
        return map("list", list);
    }

    private List<Object> mailItems(List<Map<String, Object>> mails, String userId) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> mail : mails) {
            items.add(map("id", s(mail, "id"), "mail_subject", s(mail, "mail_subject"), "mail_content", s(mail, "mail_content"),
                    "mail_create_time", time(s(mail, "t")), "mail_tags_is_read", read(mail, userId) ? "1" : "0",
                    "url", base + "/v_1_app/h5/mail?id=" + s(mail, "id") + "&user_id=" + userId));
        }
        return items;
    }

    /** The page of a mail; serving it to its reader marks it read for them. */
    @SuppressWarnings("unchecked")
    private String mailPage(String id, String userId) {
        Map<String, Object> mail = find("mails", "id", id);
        if (userId != null && !read(mail, userId)) {
            ((List<Object>) mail.get("read_by")).add(userId);
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + html(s(mail, "mail_subject")) + "</title></head><body><h3>"
                + html(s(mail, "mail_subject")) + "</h3><p>" + time(s(mail, "t")) + "</p><p>" + html(s(mail, "mail_content")) + "</p></body></html>";
    }

    // ---- home and services ----

    /** The park's banners; each opens the statistics page of the park that asks. */
    private Object banners(Map<String, String> p) {
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> banner : inPark("banners", p)) {
            banners.add(map("info_title", s(banner, "info_title"), "url", base + s(banner, "url") + "?incubator_id=" + p.get("incubator_id"),
                    "pic", base + s(banner, "pic")));
        }
        return banners;
    }

    private Object categories(boolean hotOnly) {
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> category : where(db.get("categories"), "hot", hotOnly ? "1" : null)) {
            categories.add(map("id", s(category, "id"), "service_category_name", s(category, "service_category_name")));
        }
        return categories;
    }

    private List<Map<String, Object>> packagesOf(String categoryId) {
        return where(db.get("packages"), "category_id", categoryId);
    }

    private Object packageGroups(String page, String size) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> category : db.get("categories")) {
            List<Map<String, Object>> packages = packagesOf(s(category, "id"));
            if (!packages.isEmpty()) {
                groups.add(map("service_category_name", s(category, "service_category_name"), "classes", packages));
            }
        }
        return page(groups, page, size);
    }

    private Object packages(String categoryId) {
        List<Map<String, Object>> packages = packagesOf(categoryId);
        if (packages.isEmpty()) {
            throw new Refusal(500, "暂无数据");
        }
        return packages;
    }

    private Object providers(String packageId, String page, String size) {
        List<Map<String, Object>> providers = new ArrayList<>();
        for (Map<String, Object> provider : db.get("providers")) {
            if (((List<?>) provider.get("packages")).contains(packageId)) {
                Map<String, Object> item = new LinkedHashMap<>(provider);
                item.remove("packages");
                item.put("service_content_id", s(provider, "id"));
                item.put("service_category_content_id", packageId);
                providers.add(item);
            }
        }
        return page(providers, page, size);
    }

    // ---- repairs ----

    private List<Object> repairItems(List<Map<String, Object>> repairs) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> repair : repairs) {
            items.add(map("id", s(repair, "id"), "company_name", s(repair, "company_name"), "maintain_content", s(repair, "maintain_content"),
                    "maintain_create_time", s(repair, "time"), "maintain_state", s(repair, "maintain_state")));
        }
        return items;
    }

    private Object repairDetail(Map<String, Object> repair) {
        Map<String, Object> staff = s(repair, "staff_id").isEmpty() ? null : find("staff", "id", s(repair, "staff_id"));
        Map<String, Object> detail = new LinkedHashMap<>(repair);
        detail.put("staff_name", staff == null ? "" : s(staff, "staff_realname"));
        detail.put("staff_if", staff == null ? "2" : "1");
        return detail;
    }

    /** "start" takes an open repair (0) with a worker to 1, "end" takes it from 1 to 2. */
    private Object changeRepair(Map<String, Object> repair, String type, String staffId) {
        if ("start".equals(type) && "0".equals(repair.get("maintain_state"))) {
            find("staff", "id", staffId, "请选择维修人员");
            repair.put("staff_id", staffId);
            repair.put("maintain_state", "1");
        } else if ("end".equals(type) && "1".equals(repair.get("maintain_state"))) {
            repair.put("maintain_state", "2");
        } else {
            throw new Refusal(400, "当前状态不能执行此操作");
        }
        return true;
    }

    // ---- meeting rooms ----

    /** Orders of one user (all when null), newest first. */
    private static List<Map<String, Object>> orders(List<Map<String, Object>> parkOrders, Map<String, Object> user) {
        return where(byNewest(parkOrders, "t"), "user_id", user == null ? null : s(user, "id"));
    }

    private static List<String> slotTimes(Map<String, Object> order) {
        List<String> times = new ArrayList<>();
        for (Object start : (List<?>) order.get("slots")) {
            times.add(start + "-" + LocalDateTime.of(LocalDate.now(), LocalTime.parse((String) start)).plusMinutes(30).format(HOUR_MINUTE));
        }
        return times;
    }

    private List<Object> orderItems(List<Map<String, Object>> orders) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            items.add(map("order_id", s(order, "order_id"), "room_number", s(find("meeting_rooms", "id", s(order, "room_id")), "room_number"),
                    "create_time", time(s(order, "t")), "content", s(order, "date") + " " + String.join(" ", slotTimes(order)), "state", s(order, "state")));
        }
        return items;
    }

    private Object orderDetail(Map<String, Object> order) {
        Map<String, Object> room = find("meeting_rooms", "id", s(order, "room_id"));
        List<Object> services = new ArrayList<>();
        for (Object chosen : (List<?>) order.get("services")) {
            Map<?, ?> choice = (Map<?, ?>) chosen;
            Map<String, Object> service = find("meeting_services", "id", (String) choice.get("service_id"));
            List<Object> contents = new ArrayList<>();
            for (Object child : (List<?>) service.get("child_service")) {
                contents.add(map("meeting_service_name", ((Map<?, ?>) child).get("service_name"), "meeting_service_price", ((Map<?, ?>) child).get("service_price")));
            }
            services.add(map("service_name", s(service, "service_name"), "service_number", choice.get("service_number"), "service_content", contents));
        }
        // the room is let by the hour at the member price
        String amount = String.valueOf(Integer.parseInt(s(room, "room_price_member")) * ((List<?>) order.get("slots")).size() / 2);
        return map("order_id", s(order, "order_id"), "room_number", s(room, "room_number"), "room_price", s(room, "room_price_member"),
                "room_headcount", s(room, "room_headcount"), "room_time", slotTimes(order), "company_name", s(order, "company_name"),
                "content", s(order, "room_remark"), "create_time", time(s(order, "t")), "pay_state", "1".equals(order.get("state")) ? "已支付" : "未支付",
                "pay_method", s(order, "pay_method"), "order_actual_payable", amount, "order_amount_payable", amount,
                "room_remark", s(order, "room_remark"), "book_time", s(order, "date"), "state", s(order, "state"), "order_service", services);
    }

    /** Only the owner unsubscribes (3), and only an order that is booked (0) or paid (1). */
    private Object changeOrderState(Map<String, Object> user, Map<String, Object> order, String state) {
        if (!user.get("id").equals(order.get("user_id"))) {
            throw new Refusal(403, "无权操作该订单");
        }
        if (!"3".equals(state) || !(active(order))) {
            throw new Refusal(400, "该订单不能退订");
        }
        order.put("state", state);
        return true;
    }

    private static boolean active(Map<String, Object> order) {
        return "0".equals(order.get("state")) || "1".equals(order.get("state"));
    }

    private static LocalDate day(String reserveDate) {
        return reserveDate == null || reserveDate.isEmpty() ? LocalDate.now() : LocalDate.parse(reserveDate, DateTimeFormatter.ofPattern("y-M-d"));
    }

    /** 1 free, 2 booked by an order that still holds it, 3 already begun. */
    private int slotState(String roomId, LocalDateTime start) {
        if (start.isBefore(LocalDateTime.now())) {
            return 3;
        }
        for (Map<String, Object> order : db.get("orders")) {
            if (roomId.equals(order.get("room_id")) && active(order) && start.toLocalDate().toString().equals(order.get("date"))
                    && ((List<?>) order.get("slots")).contains(start.format(HOUR_MINUTE))) {
                return 2;
            }
        }
        return 1;
    }

    /** The twenty half hours from 08:00 to 18:00 of a day. */
    private List<Object> slots(String roomId, LocalDate day) {
        find("meeting_rooms", "id", roomId, "会议室不存在");
        List<Object> slots = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            LocalDateTime start = day.atTime(8, 0).plusMinutes(30 * i);
            LocalDateTime end = start.plusMinutes(30);
            slots.add(map("room_use_state", String.valueOf(slotState(roomId, start)), "room_start_time", start.format(STAMP),
                    "room_end_time", end.format(STAMP), "room_time", start.format(HOUR_MINUTE) + "-" + end.format(HOUR_MINUTE)));
        }
        return slots;
    }

    private Object addOrder(Map<String, Object> user, Map<String, String> p) {
        String roomId = p.get("room_id");
        find("meeting_rooms", "id", roomId, "会议室不存在");
        if (p.get("company_name") == null || p.get("company_name").isEmpty()) {
            throw new Refusal(400, "请输入租赁公司名称");
        }
        List<String> starts = new ArrayList<>();
        LocalDate day = null;
        for (JsonElement lease : JsonParser.parseString(p.containsKey("lease_date") ? p.get("lease_date") : "[]").getAsJsonArray()) {
            LocalDateTime start = LocalDateTime.parse(lease.getAsJsonObject().get("start_time").getAsString(), STAMP);
            if (slotState(roomId, start) != 1 || (day != null && !day.equals(start.toLocalDate()))) {
                throw new Refusal(400, "所选时段不可预订");
            }
            day = start.toLocalDate();
            starts.add(start.format(HOUR_MINUTE));
        }
        if (starts.isEmpty()) {
            throw new Refusal(400, "请选择租赁时间");
        }
        List<Object> services = new ArrayList<>();
        for (JsonElement service : JsonParser.parseString(p.containsKey("room_service") ? p.get("room_service") : "[]").getAsJsonArray()) {
            JsonObject choice = service.getAsJsonObject();
            find("meeting_services", "id", choice.get("service_id").getAsString(), "增值服务不存在");
            services.add(map("service_id", choice.get("service_id").getAsString(), "service_number", choice.get("service_number").getAsString()));
        }
        String id = String.valueOf(nextId++);
        db.get("orders").add(map("order_id", id, "incubator_id", s(user, "incubator_id"), "room_id", roomId, "user_id", s(user, "id"), "company_name", p.get("company_name"),
                "date", day.toString(), "slots", starts, "services", services, "state", "0", "t", String.valueOf(now()),
                "pay_method", "线下支付", "room_remark", ""));
        return map("order_id", id);
    }

    // ---- rooms ----

    /** Filters as RoomInformationActivity sends them; a page with no rooms is refused with 500. */
    private Object rooms(Map<String, String> p) {
        String type = "11".equals(p.get("type")) ? "办公室" : "10".equals(p.get("type")) ? "工位" : null;
        String price = p.get("price");
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Map<String, Object> room : inPark("rooms", p)) {
            int month = Integer.parseInt(s(room, "mansion_room_price_month"));
            boolean rented = !s(room, "mansion_room_physical_status").isEmpty();
            boolean priceFits = price == null || "0".equals(price)
                    || (price.startsWith("+") ? month >= Integer.parseInt(price.substring(1))
                    : month >= Integer.parseInt(price.split("-")[0]) && month < Integer.parseInt(price.split("-")[1]));
            if ((type == null || type.equals(room.get("mansion_type"))) && priceFits
                    && (p.get("orientation") == null || "0".equals(p.get("orientation")) || p.get("orientation").equals(room.get("mansion_room_orientation")))
                    && !("1".equals(p.get("status")) && !rented) && !("2".equals(p.get("status")) && rented)) {
                rooms.add(room);
            }
        }
        List<Map<String, Object>> page = page(rooms, p.get("page"), String.valueOf(ROOM_PAGE_SIZE));
        if (page.isEmpty()) {
            throw new Refusal(500, "没有更多数据");
        }
        return map("list", page);
    }

    // ---- consultations ----

    private static long lastTime(Map<String, Object> conversation) {
        long last = 0;
        for (Object message : (List<?>) conversation.get("messages")) {
            last = Math.max(last, Long.parseLong((String) ((Map<?, ?>) message).get("t")));
        }
        return last;
    }

    /** A user's consultations, the one with the latest message first. */
    private List<Map<String, Object>> conversations(String userId) {
        List<Map<String, Object>> conversations = where(db.get("conversations"), "user_id", String.valueOf(userId));
        conversations.sort(Comparator.comparingLong(StandInServer::lastTime).reversed());
        return conversations;
    }

    private int unreadConversations(String userId) {
        int unread = 0;
        for (Map<String, Object> conversation : conversations(userId)) {
            unread += Integer.parseInt(s(conversation, "unread"));
        }
        return unread;
    }

    private Map<String, Object> conversation(String id, String userId) {
        Map<String, Object> conversation = find("conversations", "id", id);
        if (!conversation.get("user_id").equals(userId)) {
            throw new Refusal(403, "无权查看该咨询");
        }
        return conversation;
    }

    private List<Object> conversationItems(List<Map<String, Object>> conversations) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> conversation : conversations) {
            Map<String, Object> item = new LinkedHashMap<>(conversation);
            item.remove("messages");
            item.put("service_member_lastdateline", String.valueOf(lastTime(conversation)));
            items.add(item);
        }
        return items;
    }

    /** A page of the conversation, newest first; reading it marks the conversation read. */
    @SuppressWarnings("unchecked")
    private Object messages(Map<String, Object> conversation, String page, String size) {
        List<Map<String, Object>> messages = byNewest((List<Map<String, Object>>) conversation.get("messages"), "t");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> message : page(messages, page, size)) {
            items.add(map("member_id", s(message, "member_id"), "message", s(message, "message"), "create_time", time(s(message, "t")),
                    "company_logo", "0".equals(message.get("member_id")) ? "" : s(conversation, "company_logo")));
        }
        conversation.put("unread", "0");
        return map("list", items);
    }

    @SuppressWarnings("unchecked")
    private Object reply(Map<String, Object> conversation, String message) {
        if (message == null || message.isEmpty()) {
            throw new Refusal(400, "请输入内容");
        }
        ((List<Object>) conversation.get("messages")).add(map("member_id", "0", "message", message, "t", String.valueOf(now())));
        return true;
    }

    // ---- statistics ----

    private String statistics(Map<String, String> p) {
        List<Map<String, Object>> rooms = inPark("rooms", p);
        int rented = 0;
        for (Map<String, Object> room : rooms) {
            rented += s(room, "mansion_room_physical_status").isEmpty() ? 0 : 1;
        }
        int booked = 0;
        for (Map<String, Object> order : inPark("orders", p)) {
            booked += active(order) ? 1 : 0;
        }
        String[][] rows = {{"房源总数", String.valueOf(rooms.size())}, {"已租房源", String.valueOf(rented)},
                {"空置房源", String.valueOf(rooms.size() - rented)}, {"待维修报修", String.valueOf(count(inPark("repairs", p), "maintain_state", "0"))},
                {"维修中报修", String.valueOf(count(inPark("repairs", p), "maintain_state", "1"))}, {"有效会议室预约", String.valueOf(booked)}};
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>办公统计</title></head><body><h3>办公统计</h3><table>");
        for (String[] row : rows) {
            page.append("<tr><td>").append(row[0]).append("</td><td>").append(row[1]).append("</td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }

    // ---- helpers ----

    private Map<String, Object> find(String table, String key, String value) {
        return find(table, key, value, "数据不存在");
    }

    private Map<String, Object> find(String table, String key, String value, String refusal) {
        for (Map<String, Object> row : db.get(table)) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        throw new Refusal(400, refusal);
    }

    /** The rows of a table that belong to the park (incubator) the request names. */
    private List<Map<String, Object>> inPark(String table, Map<String, String> p) {
        return where(db.get(table), "incubator_id", p.get("incubator_id"));
    }

    /** The rows whose key holds the value; all of them when the value is null. */
    private static List<Map<String, Object>> where(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value == null || value.equals(row.get(key))) {
                found.add(row);
            }
        }
        return found;
    }

    private static int count(List<Map<String, Object>> rows, String key, String value) {
        int count = 0;
        for (Map<String, Object> row : rows) {
            count += value.equals(row.get(key)) ? 1 : 0;
        }
        return count;
    }

    /** Newest first; of rows from the same second, the one added later comes first. */
    private static List<Map<String, Object>> byNewest(List<Map<String, Object>> rows, String timeKey) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        sorted.sort(Comparator.comparingLong((Map<String, Object> row) -> Long.parseLong((String) row.get(timeKey))).reversed());
        return sorted;
    }

    /** Page (from 1) of a list; a missing page is the first, a missing size takes all. */
    private static <T> List<T> page(List<T> rows, String page, String size) {
        int number = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
        int count = size == null || size.isEmpty() ? rows.size() : Integer.parseInt(size);
        int from = Math.min(rows.size(), (number - 1) * count);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + count)));
    }

    private static String s(Map<String, Object> row, String key) {
        return (String) row.get(key);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private static String time(String unixSeconds) {
        return Instant.ofEpochSecond(Long.parseLong(unixSeconds)).atZone(ZoneId.systemDefault()).format(TIME);
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- HTTP ----

    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        upload = null;
        form(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, ("--" + type.replaceFirst(".*boundary=([^;]+).*", "$1")).getBytes(StandardCharsets.ISO_8859_1), params);
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void form(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            params.put(URLDecoder.decode(name, "UTF-8"), equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
    }

    /** Text parts go into params; the bytes of a file part become the upload. */
    private void multipart(byte[] body, byte[] boundary, Map<String, String> params) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headers.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                upload = content;
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
