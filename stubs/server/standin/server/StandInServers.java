// Starts and stops the stand-in servers that the app's settings point at (string resources main_base_url and
// baidu_base_url): BackendServer stands in for the maker's backend on 127.0.0.1:18080, BaiduServer for Baidu AI on
// 127.0.0.1:18081. Neither real service can be reached from the tests, so these small loopback servers answer instead.
package standin.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServers {

    public static final int BACKEND_PORT = 18080;
    public static final int BAIDU_PORT = 18081;

    private static HttpServer backend;
    private static HttpServer baidu;
    private static ExecutorService executor;

    private StandInServers() {
    }

    /** Starts both servers; does nothing if they are already running. They keep the JVM alive until stop(). */
    public static synchronized void start() {
        if (backend != null) return;
        System.setProperty("java.awt.headless", "true");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        try {
            backend = serve(BACKEND_PORT, BackendServer::handle);
            baidu = serve(BAIDU_PORT, BaiduServer::handle);
        } catch (IOException e) {
            stop();
            throw new UncheckedIOException(e);
        }
    }

    /** Stops both servers and forgets their state (users, coins, tokens, tasks, settings). */
    public static synchronized void stop() {
        if (backend != null) backend.stop(0);
        if (baidu != null) baidu.stop(0);
        if (executor != null) executor.shutdownNow();
        backend = null;
        baidu = null;
        executor = null;
        BackendServer.reset();
        BaiduServer.reset();
    }

    private static HttpServer serve(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", handler);
        server.setExecutor(executor);
        server.start();
        return server;
    }
}
