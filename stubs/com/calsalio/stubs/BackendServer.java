/*
 * Stand-in for the app's backend server, which this project cannot have: a small working
 * replacement on the JDK's HTTP server, bound to 127.0.0.1, holding everything in memory.
 * Accounts are given when it starts (the app has no sign-up). Every route but sign-in and the
 * icons needs the session's token; each answers {"code", "msg", "data"}.
 */
package com.calsalio.stubs;

import com.calsalio.common.utils.SecurityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {

    public static final int TOKEN_INVALID = 100021001;
    public static final int TOKEN_OTHER_DEVICE = 100021006;
    private static final long DAY = 24 * 3600 * 1000L;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /** Tokens a newer sign-in of the same account replaced. */
    private final Set<String> replacedTokens = new HashSet<>();
    private final Map<String, byte[]> icons = new HashMap<>();
    /** Each feedback as {content, contact}. */
    public final List<String[]> feedback = new ArrayList<>();
    /** Bindable products, as the device list answers them. */
    private final List<Object> products = new ArrayList<>();
    /** Bound devices by MAC, each {deviceId, userKey, account}. */
    public final Map<String, Map<String, String>> boundDevices = new LinkedHashMap<>();
    private int nextId = 1;

    static class Account {
        String account, nickName, avatar;
        transient String password;
        transient List<Archive> archives = new ArrayList<>();
    }

    static class Archive {
        String archiveId, nickName, birthday, headImg, bmiLevel, heightStatusDesc;
        int sex;
        float fatherHeight, motherHeight, babyHeight, babyWeight, bmiValue;
        long updateTime;
        transient List<Record> records = new ArrayList<>();
    }

    static class Record {
        String archiveId, recordId;
        float babyHeight, babyWeight;
        transient long time;
    }

    /**
     * @param accounts each "phone:password"
     */
    public BackendServer(int port, String... accounts) throws IOException {
        for (String a : accounts) {
            Account account = new Account();
            account.account = a.substring(0, a.indexOf(':'));
            account.password = SecurityUtils.encrypt(a.substring(a.indexOf(':') + 1));
            account.nickName = account.account;
            this.accounts.put(account.account, account);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a bindable product to the device list, given as its JSON. */
    public synchronized void addProduct(String json) {
        products.add(JsonParser.parseString(json));
    }

    /** Adds a record dated daysAgo days back, as the measure screen would have. */
    public synchronized void addRecord(String account, String archiveId, float height, float weight, int daysAgo) {
        record(archive(accounts.get(account), archiveId), height, weight, System.currentTimeMillis() - daysAgo * DAY);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (path.startsWith("/icon/")) {
            byte[] icon = icons.get(path.substring(6));
            exchange.sendResponseHeaders(icon == null ? 404 : 200, icon == null ? -1 : icon.length);
            if (icon != null) {
                exchange.getResponseBody().write(icon);
            }
            exchange.close();
            return;
        }
        Map<String, String> p = path.equals("/baby/icon") ? new HashMap<>() : form(new String(body, "UTF-8"));
        String token = exchange.getRequestHeaders().getFirst("token");
        Account user = token == null ? null : tokens.get(token);
        Object[] reply;
        if (user == null && !path.equals("/user/login")) {
            boolean replaced = token != null && replacedTokens.contains(token);
            reply = new Object[]{401, replaced ? TOKEN_OTHER_DEVICE : TOKEN_INVALID,
                    replaced ? "您的账号已在其他设备登录" : "登录已失效，请重新登录", null};
        } else {
            try {
                reply = route(path, p, body, user);
            } catch (NumberFormatException | NullPointerException e) {
                reply = fail(400, "请求参数有误");
            } catch (RuntimeException e) {
                reply = fail(400, e.getMessage());
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", reply[1]);
        json.put("msg", reply[2]);
        json.put("data", reply[3]);
        byte[] out = gson.toJson(json).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders((Integer) reply[0], out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object[] route(String path, Map<String, String> p, byte[] body, Account user) {
        switch (path) {
            case "/user/login": {
                Account account = accounts.get(p.get("account"));
                if (account == null || !account.password.equals(p.get("password"))) {
                    return fail(100020001, "账号或密码错误");
                }
                for (Map.Entry<String, Account> e : new ArrayList<>(tokens.entrySet())) {
                    if (e.getValue() == account) {
                        tokens.remove(e.getKey());
                        replacedTokens.add(e.getKey());
                    }
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, account);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("token", token);
                data.put("user", account);
                return ok(data);
            }
            case "/user/password":
                if (!user.password.equals(p.get("oldPassword"))) {
                    return fail(100020002, "原密码错误");
                }
                user.password = p.get("newPassword");
                return ok(null);
            case "/baby/list": {
                int rows = Integer.parseInt(p.get("pageRows"));
                int index = Integer.parseInt(p.get("pageIndex"));
                int from = Math.min((index - 1) * rows, user.archives.size());
                int to = Math.min(from + rows, user.archives.size());
                Map<String, Object> pager = new LinkedHashMap<>();
                pager.put("pageIndex", String.valueOf(index));
                pager.put("hasNextPage", String.valueOf(to < user.archives.size()));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", new ArrayList<>(user.archives.subList(from, to)));
                data.put("pager", pager);
                return ok(data);
            }
            case "/baby/add": {
                if (p.get("nickName") == null || p.get("nickName").trim().isEmpty()) {
                    return fail(100030001, "昵称不能为空");
                }
                Archive archive = new Archive();
                archive.archiveId = String.valueOf(nextId++);
                fill(archive, p);
                user.archives.add(archive);
                return ok(archive);
            }
            case "/baby/update":
                return ok(fill(archive(user, p.get("archiveId")), p));
            case "/baby/detail":
                return ok(archive(user, p.get("archiveId")));
            case "/baby/delete":
                user.archives.remove(archive(user, p.get("archiveId")));
                return ok(null);
            case "/baby/icon": {
                String name = (nextId++) + ".jpg";
                icons.put(name, body);
                return ok(java.util.Collections.singletonMap("url", getUrl() + "/icon/" + name));
            }
            case "/record/add":
                record(archive(user, p.get("archiveId")), Float.parseFloat(p.get("babyHeight")),
                        Float.parseFloat(p.get("babyWeight")), System.currentTimeMillis());
                return ok(null);
            case "/record/day":
                return ok(byPeriod(archive(user, p.get("archiveId")), "yyyy-MM-dd", Calendar.DAY_OF_MONTH, 30));
            case "/record/month":
                return ok(byPeriod(archive(user, p.get("archiveId")), "yyyy-MM", Calendar.MONTH, 12));
            case "/record/tips":
                return ok(tips(archive(user, p.get("archiveId"))));
            case "/feedback/add":
                if (p.get("content") == null || p.get("content").trim().isEmpty()) {
                    return fail(100040001, "反馈内容不能为空");
                }
                feedback.add(new String[]{p.get("content"), p.get("contact")});
                return ok(null);
            case "/device/list":
                return ok(products);
            case "/device/bind":
                return ok(bindDevice(user, p.get("mac"), p.get("deviceId")).get("deviceId"));
            case "/device/bindByType":
                return ok(bindDevice(user, p.get("mac"), null));
            default:
                return new Object[]{404, 404, "没有这个接口：" + path, null};
        }
    }

    private Map<String, String> bindDevice(Account user, String mac, String deviceId) {
        if (mac == null || mac.isEmpty()) {
            throw new IllegalArgumentException("设备MAC地址为空");
        }
        Map<String, String> device = boundDevices.get(mac.toUpperCase());
        if (device == null) {
            device = new LinkedHashMap<>();
            device.put("deviceId", deviceId == null || deviceId.isEmpty() ? String.valueOf(nextId++) : deviceId);
            device.put("userKey", UUID.randomUUID().toString().replace("-", ""));
            boundDevices.put(mac.toUpperCase(), device);
        }
        device.put("account", user.account);
        return device;
    }

    private Archive archive(Account user, String archiveId) {
        for (Archive archive : user.archives) {
            if (archive.archiveId.equals(archiveId)) {
                return archive;
            }
        }
        throw new IllegalArgumentException("没有这个档案：" + archiveId);
    }

    private Archive fill(Archive archive, Map<String, String> p) {
        archive.nickName = p.get("nickName");
        archive.sex = Integer.parseInt(p.get("sex"));
        archive.birthday = p.get("birthday");
        archive.headImg = p.get("headImg");
        archive.fatherHeight = Float.parseFloat(p.get("fatherHeight"));
        archive.motherHeight = Float.parseFloat(p.get("motherHeight"));
        archive.updateTime = System.currentTimeMillis();
        summarize(archive);
        return archive;
    }

    private void record(Archive archive, float height, float weight, long time) {
        Record record = new Record();
        record.archiveId = archive.archiveId;
        record.recordId = String.valueOf(nextId++);
        record.babyHeight = height;
        record.babyWeight = weight;
        record.time = time;
        archive.records.add(record);
        archive.records.sort((a, b) -> Long.compare(a.time, b.time));
        archive.updateTime = Math.max(archive.updateTime, time);
        summarize(archive);
    }

    /** The latest non-zero height and weight, their BMI, its band and the height for the age. */
    private void summarize(Archive archive) {
        for (Record r : archive.records) {
            archive.babyHeight = r.babyHeight > 0 ? r.babyHeight : archive.babyHeight;
            archive.babyWeight = r.babyWeight > 0 ? r.babyWeight : archive.babyWeight;
        }
        float h = archive.babyHeight / 100;
        archive.bmiValue = h > 0 && archive.babyWeight > 0 ? Math.round(archive.babyWeight / (h * h) * 10) / 10f : 0;
        float bmi = archive.bmiValue;
        archive.bmiLevel = bmi <= 0 ? null : bmi >= 40 ? "1" : bmi >= 30 ? "2" : bmi >= 27 ? "3" : bmi >= 24 ? "4" : bmi >= 18.5 ? "5" : "6";
        archive.heightStatusDesc = null;
        if (archive.babyHeight > 0 && archive.birthday != null) {
            double median = medianHeight(ageInMonths(archive.birthday));
            archive.heightStatusDesc = archive.babyHeight < median * 0.93 ? "身高偏矮"
                    : archive.babyHeight > median * 1.07 ? "身高偏高" : "身高正常";
        }
    }

    /** A coarse median height for the age: 50cm at birth, 75cm at one, 87cm at two, then 6cm a year up to 170cm. */
    static double medianHeight(int months) {
        return months <= 12 ? 50 + months * 25 / 12.0 : months <= 24 ? 75 + (months - 12) : Math.min(170, 87 + (months - 24) / 2.0);
    }

    private static int ageInMonths(String birthday) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            Calendar now = Calendar.getInstance();
            return Math.max(0, (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH));
        } catch (Exception e) {
            return 0;
        }
    }

    /** The latest record of each of the last count periods, keyed by the period. */
    private Map<String, Record> byPeriod(Archive archive, String pattern, int field, int count) {
        Calendar since = Calendar.getInstance();
        since.add(field, 1 - count);
        String first = new SimpleDateFormat(pattern).format(since.getTime());
        Map<String, Record> map = new LinkedHashMap<>();
        for (Record r : archive.records) {
            String key = new SimpleDateFormat(pattern).format(new Date(r.time));
            if (key.compareTo(first) >= 0) {
                map.put(key, r);
            }
        }
        return map;
    }

    /** Growth over the last 30 days, from its first record to its last. */
    private Map<String, Object> tips(Archive archive) {
        long since = System.currentTimeMillis() - 30 * DAY;
        Record first = null, last = null;
        for (Record r : archive.records) {
            if (r.time >= since) {
                first = first == null ? r : first;
                last = r;
            }
        }
        float heightAdd = first == null ? 0 : Math.round((last.babyHeight - first.babyHeight) * 10) / 10f;
        float weightAdd = first == null ? 0 : Math.round((last.babyWeight - first.babyWeight) * 10) / 10f;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("heightAdd", heightAdd);
        data.put("weightAdd", weightAdd);
        data.put("tipsContent", first == null ? "近30天还没有测量记录，请定期为宝宝测量身高体重。"
                : "近30天" + archive.nickName + "身高增长" + heightAdd + "cm，体重增长" + weightAdd + "kg。"
                + (archive.heightStatusDesc == null ? "" : archive.heightStatusDesc + "。"));
        return data;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, 0, "成功", data};
    }

    private static Object[] fail(int code, String msg) {
        return new Object[]{200, code, msg, null};
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }


    /** Usage: BackendServer PORT PHONE:PASSWORD [PHONE:PASSWORD ...] */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]),
                java.util.Arrays.copyOfRange(args, 1, args.length));
        System.out.println("backend stand-in listening on " + server.getUrl());
    }
}
