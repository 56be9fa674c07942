// Stand-in for the app's own server (AllNetRequest: send / check SMS code, sign confirm) and the PDF files, on 127.0.0.1.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Answers are JSON {"Success": bool, "Message": "..."} with HTTP 200, as the app parses them. */
public class AppServer {

    private final File pdfDir;
    private final File outbox;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> lastSent = new ConcurrentHashMap<>(); // mobile -> last code sent
    private final Map<String, String> pending = new ConcurrentHashMap<>();  // mobile -> code not yet used
    private final Set<String> policies = ConcurrentHashMap.newKeySet();      // token + "\n" + policyNo
    private final Set<String> signed = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    public AppServer(File pdfDir, File outbox) {
        this.pdfDir = pdfDir;
        this.outbox = outbox;
    }

    public static void main(String[] args) throws IOException {
        AppServer s = new AppServer(new File(args.length > 1 ? args[1] : "pdf"), new File(args.length > 2 ? args[2] : "outbox"));
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(s.baseUrl());
    }

    /** Starts on an ephemeral port. */
    public void start() throws IOException {
        start(0);
    }

    private synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/CUSAPP/";
    }

    /** The code last sent to mobile, as the phone shows it (also in outbox/<mobile>.txt). */
    public String lastCode(String mobile) {
        return lastSent.get(mobile);
    }

    public void addPolicy(String token, String policyNo) {
        policies.add(token + "\n" + policyNo);
    }

    public boolean isSigned(String policyNo) {
        return signed.contains(policyNo);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/pdf/")) {
                File file = new File(pdfDir, path.substring(5));
                if (!"GET".equals(ex.getRequestMethod()) || !safeName(path.substring(5)) || !file.isFile()) {
                    send(ex, 404, "text/plain", "not found");
                    return;
                }
                send(ex, 200, "application/pdf", Files.readAllBytes(file.toPath()));
                return;
            }
            String op = path.startsWith("/CUSAPP/nativeInterface/") ? path.substring(24) : "";
            if (!op.equals("sendValidCode") && !op.equals("checkValidCode") && !op.equals("policySignConfim")
                    || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            Map<String, String> in = parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(ex, 200, "application/json; charset=utf-8", in == null ? answer(false, "请求体不是JSON") : answer(op, in));
        }
    }

    private String answer(String op, Map<String, String> in) throws IOException {
        String[] needed = op.equals("sendValidCode") ? new String[]{"mobile"}
                : op.equals("checkValidCode") ? new String[]{"mobile", "validCode"} : new String[]{"token", "policyNo"};
        for (String key : needed) {
            if (in.get(key) == null || in.get(key).isEmpty()) {
                return answer(false, "缺少参数: " + key);
            }
        }
        String mobile = in.get("mobile");
        switch (op) {
            case "sendValidCode":
                if (!safeName(mobile)) {
                    return answer(false, "手机号无效");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                outbox.mkdirs();
                Files.write(new File(outbox, mobile + ".txt").toPath(), code.getBytes(StandardCharsets.UTF_8));
                lastSent.put(mobile, code);
                pending.put(mobile, code);
                return answer(true, "验证码已发送");
            case "checkValidCode":
                boolean ok = pending.remove(mobile, in.get("validCode"));
                return ok ? answer(true, "验证成功") : answer(false, "验证码错误");
            default:
                String policyNo = in.get("policyNo");
                boolean done = policies.contains(in.get("token") + "\n" + policyNo) && signed.add(policyNo);
                return answer(done, done ? "簽署成功" : "簽署失敗");
        }
    }

    /** A plain file name: not empty, no separator, no "..". */
    private static boolean safeName(String name) {
        return !name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.contains("..");
    }

    private static String answer(boolean success, String message) {
        return "{\"Success\":" + success + ",\"Message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads a flat JSON object as InputJsonString writes it; null when the text is not one. */
    static Map<String, String> parseObject(String s) {
        Map<String, String> map = new HashMap<>();
        int[] p = {0};
        try {
            if (next(s, p) != '{') return null;
            for (char c = next(s, p); c != '}'; ) { // c: the key's opening quote
                if (c != '"') return null;
                String key = string(s, p);
                if (next(s, p) != ':') return null;
                map.put(key, next(s, p) == '"' ? string(s, p) : literal(s, p));
                c = next(s, p);
                if (c == ',') {
                    if ((c = next(s, p)) != '"') return null;
                } else if (c != '}') {
                    return null;
                }
            }
            return s.substring(p[0]).isBlank() ? map : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The next character after white space. */
    private static char next(String s, int[] p) {
        while (Character.isWhitespace(s.charAt(p[0]))) p[0]++;
        return s.charAt(p[0]++);
    }

    /** A number, true or false as text, null for null; its first character is already read. */
    private static String literal(String s, int[] p) {
        int start = --p[0];
        while (p[0] < s.length() && ",} \t\r\n".indexOf(s.charAt(p[0])) < 0) p[0]++;
        String text = s.substring(start, p[0]);
        if (!text.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?|true|false|null")) throw new IllegalArgumentException(text);
        return text.equals("null") ? null : text;
    }

    /** A string's text; its opening quote is already read. */
    private static String string(String s, int[] p) {
        StringBuilder sb = new StringBuilder();
        for (char c; (c = s.charAt(p[0]++)) != '"'; ) {
            if (c < 0x20) throw new IllegalArgumentException("control character");
            if (c != '\\') {
                sb.append(c);
            } else if ((c = s.charAt(p[0]++)) == 'u') {
                sb.append((char) Integer.parseInt(s.substring(p[0], p[0] += 4), 16));
            } else if ("\"\\/bfnrt".indexOf(c) >= 0) {
                sb.append("\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c)));
            } else {
                throw new IllegalArgumentException("bad escape");
            }
        }
        return sb.toString();
    }
}
