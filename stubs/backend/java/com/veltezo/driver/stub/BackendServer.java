/*
 * 替身（stand-in）：司机端后台服务（common/DriverApi 的 /des/api/*）的本地替代品，供测试和 README 的启动命令使用。
 * 在 127.0.0.1 的空闲端口上运行，状态只在内存中，启动时从 backend-seed.json 载入。
 * d、c 参数和应答都用 App 自己的 AesCrypto 加解密，因此须与 App 在同一个 Robolectric 沙箱里运行。
 */
package com.veltezo.driver.stub;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veltezo.driver.module.BaseResponse;
import com.veltezo.driver.module.ConfigLoginInfo;
import com.veltezo.driver.module.ConfigOutput;
import com.veltezo.driver.module.ConfigRateInfo;
import com.veltezo.driver.module.DictionaryByCodeInput;
import com.veltezo.driver.module.DriverActionInput;
import com.veltezo.driver.module.DriverActionOutput;
import com.veltezo.driver.module.FaceAccessOutput;
import com.veltezo.driver.module.FaceAccessUploadOutput;
import com.veltezo.driver.module.HomePageInput;
import com.veltezo.driver.module.HomePageOutput;
import com.veltezo.driver.module.LoginCnInput;
import com.veltezo.driver.module.LoginCnOutput;
import com.veltezo.driver.module.LoginInput;
import com.veltezo.driver.module.LoginOutput;
import com.veltezo.driver.module.MyScoreBean;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.module.OrderListBean;
import com.veltezo.driver.module.OrderListInput;
import com.veltezo.driver.module.OrderListOutput;
import com.veltezo.driver.module.Position;
import com.veltezo.driver.module.ResetPasswordInput;
import com.veltezo.driver.module.ResetPasswordOutput;
import com.veltezo.driver.module.SysCodeInput;
import com.veltezo.driver.module.SysCodeOutput;
import com.veltezo.driver.module.TraceUpload;
import com.veltezo.driver.module.TripDetailInput;
import com.veltezo.driver.module.TripDetailOutput;
import com.veltezo.driver.stub.BackendSeed.Driver;
import com.veltezo.driver.stub.BackendSeed.Order;
import com.veltezo.driver.utils.AesCrypto;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    /** 不需要登录会话的接口；重置密码由忘记密码页在登录前调用，凭短信 token 校验 */
    private static final List<String> OPEN_APIS = Arrays.asList("login", "appLogin", "getSysCode", "getDictionaryByCode",
            "resetPassword");
    private static final List<String> STATUS_FLOW = Arrays.asList("OS0002", "OS0003", "OS0004", "OS0005", "OS0006");
    private static final int SESSION_EXPIRED = 12013;
    private static final int FACE_MISSING = 18003;
    private static final int FAIL = 10001;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final BackendSeed seed;
    private final Map<String, Integer> sessions = new HashMap<>();      // 会话id -> 司机id
    private final Map<String, Integer> loginTokens = new HashMap<>();   // appLogin(1) 的 token -> 司机id
    private final Map<String, String> smsByToken = new HashMap<>();     // token -> 登录短信验证码
    private final Map<String, String> resetTokens = new HashMap<>();    // 重置密码 token -> "手机号,区号"
    private final Map<String, String> lastSms = new HashMap<>();        // 手机号 -> 最近一条短信验证码
    private final Map<Integer, byte[]> faces = new HashMap<>();
    private final Map<Integer, List<String>> uploads = new HashMap<>(); // 司机id -> 上传过的 "lat,lng"
    private final Map<String, Integer> calls = new HashMap<>();
    private final Map<String, String> lastInputs = new HashMap<>();
    private String imageCode;
    private String failApi;
    private int failCode;
    private String failMsg;
    private boolean failArmed;

    private BackendServer() throws IOException {
        System.setProperty("java.awt.headless", "true");
        seed = BackendSeed.load(LocalDate.now());
        for (Driver d : seed.drivers) {
            if (d.face) {
                faces.put(d.id, new byte[0]);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/des/api/", this::handle);
        http.start();
        System.out.println("[backend] 后台替身已启动: http://" + getHost() + "/des/api/");
    }

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** 供 AppPreferences.setHost 使用，如 "127.0.0.1:41234" */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    // ---------- 测试读写状态 ----------

    public synchronized String getLastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized String getImageCode() {
        return imageCode;
    }

    /** 司机的人脸照片（种子里已有的为空数组），没有则为 null */
    public synchronized byte[] getFacePhoto(int driverId) {
        return faces.get(driverId);
    }

    public synchronized String getOrderStatus(int orderId) {
        return seed.order(orderId).status;
    }

    public synchronized List<String> getUploadedPoints(int driverId) {
        return new ArrayList<>(uploads.getOrDefault(driverId, new ArrayList<>()));
    }

    public synchronized boolean isSessionOpen(String sessionId) {
        return sessions.containsKey(sessionId);
    }

    public synchronized void setAppVersion(String appVersion, boolean forceUpdate) {
        seed.appInfo.appVersion = appVersion;
        seed.appInfo.forceUpdate = forceUpdate;
    }

    /** 上传间隔（毫秒），null 时 appConfig 不带 rateDegree */
    public synchronized void setUploadRate(String rate) {
        seed.rateDegree = rate == null ? null : new ConfigRateInfo();
        if (rate != null) {
            seed.rateDegree.rate = rate;
        }
    }

    public synchronized void clearOrders(int driverId) {
        seed.orders.removeIf(o -> o.driverId == driverId);
    }

    /** 下一次调用 api（null 为任意接口）时应答 success=false、errorCode、msg */
    public synchronized void failNext(String api, int errorCode, String msg) {
        failApi = api;
        failCode = errorCode;
        failMsg = msg;
        failArmed = true;
    }

    public synchronized int getCallCount(String api) {
        return calls.getOrDefault(api, 0);
    }

    /** 最近一次调用 api 时解密后的 d（POST 时为 JSON 请求体） */
    public synchronized String getLastInput(String api) {
        return lastInputs.get(api);
    }

    // ---------- 协议 ----------

    private void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring("/des/api/".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        BaseResponse<Object> response;
        synchronized (this) {
            try {
                response = dispatch(api, parseQuery(exchange.getRequestURI().getRawQuery()), body,
                        exchange.getRequestHeaders().getFirst("Content-Type"));
            } catch (Exception e) {
                e.printStackTrace();
                response = fail(500, "服务器错误: " + e);
            }
        }
        System.out.println("[backend] " + api + " -> success=" + response.success
                + (response.success ? "" : " errorCode=" + response.errorCode + " msg=" + response.msg));
        byte[] out;
        try {
            out = AesCrypto.encrypt(gson.toJson(response)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private BaseResponse<Object> dispatch(String api, Map<String, String> query, byte[] body, String contentType)
            throws Exception {
        calls.merge(api, 1, Integer::sum);
        String d = null;
        if (query.containsKey("d")) {
            d = AesCrypto.decrypt(query.get("d"));
        } else if (contentType != null && contentType.startsWith("application/json")) {
            d = new String(body, StandardCharsets.UTF_8);
        }
        lastInputs.put(api, d);
        if (failArmed && (failApi == null || failApi.equals(api))) {
            failArmed = false;
            return fail(failCode, failMsg);
        }
        String sessionId = sessionOf(query.get("c"));
        Integer driverId = sessionId == null ? null : sessions.get(sessionId);
        if (!OPEN_APIS.contains(api) && driverId == null) {
            return fail(SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        switch (api) {
            case "login":
                return login(gson.fromJson(d, LoginInput.class));
            case "appLogin":
                return appLogin(gson.fromJson(d, LoginCnInput.class));
            case "getSysCode":
                return getSysCode(gson.fromJson(d, SysCodeInput.class));
            case "resetPassword":
                return resetPassword(gson.fromJson(d, ResetPasswordInput.class));
            case "getDictionaryByCode":
                return dictionary(gson.fromJson(d, DictionaryByCodeInput.class));
            case "loginOut":
                sessions.remove(sessionId);
                return ok("ok");
            case "appConfig":
                return config(driverId);
            case "appIndex":
                return index(gson.fromJson(d, HomePageInput.class), driverId);
            case "appOrderList":
                return orderList(gson.fromJson(d, OrderListInput.class), driverId);
            case "appOrderDetail":
                return orderDetail(gson.fromJson(d, TripDetailInput.class), driverId);
            case "appDriverAction":
                return driverAction(gson.fromJson(d, DriverActionInput.class), driverId);
            case "faceAccess":
                FaceAccessOutput access = new FaceAccessOutput();
                access.success = true;
                access.code = faces.containsKey(driverId) ? 0 : FACE_MISSING;
                access.msg = faces.containsKey(driverId) ? "已注册人脸" : "未注册人脸";
                return ok(access);
            case "faceIdentity":
                return faceIdentity(body, contentType, driverId);
            case "appTraceUpload":
                return traceUpload(gson.fromJson(d, TraceUpload.class), driverId);
            default:
                return fail(404, "接口不存在: " + api);
        }
    }

    private BaseResponse<Object> login(LoginInput in) {
        Driver driver = seed.driverByPhone(in.phone);
        if (driver == null || !driver.intlcode.equals(in.intlcode) || !driver.password.equals(in.password)) {
            return fail(FAIL, "手机号或密码错误");
        }
        LoginOutput out = new LoginOutput();
        out.id = driver.id;
        out.SHIROSID = openSession(driver.id);
        return ok(out);
    }

    private BaseResponse<Object> appLogin(LoginCnInput in) {
        LoginCnOutput out = new LoginCnOutput();
        if (in.loginType == 1) {
            Driver driver = seed.driverByPhone(in.phone);
            if (driver == null || !driver.password.equals(in.password)) {
                return fail(FAIL, "手机号或密码错误");
            }
            out.token = newId();
            loginTokens.put(out.token, driver.id);
            return ok(out);
        } else if (in.loginType == 3) {
            Integer id = loginTokens.get(in.token);
            String code = smsByToken.get(in.token);
            if (id == null || code == null || !code.equals(in.smscode)) {
                return fail(FAIL, "短信验证码错误");
            }
            loginTokens.remove(in.token);
            smsByToken.remove(in.token);
            out.userId = id;
            out.token = openSession(id);
            return ok(out);
        }
        return fail(FAIL, "不支持的登录方式");
    }

    private BaseResponse<Object> getSysCode(SysCodeInput in) throws IOException {
        SysCodeOutput out = new SysCodeOutput();
        if (in.sendSmsType == 1) {
            Integer id = loginTokens.get(in.token);
            if (id == null) {
                return fail(FAIL, "请先输入手机号和密码");
            }
            out.token = in.token;
            if (imageCode == null || in.verifyCode == null || !imageCode.equalsIgnoreCase(in.verifyCode.trim())) {
                out.verifyCode = drawImageCode();
                return ok(out);
            }
            imageCode = null;
            smsByToken.put(in.token, sendSms(seed.driver(id).phone));
            return ok(out);
        } else if (in.sendSmsType == 2) {
            if (seed.driverByPhone(in.phone) == null) {
                return fail(FAIL, "该手机号未注册");
            }
            out.token = newId();
            resetTokens.put(out.token, in.phone + "," + in.intlcode);
            out.smscode = sendSms(in.phone);
            return ok(out);
        }
        return fail(FAIL, "不支持的短信类型");
    }

    private BaseResponse<Object> resetPassword(ResetPasswordInput in) {
        String owner = resetTokens.get(in.token);
        if (owner == null || !owner.equals(in.phone + "," + in.intlcode)) {
            return fail(FAIL, "验证已失效，请重新获取验证码");
        }
        if (in.password == null || in.password.isEmpty()) {
            return fail(FAIL, "密码不能为空");
        }
        seed.driverByPhone(in.phone).password = in.password;
        resetTokens.remove(in.token);
        return ok(new ResetPasswordOutput());
    }

    private BaseResponse<Object> dictionary(DictionaryByCodeInput in) {
        return ok("psd_rule".equals(in.parentCode) ? seed.psdRule : new ArrayList<>());
    }

    private BaseResponse<Object> config(int driverId) {
        Driver driver = seed.driver(driverId);
        ConfigOutput out = new ConfigOutput();
        out.appInfo = seed.appInfo;
        out.rateDegree = seed.rateDegree;
        out.teamInfo = seed.team;
        out.isLogin = new ConfigLoginInfo();
        out.isLogin.id = driver.id;
        out.isLogin.userId = driver.id;
        out.isLogin.phone = driver.phone;
        out.isLogin.username = driver.phone;
        out.isLogin.nickname = driver.name;
        out.isLogin.fleetName = seed.team.fleetName;
        return ok(out);
    }

    private BaseResponse<Object> index(HomePageInput in, int driverId) {
        LocalDate day = dayOf(in.departBeginDate);
        List<Order> mine = ordersOf(driverId, true);
        HomePageOutput out = new HomePageOutput();
        out.todayTripList = new ArrayList<>();
        out.currentTripList = new ArrayList<>();
        int today = 0, yesterday = 0, month = 0, all = 0;
        Order current = null;
        for (Order o : mine) {
            LocalDate date = o.depart.toLocalDate();
            if (date.equals(day) && !"OS0009".equals(o.status)) {
                out.todayTripList.add(toBean(o));
            }
            if ("OS0006".equals(o.status)) {
                all++;
                today += date.equals(day) ? 1 : 0;
                yesterday += date.equals(day.minusDays(1)) ? 1 : 0;
                month += YearMonth.from(date).equals(YearMonth.from(day)) ? 1 : 0;
            }
            int step = STATUS_FLOW.indexOf(o.status);
            if (step >= 1 && step <= 3 && (current == null || "OS0002".equals(current.status))) {
                current = o;
            } else if (step == 0 && current == null && !date.isBefore(day)) {
                current = o;
            }
        }
        if (current != null) {
            out.currentTripList.add(toBean(current));
        }
        out.driverGrade = new MyScoreBean(today, yesterday, month, all);
        return ok(out);
    }

    private BaseResponse<Object> orderList(OrderListInput in, int driverId) {
        LocalDate day = dayOf(in.departBeginDate);
        boolean plan = "travelPlan".equals(in.type);
        if (!plan && !"history".equals(in.type)) {
            return fail(FAIL, "不支持的列表类型");
        }
        Map<LocalDate, OrderListBean> groups = new LinkedHashMap<>();
        for (Order o : ordersOf(driverId, plan)) {
            boolean done = "OS0006".equals(o.status) || "OS0009".equals(o.status);
            LocalDate date = o.depart.toLocalDate();
            if (plan ? (done || date.isBefore(day)) : !done) {
                continue;
            }
            OrderListBean group = groups.computeIfAbsent(date, k -> {
                OrderListBean g = new OrderListBean();
                g.date = k.toString();
                g.list = new ArrayList<>();
                return g;
            });
            group.list.add(toBean(o));
            group.validNumber += "OS0009".equals(o.status) ? 0 : 1;
        }
        OrderListOutput out = new OrderListOutput();
        out.body = new ArrayList<>(groups.values());
        return ok(out);
    }

    private BaseResponse<Object> orderDetail(TripDetailInput in, int driverId) {
        Order o = seed.order(in.orderId);
        if (o == null) {
            return fail(FAIL, "订单不存在");
        }
        Driver driver = seed.driver(o.driverId);
        TripDetailOutput out = new TripDetailOutput();
        out.orderId = o.orderId;
        out.orderType = o.orderType;
        out.orderStatus = o.status;
        out.orderStatusName = seed.statusNames.get(o.status);
        out.flightNo = o.flightNo;
        out.plateNumber = driver.plateNumber;
        out.vehicleName = driver.vehicleName;
        out.vehicleGroupName = driver.vehicleGroupName;
        out.contactName = o.contactName;
        out.fullTel = o.fullTel;
        out.departDateTime = o.depart.format(DATE_TIME);
        out.arrivateDateTime = (o.arrived != null ? o.arrived : o.depart.plusMinutes(o.minutes)).format(DATE_TIME);
        out.adultCount = String.valueOf(o.adult);
        out.childCount = String.valueOf(o.child);
        out.babyCount = String.valueOf(o.baby);
        out.startPoi = seed.places.get(o.from);
        out.destPoi = seed.places.get(o.to);
        if (o.orderType == 1 || o.orderType == 2) {
            out.flightStationName = (o.orderType == 1 ? out.startPoi : out.destPoi).name;
        }
        out.time = String.valueOf(o.minutes * 60);
        out.distance = String.valueOf(o.distance);
        out.duration = o.duration;
        out.waitTime = o.waitSeconds();
        out.memo = o.memo;
        TripDetailOutput.TranceContent trace = new TripDetailOutput.TranceContent();
        trace.trail = String.join(";", o.points);
        trace.mapType = 1;
        out.traceContent = gson.toJson(trace);
        out.other = new TripDetailOutput.DriverOrderDetailOtherVo();
        boolean done = "OS0006".equals(o.status) || "OS0009".equals(o.status);
        out.other.canOperator = o.driverId == driverId && !done ? 1 : 0;
        out.other.reason = o.driverId != driverId ? "非本人订单" : done ? "订单已结束" : null;
        return ok(out);
    }

    private BaseResponse<Object> driverAction(DriverActionInput in, int driverId) {
        Order o = seed.order(in.orderId);
        if (o == null || o.driverId != driverId) {
            return fail(FAIL, "订单不存在");
        }
        int step = STATUS_FLOW.indexOf(o.status);
        if (step < 0 || step + 1 >= STATUS_FLOW.size() || !STATUS_FLOW.get(step + 1).equals(in.targetStatus)) {
            return fail(FAIL, "订单状态已变更，请刷新后重试");
        }
        long now = System.currentTimeMillis();
        if ("OS0004".equals(in.targetStatus)) {
            o.waited = 0;
            o.waitStart = now;
        } else if ("OS0004".equals(o.status)) {
            o.waited += (int) ((now - o.waitStart) / 1000);
        }
        if ("OS0006".equals(in.targetStatus)) {
            o.arrived = LocalDateTime.now();
        }
        o.status = in.targetStatus;
        if (in.Latitude != 0 || in.Longitude != 0) {
            o.points.add(in.Latitude + "," + in.Longitude);
        }
        DriverActionOutput out = new DriverActionOutput();
        out.orderId = o.orderId;
        out.currentStatus = o.status;
        out.currentStatusName = seed.statusNames.get(o.status);
        return ok(out);
    }

    private BaseResponse<Object> faceIdentity(byte[] body, String contentType, int driverId) {
        byte[] photo = filePart(body, contentType);
        if (photo == null || photo.length == 0) {
            return fail(FAIL, "未收到人脸照片");
        }
        faces.put(driverId, photo);
        FaceAccessUploadOutput out = new FaceAccessUploadOutput();
        out.success = true;
        out.msg = "人脸照片上传成功";
        return ok(out);
    }

    private BaseResponse<Object> traceUpload(TraceUpload in, int driverId) {
        Position[] positions = gson.fromJson(in.traceContent, Position[].class);
        if (positions == null) {
            return fail(FAIL, "轨迹为空");
        }
        List<String> mine = uploads.computeIfAbsent(driverId, k -> new ArrayList<>());
        for (Position p : positions) {
            String point = p.latitude + "," + p.longitude;
            mine.add(point);
            // 行程中（OS0003–OS0005）的订单记下轨迹
            for (Order o : seed.orders) {
                int step = STATUS_FLOW.indexOf(o.status);
                if (o.driverId == driverId && step >= 1 && step <= 3) {
                    o.points.add(point);
                }
            }
        }
        return ok(positions.length);
    }

    // ---------- 工具 ----------

    private OrderDetailBean toBean(Order o) {
        OrderDetailBean b = new OrderDetailBean();
        b.orderId = o.orderId;
        b.orderType = o.orderType;
        b.orderStatus = o.status;
        b.orderStatusName = seed.statusNames.get(o.status);
        b.departDateTime = o.depart.format(DATE_TIME);
        b.departAddress = seed.places.get(o.from).name;
        b.arriveAddress = seed.places.get(o.to).name;
        b.flightNo = o.flightNo;
        b.plateNumber = seed.driver(o.driverId).plateNumber;
        b.distance = String.valueOf(o.distance);
        b.time = String.valueOf(o.minutes * 60);
        b.duration = o.duration;
        b.waitTime = o.waitSeconds();
        return b;
    }

    /** 司机的订单，按出发时间排序 */
    private List<Order> ordersOf(int driverId, boolean ascending) {
        List<Order> list = new ArrayList<>();
        for (Order o : seed.orders) {
            if (o.driverId == driverId) {
                list.add(o);
            }
        }
        Comparator<Order> byTime = Comparator.comparing(o -> o.depart);
        list.sort(ascending ? byTime : byTime.reversed());
        return list;
    }

    private static LocalDate dayOf(String dateTime) {
        return dateTime == null || dateTime.length() < 10 ? LocalDate.now() : LocalDate.parse(dateTime.substring(0, 10));
    }

    private String openSession(int driverId) {
        String id = newId();
        sessions.put(id, driverId);
        return id;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        lastSms.put(phone, code);
        System.out.println("[backend] 短信验证码 " + phone + ": " + code);
        return code;
    }

    /** 画一张新的 4 位图形验证码，返回 PNG 的 Base64 */
    private String drawImageCode() throws IOException {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        imageCode = code.toString();
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            g.drawString(String.valueOf(imageCode.charAt(i)), 10 + i * 27, 34 + random.nextInt(7) - 3);
        }
        g.setColor(Color.GRAY);
        g.drawLine(0, random.nextInt(48), 120, random.nextInt(48));
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static String sessionOf(String c) {
        if (c == null || c.isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(AesCrypto.decrypt(c)).getAsJsonObject().get("s").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // Base64 里的 '+' 若未转义也按原样保留
                    query.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** multipart 请求体里名为 file 的部分 */
    private static byte[] filePart(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"file\"")) {
                continue;
            }
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static BaseResponse<Object> ok(Object data) {
        BaseResponse<Object> response = new BaseResponse<>();
        response.success = true;
        response.data = data;
        return response;
    }

    private static BaseResponse<Object> fail(int errorCode, String msg) {
        BaseResponse<Object> response = new BaseResponse<>();
        response.errorCode = errorCode;
        response.msg = msg;
        return response;
    }
}
