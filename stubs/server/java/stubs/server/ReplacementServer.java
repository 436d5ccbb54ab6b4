// Replacement-server stand-in (for the app's backend, which can't be had): a plain JDK HTTP server
// on 127.0.0.1 answering the app's requests from the state in Store. POSTs get JSON, GETs under
// /webapp/ get small HTML pages; the session travels in a cookie set at log-in.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReplacementServer {

    private static final String COOKIE = "SHOPSID";

    private final HttpServer mHttp;
    private final ExecutorService mExecutor;
    private final String mUrl;
    private final Store mStore;

    private ReplacementServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mUrl = "http://127.0.0.1:" + mHttp.getAddress().getPort();
        mStore = new Store(mUrl);
        mExecutor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        mHttp.setExecutor(mExecutor);
        mHttp.createContext("/", this::handle);
    }

    public static ReplacementServer start() {
        try {
            ReplacementServer s = new ReplacementServer();
            s.mHttp.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return mUrl;
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
    }

    /** The last SMS code sent to mob, as its owner would read it on the phone; null if none. */
    public String lastSmsCode(String mob) {
        return mStore.lastSmsCode(mob);
    }

    /** Ends every session, as a server restart would: the next request that needs one gets 10001. */
    public void endSessions() {
        mStore.endSessions();
    }

    /** Records a paid oil order at the station user and returns the push message it sends. */
    public String oilPayment(String deviceUserId, String mob, long moneyFen, String oilType) {
        return mStore.oilPayment(deviceUserId, mob, moneyFen, oilType);
    }

    /** Records a point-discount use at the station user and returns the push message it sends. */
    public String pointDiscount(String deviceUserId, String mob, long totalFen, long points) {
        return mStore.pointDiscount(deviceUserId, mob, totalFen, points);
    }

    /** The bodies received at /api/app/noticeDevice, /api/user/saveDeviceToken or /api/app/measuredSpeed. */
    public List<String> uploads(String path) {
        synchronized (mStore) {
            List<String> l = mStore.uploads.get(path.toLowerCase(Locale.ROOT));
            return l == null ? new ArrayList<String>() : new ArrayList<>(l);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            String raw = read(ex.getRequestBody());
            String cookie = cookie(ex.getRequestHeaders().getFirst("Cookie"));
            Store.Session session = mStore.session(cookie);
            String out, type;
            int status = 200;
            if (path.startsWith("/webapp/")) {
                out = mStore.page(path, form(ex.getRequestURI().getRawQuery()), session);
                type = "text/html; charset=utf-8";
                if (out == null) {
                    status = 404;
                    out = Store.html("404", "<p>" + Store.esc(path) + "</p>");
                }
            } else {
                out = mStore.answer(path, form(raw.startsWith("{") || raw.startsWith("[") ? null : raw), raw, session);
                type = "application/json; charset=utf-8";
            }
            if (!session.id.equals(cookie) && mStore.isLive(session))
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session.id + "; Path=/");
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String cookie(String header) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
        }
        return null;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (body == null || body.isEmpty()) return m;
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return m;
    }
}
