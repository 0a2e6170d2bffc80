/*
 * Stand-in for the SDK's servers (the game API at MgoConfig.apiUrl and the device report at the
 * activities' noticurl): a small HTTP server on 127.0.0.1 and a free port. Each API request is a
 * form POST naming its "interface"; the handler registered for that number answers it with JSON.
 * Every request is kept, so a run can read back what the app sent.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    /** Answers one API request with the JSON text of the response. */
    public interface Handler {
        String handle(Map<String, String> form);
    }

    /** The secret the app signs its requests with (SdkApi). */
    public static final String SECRET = "APP_SECRET_PLACEHOLDER";

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Every API request, in order of arrival. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** Every device report, in order of arrival. */
    public final List<Map<String, String>> deviceReports = new CopyOnWriteArrayList<>();
    /** The body the device report is answered with. */
    public volatile String deviceAnswer = "success";

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", this::api);
        server.createContext("/device", this::device);
    }

    /** A started server answering every interface of the API. */
    public static ApiServer startAll() throws IOException {
        ApiServer server = new ApiServer();
        LoginApi.register(server);
        PaymentApi.register(server);
        return server.start();
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public String deviceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/device";
    }

    public void register(String interfaceNum, Handler handler) {
        handlers.put(interfaceNum, handler);
    }

    /** The last request made to the given interface, or null. */
    public Map<String, String> last(String interfaceNum) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (interfaceNum.equals(requests.get(i).get("interface"))) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        requests.add(form);
        Handler handler = handlers.get(String.valueOf(form.get("interface")));
        String body = handler == null ? answer(404, "unknown interface") : handler.handle(form);
        respond(exchange, body);
    }

    private void device(HttpExchange exchange) throws IOException {
        deviceReports.add(readForm(exchange));
        respond(exchange, deviceAnswer);
    }

    /** A JSON answer with the status and msg the app reads. */
    public static String answer(int status, String msg) {
        return "{\"status\":\"" + status + "\",\"msg\":" + org.json.JSONObject.quote(msg) + "}";
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        Map<String, String> form = new LinkedHashMap<>();
        String text = out.toString(StandardCharsets.UTF_8);
        if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void respond(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
