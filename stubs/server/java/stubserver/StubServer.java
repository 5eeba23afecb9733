/*
 * start() registers the routes of five areas, then opens the servers on a daemon thread and joins
 * it; an IOException there, such as the http port being taken, becomes an IllegalStateException,
 * while a missing or unusable keystore or a taken https port only leaves https off. Ports default
 * to 80 and 443 unless the stubserver.port and stubserver.httpsPort properties say otherwise. Both
 * servers share one handler, which counts requests in hand and stamps lastAnswer for quietFor.
 * answer() parses the request, dispatches it under the Store class lock and turns a
 * RuntimeException into a 500 carrying its text. dispatch() picks a route by interCode when there
 * is one, else by path, then falls back to files by extension or folder, else to notFound.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's server (LYGApiUri.IP and the other hosts the code names; the real one can't be had): a
 * small HTTP server on 127.0.0.1:80, and on 443 for the https addresses with the self-signed certificate that the
 * build makes (target/stubserver.p12). The hosts file stubs/server/hosts points every host at this machine.
 * Answers by interCode (getDataForAndroid.action?interCode=...) or by path, from the routes each area registers
 * (AccountRoutes, HomeRoutes, ...); image paths answer a placeholder PNG, .mp3 a short sound, .pdf a small PDF,
 * .apk a small package.
 * start() runs it in-process (tests, the start command); main() runs it alone.
 */
public class StubServer {

    private static final String KEYSTORE_PASSWORD = "stubserver";

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer http;
    // 正在处理的请求数与最近一次答完的时刻
    private static final AtomicInteger busy = new AtomicInteger();
    private static volatile long lastAnswer;

    /**
     * 登记一个回答：key 为 interCode（如 "FA00001"），或以 "/" 开头的路径（如 "/lygds/web/index/smsSend.action"）
     */
    public static synchronized void register(String key, Route route) {
        ROUTES.put(key, route);
    }

    /**
     * 启动服务（同一类加载器内只启动一次）
     */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        AccountRoutes.register();
        HomeRoutes.register();
        BrowseRoutes.register();
        InfoRoutes.register();
        OrderRoutes.register();
        final IOException[] failure = new IOException[1];
        // 在守护线程里启动，服务的分发线程随之成为守护线程，不会挡住 JVM 退出
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    startServers();
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) {
            http = null;
            throw new IllegalStateException("stubserver: cannot listen on 127.0.0.1:80", failure[0]);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stubserver] running; stop with Ctrl-C");
        Thread.currentThread().join();
    }

    private static void startServers() throws IOException {
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "stubserver");
                thread.setDaemon(true);
                return thread;
            }
        });
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                busy.incrementAndGet();
                try {
                    answer(exchange);
                } finally {
                    lastAnswer = System.currentTimeMillis();
                    busy.decrementAndGet();
                }
            }
        };
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubserver.port", 80)), 0);
        http.createContext("/", handler);
        http.setExecutor(executor);
        http.start();
        SSLContext ssl = sslContext();
        if (ssl == null) {
            System.out.println("[stubserver] listening on http:/" + http.getAddress() + " only");
            return;
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubserver.httpsPort", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.setExecutor(executor);
            https.start();
            System.out.println("[stubserver] listening on http:/" + http.getAddress() + " and https:/" + https.getAddress());
        } catch (IOException e) {
            System.out.println("[stubserver] cannot listen on 127.0.0.1:443 (" + e + "): https is off");
        }
    }

    // 自签名证书：构建时 keytool 生成，测试 JVM 以同一文件为 trustStore
    private static SSLContext sslContext() {
        File file = new File(System.getProperty("javax.net.ssl.trustStore", "target/stubserver.p12"));
        if (!file.isFile()) {
            System.out.println("[stubserver] no keystore " + file + ": https is off");
            return null;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD).toCharArray();
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(file);
            keyStore.load(in, password);
            in.close();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            return ssl;
        } catch (Exception e) {
            System.out.println("[stubserver] keystore " + file + " unusable (" + e + "): https is off");
            return null;
        }
    }

    /** True when no request has been in hand for the given time (tests wait for it before a test ends). */
    public static boolean quietFor(long millis) {
        return busy.get() == 0 && System.currentTimeMillis() - lastAnswer >= millis;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        String what = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                + exchange.getRequestURI();
        try {
            Request request = Request.read(exchange);
            synchronized (Store.class) {
                reply = dispatch(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
        }
        System.out.println("[stubserver] " + what + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    static Reply dispatch(Request request) {
        String interCode = request.param("interCode");
        Route route;
        synchronized (StubServer.class) {
            route = ROUTES.get(interCode != null ? interCode : request.path());
        }
        if (route != null) {
            return route.answer(request);
        }
        String path = request.path().toLowerCase();
        if (path.endsWith(".mp3")) {
            return Reply.file("audio/mpeg", Data.bytes("guide.mp3"));
        }
        if (path.endsWith(".pdf")) {
            return Reply.file("application/pdf", Data.bytes("sample.pdf"));
        }
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif")
                || path.contains("/upload/") || path.contains("/images/")) {
            return Reply.file("image/png", Data.bytes("placeholder.png"));
        }
        if (path.endsWith(".apk")) {
            return Reply.file("application/vnd.android.package-archive", Data.bytes("update.apk"));
        }
        return Reply.notFound();
    }
}
