// Stand-in for the remote API server that the SDK classes post to; it is not that server.
// It answers every request under /ecloud/ with {"api":"<path below /ecloud>","request":<body as received>},
// keeps nothing and checks no token. Start: java stubs/ApiServer.java [port]  (default 7080, 127.0.0.1)
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ApiServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ecloud/", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            String api = exchange.getRequestURI().getPath().substring("/ecloud".length());
            byte[] body = ("{\"api\":\"" + api + "\",\"request\":" + new String(request, StandardCharsets.UTF_8) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("stand-in API server on http://127.0.0.1:" + port + "/ecloud");
    }
}
