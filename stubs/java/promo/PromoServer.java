// Stand-in for the cross-promotion servers promo-catalog.example and apps.example (not the real
// servers): an HTTPS file server on 127.0.0.1:443 serving the data tree by request path.
// System properties: promo.keystore (PKCS12, password "changeit"), promo.data (the data root).
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PromoServer {

    private final HttpsServer server;

    private PromoServer(HttpsServer server) {
        this.server = server;
    }

    /** Starts with the keystore and data root named by promo.keystore and promo.data. */
    public static PromoServer start() throws Exception {
        return start(new File(System.getProperty("promo.keystore")), new File(System.getProperty("promo.data")));
    }

    public static PromoServer start(File keystore, File data) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        File root = data.getCanonicalFile();
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        return new PromoServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(HttpExchange exchange, File root) throws IOException {
        try (exchange) {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean inside = file.toPath().startsWith(root.toPath());
            if (!inside || !file.isFile() || !"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String name = file.getName();
            String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** For manual runs: serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("promo server on https://127.0.0.1:443");
        Thread.currentThread().join();
    }
}
