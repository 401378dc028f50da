package com.sp.stub;

import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.utils.AESEncryptor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 替身(stand-in): 游戏服务端,只监听本机 127.0.0.1:18080(assets/domain.json 指向这里)。
 * 按请求自带的参数答复SDK调用的接口和网页;config 是服务端下发的SDK配置,requests 记下收到的每个请求。
 */
public class GameServer implements HttpHandler {
    public static final int PORT = 18080;
    public static JSONObject config = new JSONObject();
    public static final List<String> requests = new ArrayList<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, Integer> ages = new HashMap<>();
    private static final Map<String, JSONArray> orders = new HashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", new GameServer());
            server.start();
        }
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String[] target = exchange.getRequestURI().toString().split("\\?", 2);
            String path = target[0].replaceAll("/+", "/");
            String query = target.length > 1 ? target[1] : null;
            Map<String, String> q = new HashMap<>();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            synchronized (GameServer.class) {
                requests.add(path + "?" + query);
                Object answer = answer(path, q, exchange.getRequestHeaders().getFirst("Host"));
                byte[] body = answer.toString().getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", (answer instanceof JSONObject ? "application/json" : "text/html") + ";charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private Object answer(String path, Map<String, String> q, String host) throws Exception {
        String session = q.get("session_id");
        String user = sessions.get(session);
        JSONObject json = new JSONObject();
        switch (path) {
            case "/domain":
                String iv = UUID.randomUUID().toString().substring(0, 16);
                String data = new JSONObject().put("api_url", "http://" + host).toString();
                return json.put("data", AESEncryptor.encrypt(ParamsGenerate.getEncryptKey(), iv, data)).put("iv", iv);
            case "/sdk/config":
                return config;
            case "/sdk/device_active":
                return json.put("msg", "设备已激活: " + q.get("device_imei"));
            case "/login":
                String name = q.get("username");
                if (name == null) {
                    return page("登录", "username", "password", "com.sp.loginpage");
                }
                if (passwords.containsKey(name) && !passwords.get(name).equals(q.get("password"))) {
                    return json.put("status", 0).put("msg", "密码错误");
                }
                passwords.put(name, q.get("password"));
                session = UUID.randomUUID().toString();
                sessions.put(session, name);
                return json.put("status", 1).put("username", name).put("session_id", session)
                        .put("token", UUID.randomUUID().toString()).put("timestamp", System.currentTimeMillis() / 1000);
            case "/form/item/get/model/game_announcement":
                return json.put("msg", config.optString("announcement"));
            case "/pay/order/get_push_orders":
                JSONArray pushed = orders.remove(user);
                return json.put("orders", pushed == null ? new JSONArray() : pushed);
            case "/pay/order/submit":
                if (!orders.containsKey(user)) {
                    orders.put(user, new JSONArray());
                }
                orders.get(user).put(new JSONObject().put("msg", "订单 " + q.get("order_id") + " 已提交: " + q.get("product_id")));
                return "<html><body><h3>收银台</h3>" + q + "</body></html>";
            case "/user/voucher/is_had_available_voucher":
                return json.put("had", config.optInt("voucher"));
            case "/box/api/v1/login/sp_session":
                return json.put("uid", user).put("token", "box_" + session);
            case "/sdk/enter_game":
            case "/reward/reward/create_role":
            case "/reward/reward/game_level":
                return json.put("msg", "已记录 " + q.get("role_name") + " Lv" + q.get("role_level"));
            case "/sdk/valid_user":
                return json.put("msg", q.get("user_id").equals(user) ? "用户有效" : "用户无效");
            case "/user/center/certification":
                String idCard = q.get("id_card");
                if (idCard == null) {
                    return page("实名认证", "real_name", "id_card", "com.sp.userpage");
                }
                int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(idCard.substring(6, 10));
                ages.put(user, age);
                return json.put("status", 1).put("msg", "认证成功");
            case "/user/center/anti_addiction":
                Integer userAge = ages.get(user);
                if (userAge == null) {
                    return json.put("status", 0).put("age", 0).put("msg", "未实名");
                }
                return json.put("status", userAge >= 18 ? 11 : 12).put("age", userAge).put("msg", userAge >= 18 ? "已成年" : "未成年");
            case "/user/qrcode_auth/verify_qrcode":
                return json.put("msg", user == null ? "登录已失效" : "扫码登录成功: " + q.get("code"));
            default:
                return "<html><body><h3>" + path + "</h3>" + q + "</body></html>";
        }
    }

    /**
     * 表单页:提交到本页地址,结果交给 Native.postMessage(action, 结果)
     */
    private static String page(String title, String field1, String field2, String action) {
        return "<html><body><h3>" + title + "</h3><input id=a placeholder=" + field1 + "><input id=b placeholder=" + field2
                + "><button onclick=go()>" + title + "</button><script>function go(){fetch(location.search+'&" + field1
                + "='+a.value+'&" + field2 + "='+b.value).then(function(r){return r.text()})"
                + ".then(function(t){Native.postMessage('" + action + "',t)})}</script></body></html>";
    }
}
