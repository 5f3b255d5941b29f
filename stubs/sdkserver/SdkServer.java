// Stand-in for the union SDK's server, a sign-in and billing service that is not rebuilt: a small
// HTTP server on loopback, at the address the SDK's settings name, that computes every answer from
// the request. Accounts, the bulletin and maintenance notices come from a seed file; codes are kept
// and printed instead of sent; tokens are issued here; channel logins are checked by their sign and
// ID numbers by their check digit. Every payment is answered unpaid.
// Start: java -cp target/classes sdkserver.SdkServer [seed file]
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talsaro.sdkpubliclib.api.COMMON_URL;
import com.talsaro.sdkpubliclib.utils.Cryptography;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkServer {

    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-\\w.]+)");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private final Properties seed;
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private SdkServer(Properties seed) {
        this.seed = seed;
        for (String key : seed.stringPropertyNames()) {
            if (key.startsWith("account.")) {
                String[] f = seed.getProperty(key).split(",", -1);
                newUser(key.substring(8), f[0], f[1].isEmpty() ? null : f[1], f[2]);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/sdkserver/seed.properties");
    }

    /** Starts the server at the SDK's server address with the seed file's accounts. */
    public static HttpServer start(String seedFile) throws IOException {
        Properties seed = new Properties();
        try (InputStream in = new FileInputStream(seedFile)) {
            seed.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        URL address = new URL(COMMON_URL.HOST);
        HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        SdkServer sdk = new SdkServer(seed);
        server.createContext("/", sdk::handle);
        server.start();
        System.out.println("SdkServer: listening at " + address);
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> request = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(body.toString("UTF-8"));
        while (m.find()) {
            request.put(m.group(1), m.group(3) != null ? unescape(m.group(3)) : m.group(2));
        }
        String answer;
        try {
            answer = "{\"ret\":1,\"content\":" + json(answer(exchange.getRequestURI().getPath(), request)) + "}";
        } catch (Refusal refusal) {
            answer = "{\"ret\":0,\"message\":" + quote(refusal.getMessage()) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, String> answer(String path, Map<String, String> q) throws Refusal {
        Map<String, String> none = new LinkedHashMap<>();
        switch (path) {
            case "/login": {
                Map<String, String> user = users.get(q.get("account"));
                refuseIf(user == null || !user.get("password").equals(q.get("password")), "账号或密码错误");
                return login(user);
            }
            case "/code": {
                String phone = q.get("phone");
                refuseIf(phone == null || !phone.matches("1\\d{10}"), "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SdkServer: code for " + phone + " is " + code);
                return none;
            }
            case "/login/phone": {
                checkCode(q);
                Map<String, String> user = byPhone(q.get("phone"));
                return login(user != null ? user : newUser("p" + q.get("phone"), token(), q.get("phone"), "玩家" + q.get("phone").substring(7)));
            }
            case "/login/guest":
                return login(newUser("guest" + (users.size() + 1), token(), null, "游客" + (users.size() + 1)));
            case "/login/wx": {
                String code = q.get("code");
                refuseIf(code == null || code.isEmpty(), "微信授权失败");
                return login(users.containsKey("wx_" + code) ? users.get("wx_" + code) : newUser("wx_" + code, token(), null, "微信玩家"));
            }
            case "/login/token": {
                Map<String, String> user = byId(q.get("userId"));
                refuseIf(user == null || !user.get("token").equals(q.get("token")), "登录已失效，请重新登录");
                return login(user);
            }
            case "/login/channel": {
                String openid = q.get("channelUserId");
                String sign = Cryptography.md5(openid + q.get("appId") + q.get("channelId") + q.get("time") + seed.getProperty("sign_salt"));
                refuseIf(!sign.equals(q.get("sign")), "签名错误");
                if (seed.getProperty("maintain." + openid) != null) {
                    none.put("notice", seed.getProperty("maintain." + openid));
                    return none;
                }
                String account = "ch_" + q.get("channelId") + "_" + openid;
                Map<String, String> user = login(users.containsKey(account) ? users.get(account) : newUser(account, token(), null, "渠道玩家"));
                user.put("bindDialog", String.valueOf(user.get("phone") == null));
                return user;
            }
            case "/bind/phone": {
                Map<String, String> user = byId(q.get("userId"));
                refuseIf(user == null || !user.get("token").equals(q.get("token")), "请先登录");
                checkCode(q);
                Map<String, String> owner = byPhone(q.get("phone"));
                refuseIf(owner != null && owner != user, "该手机号已绑定其他账号");
                user.put("phone", q.get("phone"));
                return login(user);
            }
            case "/password/reset": {
                checkCode(q);
                Map<String, String> user = byPhone(q.get("phone"));
                refuseIf(user == null, "该手机号未绑定账号");
                user.put("password", q.get("password"));
                return none;
            }
            case "/realname":
                refuseIf(q.get("name") == null || !validId(q.get("idCard")), "身份证号码有误");
                return none;
            case "/pay":
                throw new Refusal("订单未支付");
            case "/bulletin":
                if (!seed.getProperty("bulletin", "").isEmpty()) {
                    none.put("bulletin", seed.getProperty("bulletin"));
                }
                return none;
            default:
                throw new Refusal("未知接口 " + path);
        }
    }

    /** An 18-digit ID number whose last character is the check digit of the first 17. */
    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private void checkCode(Map<String, String> q) throws Refusal {
        String code = codes.get(q.get("phone"));
        refuseIf(code == null || !code.equals(q.get("code")), "验证码错误");
        codes.remove(q.get("phone"));
    }

    private Map<String, String> newUser(String account, String password, String phone, String nickname) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("userId", String.valueOf(10001 + users.size()));
        user.put("account", account);
        user.put("password", password);
        user.put("phone", phone);
        user.put("nickname", nickname);
        user.put("token", token());
        users.put(account, user);
        return user;
    }

    /** The user as a login answers it: a new token, and no password. */
    private Map<String, String> login(Map<String, String> user) {
        user.put("token", token());
        Map<String, String> answer = new LinkedHashMap<>(user);
        answer.remove("password");
        return answer;
    }

    private Map<String, String> byId(String id) {
        for (Map<String, String> user : users.values()) {
            if (user.get("userId").equals(id)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, String> byPhone(String phone) {
        for (Map<String, String> user : users.values()) {
            if (phone != null && phone.equals(user.get("phone"))) {
                return user;
            }
        }
        return null;
    }

    private String token() {
        return new BigInteger(64, random).toString(16);
    }

    private static void refuseIf(boolean refused, String message) throws Refusal {
        if (refused) {
            throw new Refusal(message);
        }
    }

    private static String json(Map<String, String> fields) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String value = field.getValue();
            json.append(json.length() > 1 ? "," : "").append(quote(field.getKey())).append(':')
                    .append(value == null || value.equals("true") || value.equals("false") ? value : quote(value));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(text.substring(i + 1, i + 5), 16);
                    i += 4;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }
}
