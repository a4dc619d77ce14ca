/*
 * STAND-IN for the licence server that LicenseManager posts to. No real licence server can be had
 * here, so this small HTTP server answers POST <base>/login on this machine and always refuses:
 * HTTP 200 carrying the refusal code 403 in the response-code header that LicenseManager reads,
 * with a <message> and never a <key>, so no licence is ever granted.
 *
 * Start it (JDK 11 or later runs the source file directly):
 *     java stubs/LicenseServer.java [port]        (port 8089 by default, bound to 127.0.0.1)
 * and point LicenseManager.login/activate at http://127.0.0.1:<port>.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class LicenseServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                in.readAllBytes();
            }
            byte[] body = "<response><message>LICENCE REFUSED</message></response>".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.getResponseHeaders().set("X-H3G-PROD-RESPONSE-CODE", "403");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("licence stand-in refusing on http://127.0.0.1:" + port);
    }
}
