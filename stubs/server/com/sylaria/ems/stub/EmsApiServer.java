/*
 * Stand-in for the EMS back end (UrlConstant.BASE_URL): every endpoint of http.ApiService under
 * /ems/..., POST JSON bodies of string values, headers emsuid / emstoken / source, answers
 * {"code", "msg", "data"} with code 10000 on success, 10101 when emsuid/emstoken do not belong to a
 * logged-in session and 10001 (Chinese msg) for other failures. State is in memory, seeded with demo
 * data; writes change later answers. Also serves the banner pages (/page/...) and images (/img/...).
 * Runs on a JDK HttpServer bound to 127.0.0.1.
 */
package com.sylaria.ems.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;


public class EmsApiServer {

    public static final int OK = 10000;
    public static final int FAILED = 10001;
    public static final int INVALID_LOGIN = 10101;

    /** Role codes (bean.enums.RoleEnum). */
    static final int ROLE_REPAIR = 2;
    static final int ROLE_USER = 3;
    /** Device status codes (bean.enums.DeviceStatusEnum). */
    static final int NORMAL = 1, UNDER_REPAIR = 2, IN_FAULT = 3, ASSIGNED = 5, FIXED = 7, CAN_NOT_FIX = 8,
            DELETED = 9;
    private static final Set<Integer> OPEN_FAULT = new HashSet<>(Arrays.asList(UNDER_REPAIR, IN_FAULT, ASSIGNED));

    /** Endpoints the app calls before login (LoginActivity, ForgetActivity, UploadAddressService). */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "auth/captcha", "auth/login", "password/forgot", "common/nps", "address/list"));

    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    private final OssServer oss;
    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private String addressVersion = "1.0.3";

    private final Map<Long, Region> regions = new LinkedHashMap<>();
    private final Map<Long, String> models = new LinkedHashMap<>();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<Long, Device> devices = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<Long, History> histories = new LinkedHashMap<>();
    private final Map<Long, Message> messages = new LinkedHashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, String> captchas = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private long nextId = 1000;

    static class Region {
        long id;
        String name;
        long parent;
        double lat;
        double lng;
    }

    static class Account {
        long id;
        String name;
        String mobile;
        String password;
        int role;
        String registrationId;
        long lastReadMessage;
        boolean deleted;
    }

    static class Device {
        long id;
        String name;
        long modelId;
        long province;
        long city;
        long area;
        String address;
        String buzNo;
        long repairmanId;
        int status;
        boolean telemetry;
    }

    static class Code {
        String buzNo;
        long area;
        String address;
        double lat;
        double lng;
    }

    static class History {
        long id;
        long deviceId;
        long startTime;
        long endTime;
        int status;
        String repairman = "";
        String content = "";
        JsonArray images = new JsonArray();
    }

    static class Message {
        long id;
        long target;
        String content;
        long createTime;
    }

    static class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** @param ossOrNull the OSS stand-in told about each security token issued, or null */
    public EmsApiServer(OssServer ossOrNull) {
        this.oss = ossOrNull;
    }

    /** Starts listening, seeds the demo data and returns the base URL "http://127.0.0.1:PORT". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ems-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        seed();
        server.start();
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    // ---- inspection for tests -----------------------------------------------------------------

    /** The captcha last issued by auth/captcha for this mobile (null when none is pending). */
    public synchronized String captchaFor(String mobile) {
        return captchas.get(mobile);
    }

    /** The push registration id registration/save stored for the account with this mobile. */
    public synchronized String registrationIdOf(String mobile) {
        Account a = accountByMobile(mobile);
        return a == null ? null : a.registrationId;
    }

    /** A device as stored: id, name, modelId, province, city, area, address, buzNo, repairmanId, status. */
    public synchronized JsonObject deviceById(long id) {
        Device d = devices.get(id);
        return d == null ? null : GSON.toJsonTree(d).getAsJsonObject();
    }

    /** Every feedback/save so far: uid, title, content, createTime. */
    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The address version common/nps answers (default "1.0.3"; "1.0.2" is the app's bundled one). */
    public synchronized void setAddressVersion(String version) {
        addressVersion = version;
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/ems/")) {
                api(ex, path.substring(5));
            } else if (path.startsWith("/page/")) {
                String name = path.substring(6).replace(".html", "");
                String title = bannerTitle(name);
                if (title == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                            + "<title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + title
                            + "，详情请咨询客服。</p></body></html>").getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(5)));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String route) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            if (!ex.getRequestMethod().equals("POST")) {
                throw new ApiException(FAILED, "请求方式错误");
            }
            JsonObject params;
            try {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
                params = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                params = new JsonObject();
            }
            JsonElement data;
            synchronized (this) {
                Account me = PUBLIC.contains(route) ? null
                        : session(ex.getRequestHeaders().getFirst("emsuid"), ex.getRequestHeaders().getFirst("emstoken"));
                data = call(route, params, me);
            }
            answer.addProperty("code", OK);
            answer.addProperty("msg", "成功");
            answer.add("data", data);
        } catch (ApiException e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
            answer.add("data", new JsonObject());
        }
        int status = answer.get("code").getAsInt() == 404 ? 404 : 200;
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement call(String route, JsonObject p, Account me) {
        switch (route) {
            case "auth/captcha": return captcha(p);
            case "auth/login": return login(p);
            case "auth/logout": sessions.values().remove(me.id); return new JsonObject();
            case "auth/token": return sts();
            case "password/forgot": return forgotPassword(p);
            case "password/modify": return modifyPassword(p, me);
            case "common/nps": return obj("address", obj("version", addressVersion));
            case "address/list": return list(0, regions.values(), r -> obj("id", r.id, "name", r.name, "parent", r.parent));
            case "common/banner": return banners();
            case "device/cities": return cities();
            case "device/buznolist": return buzno(p);
            case "device/overview": return overview(me);
            case "device/list": return deviceList(p);
            case "device/save": return saveDevice(p);
            case "data/list": return deviceDetail(device(num(p, "deviceId", 0)));
            case "model/list": return list(0, models.entrySet(), e -> obj("id", e.getKey(), "name", e.getValue()));
            case "repair/list": return repairList(p);
            case "repair/detail": return repairDetail(p);
            case "repair/done": return repairDone(p, me);
            case "repairman/list": return repairmanList(p);
            case "repairman/save": return saveRepairman(p, me);
            case "repairman/delete": return deleteRepairman(p, me);
            case "repairman/assign": return assign(p, me);
            case "registration/save": me.registrationId = str(p, "id"); return new JsonObject();
            case "message/list": return messageList(p, me);
            case "feedback/save": return feedback(p, me);
            default: throw new ApiException(404, "接口不存在");
        }
    }

    private Account session(String uid, String token) {
        Long id = token == null ? null : sessions.get(token);
        Account a = id == null ? null : accounts.get(id);
        if (a == null || a.deleted || !String.valueOf(a.id).equals(uid)) {
            throw new ApiException(INVALID_LOGIN, "登录已失效，请重新登录");
        }
        return a;
    }

    // ---- auth ---------------------------------------------------------------------------------

    private JsonElement captcha(JsonObject p) {
        Account a = existing(str(p, "mobile"));
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(a.mobile, code);
        System.out.println("[EMS stub] 验证码 " + a.mobile + ": " + code);
        return new JsonObject();
    }

    private JsonElement login(JsonObject p) {
        Account a = existing(str(p, "mobile"));
        if (!a.password.equals(password(str(p, "password")))) {
            throw new ApiException(FAILED, "密码错误");
        }
        sessions.values().remove(a.id);
        String token = hex(16);
        sessions.put(token, a.id);
        return obj("uid", String.valueOf(a.id), "token", token, "name", a.name, "role", a.role,
                "mobile", a.mobile, "credentials", sts());
    }

    /** STS-like upload credentials valid for an hour; the OSS stand-in is told the token. */
    private JsonObject sts() {
        String token = "CAIS" + hex(40);
        if (oss != null) {
            oss.allowToken(token);
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("GMT"));
        return obj("accessKeyId", "STS.NK" + hex(8), "accessKeySecret", hex(20), "securityToken", token,
                "expiration", iso.format(new Date(System.currentTimeMillis() + HOUR)));
    }

    private JsonElement forgotPassword(JsonObject p) {
        Account a = existing(str(p, "mobile"));
        String expected = captchas.get(a.mobile);
        if (expected == null || !expected.equals(str(p, "valcode"))) {
            throw new ApiException(FAILED, "验证码错误");
        }
        a.password = newPassword(p, "newpwd");
        captchas.remove(a.mobile);
        sessions.values().remove(a.id);
        return new JsonObject();
    }

    private JsonElement modifyPassword(JsonObject p, Account me) {
        if (!me.password.equals(password(str(p, "oldpwd")))) {
            throw new ApiException(FAILED, "原密码错误");
        }
        me.password = newPassword(p, "newpwd");
        return new JsonObject();
    }

    private String newPassword(JsonObject p, String key) {
        String pwd = password(str(p, key));
        if (pwd.isEmpty()) {
            throw new ApiException(FAILED, "密码不能为空");
        }
        return pwd;
    }

    /** The app sends passwords Base64 (URL_SAFE | NO_WRAP) encoded. */
    private static String password(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            return new String(Base64.getUrlDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiException(FAILED, "密码格式错误");
        }
    }

    private Account existing(String mobile) {
        Account a = accountByMobile(mobile);
        if (a == null) {
            throw new ApiException(FAILED, "账号不存在");
        }
        return a;
    }

    private Account accountByMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (!a.deleted && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    // ---- devices ------------------------------------------------------------------------------

    private JsonElement banners() {
        JsonArray datas = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            datas.add(obj("imageUrl", baseUrl + "/img/banner" + i + ".png", "adUrl", baseUrl + "/page/banner" + i + ".html"));
        }
        return obj("minId", 0, "datas", datas);
    }

    private static String bannerTitle(String name) {
        switch (name) {
            case "banner1": return "智能巡检，安全无忧";
            case "banner2": return "设备维保服务升级公告";
            case "banner3": return "配电设备安全用电指南";
            default: return null;
        }
    }

    private List<Device> liveDevices() {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            if (d.status != DELETED) {
                list.add(d);
            }
        }
        return list;
    }

    private JsonElement cities() {
        List<Region> cities = new ArrayList<>();
        for (Region r : regions.values()) {
            for (Device d : liveDevices()) {
                if (d.city == r.id) {
                    cities.add(r);
                    break;
                }
            }
        }
        return list(0, cities, r -> obj("id", r.id, "name", r.name));
    }

    private JsonElement overview(Account me) {
        JsonArray datas = new JsonArray();
        for (Region city : regions.values()) {
            JsonArray areas = new JsonArray();
            int cityFault = 0;
            int cityTotal = 0;
            for (Region area : regions.values()) {
                if (area.parent != city.id) {
                    continue;
                }
                int fault = 0;
                int total = 0;
                for (Device d : liveDevices()) {
                    if (d.area == area.id) {
                        total++;
                        if (isFault(d.status)) {
                            fault++;
                        }
                    }
                }
                if (total > 0) {
                    areas.add(obj("id", area.id, "name", area.name, "faultCount", fault, "totalCount", total));
                    cityFault += fault;
                    cityTotal += total;
                }
            }
            if (cityTotal > 0) {
                datas.add(obj("city", city.id, "name", city.name, "faultCount", cityFault, "totalCount", cityTotal,
                        "areas", areas));
            }
        }
        int unread = 0;
        for (Message m : messages.values()) {
            if (visible(m, me) && m.id > me.lastReadMessage) {
                unread++;
            }
        }
        return obj("messageCount", unread, "datas", datas);
    }

    private static boolean isFault(int status) {
        return OPEN_FAULT.contains(status) || status == CAN_NOT_FIX;
    }

    private JsonElement deviceList(JsonObject p) {
        long city = num(p, "city", 0);
        long area = num(p, "area", -1);
        long status = num(p, "status", 0);
        List<Device> list = new ArrayList<>();
        for (Device d : liveDevices()) {
            if ((city <= 0 || d.city == city) && (area == -1 || d.area == area) && (status == 0 || d.status == status)) {
                list.add(d);
            }
        }
        list.sort(Comparator.comparingLong((Device d) -> d.id).reversed());
        return page(p, list, this::deviceJson);
    }

    private JsonObject deviceJson(Device d) {
        return obj("id", d.id, "name", d.name, "repairman", repairmanName(d.repairmanId),
                "address", fullAddress(d.area, d.address), "status", d.status);
    }

    private JsonElement deviceDetail(Device d) {
        JsonObject o = deviceJson(d);
        o.addProperty("repairmanId", d.repairmanId);
        JsonArray datas = new JsonArray();
        if (d.telemetry) {
            long hour = System.currentTimeMillis() / HOUR * HOUR;
            for (int i = 0; i < 3; i++) {
                boolean fault = i == 0 && isFault(d.status);
                JsonArray attributes = new JsonArray();
                attributes.add(obj("id", 1, "name", "电压(V)", "value", 220.0 + d.id % 5 - i * 0.5, "error", 0));
                attributes.add(obj("id", 2, "name", "电流(A)", "value", 12.5 + d.id * 0.3 + i * 0.1, "error", 0));
                attributes.add(obj("id", 3, "name", "温度(℃)", "value", fault ? 95.5 : 41.0 + i, "error", fault ? 2 : 0));
                datas.add(obj("id", d.id * 100 + i, "createTime", hour - i * HOUR, "attributes", attributes));
            }
        }
        o.add("datas", datas);
        return o;
    }

    private JsonElement saveDevice(JsonObject p) {
        String name = required(p, "name", "设备名称不能为空");
        long modelId = num(p, "modelId", 0);
        if (!models.containsKey(modelId)) {
            throw new ApiException(FAILED, "设备型号不存在");
        }
        Region area = regions.get(num(p, "area", 0));
        Region city = area == null ? null : regions.get(area.parent);
        if (city == null || city.id != num(p, "city", 0) || city.parent != num(p, "province", 0)) {
            throw new ApiException(FAILED, "设备地址不正确");
        }
        String address = required(p, "address", "详细地址不能为空");
        String buzNo = required(p, "buzNo", "设备编号不能为空");
        long id = num(p, "id", 0);
        if (!codes.containsKey(buzNo)) {
            throw new ApiException(FAILED, "设备编号不存在");
        }
        Device user = deviceWithCode(buzNo);
        if (user != null && user.id != id) {
            throw new ApiException(FAILED, "该设备编号已被使用");
        }
        long repairman = num(p, "repairman", 0);
        if (repairman != 0) {
            repairman(repairman);
        }
        Device d = id != 0 ? device(id) : new Device();
        if (id == 0) {
            d.id = ++nextId;
            d.status = NORMAL;
            devices.put(d.id, d);
        }
        d.name = name;
        d.modelId = modelId;
        d.province = city.parent;
        d.city = city.id;
        d.area = area.id;
        d.address = address;
        d.buzNo = buzNo;
        d.repairmanId = repairman;
        return new JsonObject();
    }

    private Device device(long id) {
        Device d = devices.get(id);
        if (d == null || d.status == DELETED) {
            throw new ApiException(FAILED, "设备不存在");
        }
        return d;
    }

    private Device deviceWithCode(String buzNo) {
        for (Device d : liveDevices()) {
            if (buzNo.equals(d.buzNo)) {
                return d;
            }
        }
        return null;
    }

    /** type 1: every free code grouped by province and city; type 0: free codes within 10 km, nearest first. */
    private JsonElement buzno(JsonObject p) {
        List<Code> free = new ArrayList<>();
        for (Code c : codes.values()) {
            if (deviceWithCode(c.buzNo) == null) {
                free.add(c);
            }
        }
        if ("0".equals(str(p, "type"))) {
            double lat = dbl(p, "latitude");
            double lng = dbl(p, "longitude");
            List<Code> near = new ArrayList<>();
            for (Code c : free) {
                if (km(lat, lng, c.lat, c.lng) <= 10) {
                    near.add(c);
                }
            }
            near.sort(Comparator.comparingDouble(c -> km(lat, lng, c.lat, c.lng)));
            return list(0, near, this::codeJson);
        }
        Map<Long, List<Code>> byCity = new LinkedHashMap<>();
        for (Region r : regions.values()) {
            for (Code c : free) {
                if (regions.get(c.area).parent == r.id) {
                    byCity.computeIfAbsent(r.id, k -> new ArrayList<>()).add(c);
                }
            }
        }
        return list(0, byCity.entrySet(), e -> {
            Region city = regions.get(e.getKey());
            JsonArray details = new JsonArray();
            for (Code c : e.getValue()) {
                details.add(codeJson(c));
            }
            return obj("province", regions.get(city.parent).name, "city", city.name, "buznoList", details);
        });
    }

    private JsonObject codeJson(Code c) {
        Region area = regions.get(c.area);
        Region city = regions.get(area.parent);
        return obj("buzNo", c.buzNo, "province", regions.get(city.parent).name, "city", city.name,
                "area", area.name, "address", c.address);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- repairs ------------------------------------------------------------------------------

    private JsonElement repairList(JsonObject p) {
        long deviceId = num(p, "deviceId", -1);
        List<History> list = new ArrayList<>();
        for (History h : histories.values()) {
            if (deviceId == -1 || h.deviceId == deviceId) {
                list.add(h);
            }
        }
        list.sort(Comparator.comparingLong((History h) -> h.id).reversed());
        return page(p, list, h -> obj("id", h.id, "device", devices.get(h.deviceId).name,
                "startTime", h.startTime, "endTime", h.endTime, "status", h.status));
    }

    private JsonElement repairDetail(JsonObject p) {
        History h = histories.get(num(p, "id", 0));
        if (h == null) {
            throw new ApiException(FAILED, "维修记录不存在");
        }
        return obj("device", devices.get(h.deviceId).name, "startTime", h.startTime, "endTime", h.endTime,
                "repairman", h.repairman, "content", h.content, "status", h.status, "images", h.images);
    }

    /** Ends the device's open fault record (or opens and ends one) with the sent result and pictures. */
    private JsonElement repairDone(JsonObject p, Account me) {
        Device d = device(num(p, "id", 0));
        int status = (int) num(p, "status", 0);
        if (status != FIXED && status != CAN_NOT_FIX) {
            throw new ApiException(FAILED, "请选择维修结果");
        }
        if (!OPEN_FAULT.contains(d.status)) {
            throw new ApiException(FAILED, "该设备当前无需维修");
        }
        JsonArray images = new JsonArray();
        String sent = str(p, "images");
        if (sent != null && !sent.isEmpty()) {
            try {
                for (JsonElement e : JsonParser.parseString(sent).getAsJsonArray()) {
                    JsonObject img = e.getAsJsonObject();
                    images.add(obj("url", img.get("url").getAsString(), "width", img.get("width").getAsInt(),
                            "height", img.get("height").getAsInt()));
                }
            } catch (RuntimeException e) {
                throw new ApiException(FAILED, "图片信息格式错误");
            }
        }
        History h = openHistory(d);
        if (h == null) {
            h = addHistory(d.id, System.currentTimeMillis(), status);
        }
        h.endTime = System.currentTimeMillis();
        h.status = status;
        h.repairman = me.name;
        h.content = str(p, "content") == null ? "" : str(p, "content");
        h.images = images;
        d.status = status;
        return obj("id", h.id, "status", h.status, "content", h.content, "images", images);
    }

    private History openHistory(Device d) {
        for (History h : histories.values()) {
            if (h.deviceId == d.id && h.endTime == 0) {
                return h;
            }
        }
        return null;
    }

    private History addHistory(long deviceId, long startTime, int status) {
        History h = new History();
        h.id = ++nextId;
        h.deviceId = deviceId;
        h.startTime = startTime;
        h.status = status;
        histories.put(h.id, h);
        return h;
    }

    // ---- repairmen ----------------------------------------------------------------------------

    private List<Account> repairmen() {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (!a.deleted && a.role == ROLE_REPAIR) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((Account a) -> a.id).reversed());
        return list;
    }

    private Account repairman(long id) {
        Account a = accounts.get(id);
        if (a == null || a.deleted || a.role != ROLE_REPAIR) {
            throw new ApiException(FAILED, "维修人员不存在");
        }
        return a;
    }

    private String repairmanName(long id) {
        Account a = accounts.get(id);
        return a == null || a.deleted ? "" : a.name;
    }

    private JsonElement repairmanList(JsonObject p) {
        return cursor(p, repairmen(), a -> a.id, a -> obj("id", a.id, "name", a.name, "mobile", a.mobile));
    }

    private static void manager(Account me) {
        if (me.role != ROLE_USER) {
            throw new ApiException(FAILED, "无权限操作");
        }
    }

    /** Adds a repairman, or updates one when a non-zero id is sent (password only when sent). */
    private JsonElement saveRepairman(JsonObject p, Account me) {
        manager(me);
        long id = num(p, "id", 0);
        Account a = id != 0 ? repairman(id) : new Account();
        String name = required(p, "name", "姓名不能为空");
        String mobile = required(p, "mobile", "手机号不能为空");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiException(FAILED, "手机号格式错误");
        }
        Account other = accountByMobile(mobile);
        if (other != null && other != a) {
            throw new ApiException(FAILED, "该手机号已存在");
        }
        if (id == 0 || str(p, "password") != null) {
            a.password = newPassword(p, "password");
        }
        if (id == 0) {
            a.id = ++nextId;
            a.role = ROLE_REPAIR;
            accounts.put(a.id, a);
        }
        a.name = name;
        a.mobile = mobile;
        return new JsonObject();
    }

    /** Removes a repairman: his session ends and his assigned devices go back to "in fault". */
    private JsonElement deleteRepairman(JsonObject p, Account me) {
        manager(me);
        Account a = repairman(num(p, "id", 0));
        a.deleted = true;
        sessions.values().remove(a.id);
        for (Device d : devices.values()) {
            if (d.repairmanId == a.id) {
                d.repairmanId = 0;
                if (d.status == ASSIGNED) {
                    d.status = IN_FAULT;
                    History h = openHistory(d);
                    if (h != null) {
                        h.status = IN_FAULT;
                    }
                }
            }
        }
        return new JsonObject();
    }

    /** Assigns a faulty device (repairId = device id) to a repairman and sends him a message. */
    private JsonElement assign(JsonObject p, Account me) {
        manager(me);
        Account a = repairman(num(p, "repairmanId", 0));
        Device d = device(num(p, "repairId", 0));
        if (!OPEN_FAULT.contains(d.status)) {
            throw new ApiException(FAILED, "该设备当前无需维修");
        }
        d.repairmanId = a.id;
        d.status = ASSIGNED;
        History h = openHistory(d);
        if (h == null) {
            h = addHistory(d.id, System.currentTimeMillis(), ASSIGNED);
        }
        h.status = ASSIGNED;
        h.repairman = a.name;
        addMessage(a.id, "您有新的维修任务：" + d.name + "（" + fullAddress(d.area, d.address) + "）",
                System.currentTimeMillis());
        return new JsonObject();
    }

    // ---- messages, feedback -------------------------------------------------------------------

    private static boolean visible(Message m, Account me) {
        return m.target == 0 || m.target == me.id;
    }

    /** Newest first from searchId; the first page (searchId 0) marks every message read. */
    private JsonElement messageList(JsonObject p, Account me) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages.values()) {
            if (visible(m, me)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong((Message m) -> m.id).reversed());
        if (num(p, "searchId", 0) <= 0 && !list.isEmpty()) {
            me.lastReadMessage = Math.max(me.lastReadMessage, list.get(0).id);
        }
        return cursor(p, list, m -> m.id, m -> obj("id", m.id, "content", m.content, "androidScheme", "",
                "iosScheme", "", "createTime", m.createTime));
    }

    private void addMessage(long target, String content, long time) {
        Message m = new Message();
        m.id = ++nextId;
        m.target = target;
        m.content = content;
        m.createTime = time;
        messages.put(m.id, m);
    }

    private JsonElement feedback(JsonObject p, Account me) {
        String content = required(p, "content", "反馈内容不能为空");
        feedbacks.add(obj("uid", String.valueOf(me.id), "title", str(p, "title"), "content", content,
                "createTime", System.currentTimeMillis()));
        return new JsonObject();
    }

    // ---- lists --------------------------------------------------------------------------------

    /** ListWithPageEntity: pageSize / pageNumber (from 1) / totalPage / datas. */
    private <T> JsonObject page(JsonObject p, List<T> all, Function<T, JsonObject> json) {
        int size = (int) num(p, "pageSize", 10);
        int number = (int) num(p, "pageNumber", 1);
        size = size <= 0 ? 10 : size;
        number = number <= 0 ? 1 : number;
        JsonArray datas = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
            datas.add(json.apply(all.get(i)));
        }
        return obj("pageSize", size, "pageNumber", number, "totalPage", (all.size() + size - 1) / size, "datas", datas);
    }

    /**
     * ListEntity paged by cursor over a list sorted newest (largest id) first: searchId 0 starts at the
     * top, otherwise the page holds ids below searchId; minId is the smallest id of the whole list, so
     * the app stops when its cursor (the last id it got) reaches it. Without pageSize: everything.
     */
    private <T> JsonObject cursor(JsonObject p, List<T> all, Function<T, Long> id, Function<T, JsonObject> json) {
        long searchId = num(p, "searchId", 0);
        int size = (int) num(p, "pageSize", Integer.MAX_VALUE);
        List<T> pageItems = new ArrayList<>();
        for (T item : all) {
            if ((searchId <= 0 || id.apply(item) < searchId) && pageItems.size() < size) {
                pageItems.add(item);
            }
        }
        long minId = all.isEmpty() ? 0 : id.apply(all.get(all.size() - 1));
        return list(minId, pageItems, json);
    }

    private static <T> JsonObject list(long minId, Iterable<T> items, Function<T, JsonObject> json) {
        JsonArray datas = new JsonArray();
        for (T item : items) {
            datas.add(json.apply(item));
        }
        return obj("minId", minId, "datas", datas);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject p, String key, String msg) {
        String s = str(p, key);
        if (s == null || s.trim().isEmpty()) {
            throw new ApiException(FAILED, msg);
        }
        return s.trim();
    }

    private static long num(JsonObject p, String key, long def) {
        String s = str(p, key);
        if (s == null || s.isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(FAILED, "参数错误：" + key);
        }
    }

    private static double dbl(JsonObject p, String key) {
        try {
            return Double.parseDouble(str(p, key));
        } catch (RuntimeException e) {
            throw new ApiException(FAILED, "参数错误：" + key);
        }
    }

    private String fullAddress(long areaId, String detail) {
        Region area = regions.get(areaId);
        Region city = regions.get(area.parent);
        Region province = regions.get(city.parent);
        return province.name + (city.name.equals(province.name) ? "" : city.name) + area.name + detail;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** A plain 640x320 PNG (banner or repair photo) coloured after its name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            int w = 640;
            int h = 320;
            int rgb = 0x4080c0 ^ (name.hashCode() & 0x3f3f3f);
            byte[] raw = new byte[h * (1 + 3 * w)];
            for (int y = 0, i = 0; y < h; y++) {
                raw[i++] = 0;
                for (int x = 0; x < w; x++) {
                    raw[i++] = (byte) (rgb >> 16);
                    raw[i++] = (byte) (rgb >> 8);
                    raw[i++] = (byte) rgb;
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    // ---- demo data ----------------------------------------------------------------------------

    private void region(long id, String name, long parent, double lat, double lng) {
        Region r = new Region();
        r.id = id;
        r.name = name;
        r.parent = parent;
        r.lat = lat;
        r.lng = lng;
        regions.put(id, r);
    }

    private Account account(long id, String name, String mobile, int role) {
        Account a = new Account();
        a.id = id;
        a.name = name;
        a.mobile = mobile;
        a.password = "abc123";
        a.role = role;
        accounts.put(id, a);
        return a;
    }

    private Code code(long area, int seq, String street) {
        Region r = regions.get(area);
        Code c = new Code();
        c.buzNo = String.format("EMS%d%03d", area, seq);
        c.area = area;
        c.address = street;
        c.lat = r.lat + 0.004 * (seq % 5);
        c.lng = r.lng + 0.003 * (seq % 7);
        codes.put(c.buzNo, c);
        return c;
    }

    private void seedDevice(long id, String name, long area, String street, long repairman, int status) {
        Device d = new Device();
        d.id = id;
        d.name = name;
        d.modelId = name.contains("配电柜") ? 1 : name.contains("变压器") ? 2 : name.contains("环网柜") ? 3 : 4;
        d.area = area;
        d.city = regions.get(area).parent;
        d.province = regions.get(d.city).parent;
        d.address = street;
        d.buzNo = code(area, (int) id, street).buzNo;
        d.repairmanId = repairman;
        d.status = status;
        d.telemetry = true;
        devices.put(id, d);
    }

    private History history(long deviceId, long start, long end, int status, String repairman, String content,
                            String... pics) {
        History h = addHistory(deviceId, start, status);
        h.endTime = end;
        h.repairman = repairman;
        h.content = content;
        for (String pic : pics) {
            h.images.add(obj("url", baseUrl + "/img/" + pic, "width", 640, "height", 320));
        }
        return h;
    }

    /** Real administrative codes (GB/T 2260), matching the app's assets/china_address.json. */
    private void seed() {
        region(330000, "浙江省", 0, 30.27, 120.15);
        region(330100, "杭州市", 330000, 30.27, 120.16);
        region(330102, "上城区", 330100, 30.2425, 120.1693);
        region(330105, "拱墅区", 330100, 30.3197, 120.1422);
        region(330106, "西湖区", 330100, 30.2594, 120.1304);
        region(330108, "滨江区", 330100, 30.2084, 120.2119);
        region(330200, "宁波市", 330000, 29.87, 121.55);
        region(330203, "海曙区", 330200, 29.8739, 121.5505);
        region(330205, "江北区", 330200, 29.8869, 121.5550);
        region(330212, "鄞州区", 330200, 29.8160, 121.5467);
        region(320000, "江苏省", 0, 32.06, 118.80);
        region(320100, "南京市", 320000, 32.06, 118.80);
        region(320102, "玄武区", 320100, 32.0487, 118.7977);
        region(320104, "秦淮区", 320100, 32.0333, 118.7946);
        region(320106, "鼓楼区", 320100, 32.0662, 118.7698);
        region(320500, "苏州市", 320000, 31.30, 120.62);
        region(320505, "虎丘区", 320500, 31.2959, 120.5662);
        region(320506, "吴中区", 320500, 31.2707, 120.6324);
        region(320508, "姑苏区", 320500, 31.3115, 120.6175);
        region(110000, "北京市", 0, 39.90, 116.40);
        region(110100, "北京市", 110000, 39.90, 116.40);
        region(110101, "东城区", 110100, 39.9288, 116.4163);
        region(110102, "西城区", 110100, 39.9123, 116.3661);
        region(110105, "朝阳区", 110100, 39.9215, 116.4435);
        region(110108, "海淀区", 110100, 39.9593, 116.2981);

        models.put(1L, "配电柜");
        models.put(2L, "变压器");
        models.put(3L, "环网柜");
        models.put(4L, "开关站");

        account(1, "张经理", "13800000001", ROLE_USER);
        account(2, "李师傅", "13800000002", ROLE_REPAIR);
        account(3, "王师傅", "13800000003", ROLE_REPAIR);
        account(4, "赵师傅", "13800000004", ROLE_REPAIR);

        seedDevice(1, "1号配电柜", 330102, "解放路100号", 2, NORMAL);
        seedDevice(2, "2号变压器", 330102, "延安路200号", 0, IN_FAULT);
        seedDevice(3, "3号环网柜", 330106, "文三路90号", 2, ASSIGNED);
        seedDevice(4, "4号开关站", 330106, "天目山路18号", 3, UNDER_REPAIR);
        seedDevice(5, "5号配电柜", 330106, "学院路77号", 2, FIXED);
        seedDevice(6, "6号变压器", 330203, "中山西路12号", 3, CAN_NOT_FIX);
        seedDevice(7, "7号配电柜", 330212, "天童南路500号", 4, NORMAL);
        seedDevice(8, "8号环网柜", 320102, "中山路1号", 0, IN_FAULT);
        seedDevice(9, "9号开关站", 320106, "北京西路8号", 4, NORMAL);
        seedDevice(10, "10号配电柜", 320508, "人民路300号", 3, ASSIGNED);
        seedDevice(11, "11号变压器", 320506, "东吴北路66号", 0, DELETED);
        seedDevice(12, "12号配电柜", 110105, "建国路88号", 2, NORMAL);
        seedDevice(13, "13号变压器", 110108, "中关村大街27号", 0, IN_FAULT);
        // more in 杭州 so its device list (15 a page) has a second page
        for (int i = 14; i <= 25; i++) {
            seedDevice(i, i + "号开关站", 330102, "解放路" + i + "号", 2, NORMAL);
        }

        // free codes for new devices (not in Beijing, whose city and province share a name)
        int seq = 100;
        for (Region r : new ArrayList<>(regions.values())) {
            if (r.parent != 0 && regions.get(r.parent).parent != 0 && r.id / 10000 != 11) {
                code(r.id, ++seq, "建设路" + seq + "号");
                code(r.id, ++seq, "科技园" + (seq % 10 + 1) + "幢");
            }
        }

        long now = System.currentTimeMillis();
        for (int i = 14; i <= 25; i++) {
            history(i, now - (60 - i) * DAY, now - (59 - i) * DAY, FIXED, "李师傅", "例行巡检，运行正常");
        }
        history(1, now - 30 * DAY, now - 29 * DAY, FIXED, "李师傅", "例行检修，更换老化线缆", "repair-1a.png");
        history(5, now - 5 * DAY, now - 4 * DAY, FIXED, "李师傅", "更换熔断器后恢复供电", "repair-5a.png", "repair-5b.png");
        history(6, now - 3 * DAY, now - 2 * DAY, CAN_NOT_FIX, "王师傅", "变压器线圈烧毁，需整体更换");
        history(2, now - DAY, 0, IN_FAULT, "", "");
        history(3, now - 20 * HOUR, 0, ASSIGNED, "李师傅", "");
        history(4, now - 10 * HOUR, 0, UNDER_REPAIR, "王师傅", "");
        history(8, now - 6 * HOUR, 0, IN_FAULT, "", "");
        history(10, now - 2 * HOUR, 0, ASSIGNED, "王师傅", "");
        history(13, now - HOUR, 0, IN_FAULT, "", "");

        for (int i = 1; i <= 16; i++) {
            addMessage(0, "第" + i + "期设备巡检报告已生成，请及时查看", now - (40 - i) * DAY);
        }
        addMessage(0, "系统维护通知：本周六02:00-04:00服务器升级", now - 2 * DAY);
        addMessage(0, "2号变压器发生故障，请及时处理", now - DAY);
        addMessage(2, "您有新的维修任务：3号环网柜（浙江省杭州市西湖区文三路90号）", now - 20 * HOUR);
        addMessage(0, "13号变压器发生故障，请及时处理", now - HOUR);
    }
}
