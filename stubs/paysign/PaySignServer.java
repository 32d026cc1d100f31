// Stand-in for the game's pay-sign server behind the NotifyUrl setting: a small JDK HttpServer
// on this machine. A POST with ctsGetSign answers "error" when sid, amount or cporderid is empty,
// else "accountId@_@sign": the accountId made from the sid, the sign the MD5 hex of the order
// fields and the key this server holds.
package paysign;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class PaySignServer {
    private static final String KEY = "paysign-server-key";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = sign(form(body)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String sign(Map<String, String> fields) {
        String sid = fields.getOrDefault("sid", "");
        String amount = fields.getOrDefault("amount", "");
        String cpOrderId = fields.getOrDefault("cporderid", "");
        if (!fields.containsKey("ctsGetSign") || sid.isEmpty() || amount.isEmpty() || cpOrderId.isEmpty()) {
            return "error";
        }
        String accountId = "uc" + md5(sid).substring(0, 12);
        String order = "accountId=" + accountId + "amount=" + amount + "callbackInfo="
                + fields.getOrDefault("callbackinfo", "") + "cpOrderId=" + cpOrderId;
        return accountId + "@_@" + md5(order + KEY);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
