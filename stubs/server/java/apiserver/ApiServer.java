/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers the app's API under "/api.php/<Module>/<action>[.html][/key/value...]" for any host (the
 * app reaches it through the JVM's http.proxyHost/http.proxyPort settings), and the pages, images
 * and videos the screens load under other paths. HTTPS reaches the same answers through the https
 * proxy port (https.proxyHost/https.proxyPort), which tunnels CONNECT to a TLS server holding
 * stand-in.p12 (beside the data file; its certificate names the app's https hosts, and the client
 * trusts it through javax.net.ssl.trustStore). Run: ApiServer [port] [data file].
 */
public class ApiServer {
    private static final String API = "/api.php/";

    private static final String KEY_STORE = "stand-in.p12";
    private static final char[] KEY_PASSWORD = "stand-in".toCharArray();

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final Map<String, Endpoint> pages = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    public final Store store;

    private ApiServer(int port, Path dataFile) throws IOException {
        store = new Store(dataFile);
        VersionApi.register(this);
        LoginApi.register(this);
        ServiceApi.register(this);
        MemberApi.register(this);
        ArticleApi.register(this);
        IndexApi.register(this);
        HomeApi.register(this);
        LessonApi.register(this);
        ClassesApi.register(this);
        OrderApi.register(this);
        PayApi.register(this);
        MineApi.register(this);
        ContractApi.register(this);
        HandoutApi.register(this);
        MessageApi.register(this);
        FaceApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(dataFile.resolveSibling(KEY_STORE))));
        https.setExecutor(pool);
        https.createContext("/", this::serve);
        https.start();
        tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::acceptTunnels);
    }

    private static SSLContext tls(Path keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers a CONNECT request, then passes the bytes both ways between the client and the TLS server. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int matched = 0; matched < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            pool.execute(() -> pipe(server, c));
            pipe(c, server);
        } catch (IOException ignored) {
            // the client or the TLS server closed the tunnel
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed the tunnel
        }
    }

    public static ApiServer start(int port, Path dataFile) throws IOException {
        return new ApiServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        ApiServer server = start(port, data);
        System.out.println("API stand-in on 127.0.0.1:" + server.port() + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + server.httpsPort() + " -Djavax.net.ssl.trustStore=" + data.resolveSibling(KEY_STORE)
                + " -Djavax.net.ssl.trustStorePassword=" + new String(KEY_PASSWORD));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The https proxy port (CONNECT). */
    public int httpsPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Registers an API call, as "Module/action" (case and a trailing ".html" do not matter). */
    public void route(String moduleAndAction, Endpoint endpoint) {
        routes.put(key(moduleAndAction), endpoint);
    }

    /** Registers what answers every path that starts with prefix, outside the API (pages, images, videos). */
    public void page(String prefix, Endpoint endpoint) {
        pages.put(prefix, endpoint);
    }

    private static String key(String moduleAndAction) {
        return moduleAndAction.toLowerCase().replace(".html", "");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            System.out.println("[api] " + ex.getRequestMethod() + " " + host + path + " " + params);
            Endpoint endpoint = null;
            List<String> rest = new ArrayList<>();
            int api = path.indexOf(API);
            if (api >= 0) {
                List<String> parts = new ArrayList<>(Arrays.asList(path.substring(api + API.length()).split("/")));
                if (parts.size() >= 2) {
                    endpoint = routes.get(key(parts.get(0) + "/" + parts.get(1)));
                    rest.addAll(parts.subList(2, parts.size()));
                }
            } else {
                for (Map.Entry<String, Endpoint> e : pages.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        endpoint = e.getValue();
                    }
                }
            }
            if (endpoint == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply;
            synchronized (store) {
                reply = endpoint.call(new Req(ex.getRequestMethod(), host, path, params, rest, store));
            }
            if (reply instanceof Raw) {
                Raw raw = (Raw) reply;
                send(ex, raw.status, raw.contentType, raw.body);
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A reply that is not JSON: a page, an image or a video. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }
}
