// Stand-in for the game's banner server (the server is not rebuilt here): on 127.0.0.1 it answers
// the banner list from a data file, serves the banners' images from the file's folder, and keeps
// and prints the CrossView and CrossDownload reports.
package bannerserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BannerServer {
    public static final String LIST_PATH = "/api/post/Banner/CrossList_key";
    public static final String VIEW_PATH = "/api/post/Banner/CrossView";
    public static final String DOWNLOAD_PATH = "/api/post/Banner/CrossDownload";
    public static final String IMAGE_PATH = "/banner/";

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public BannerServer(int port, File bannerList) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(LIST_PATH, exchange -> {
            JsonObject list = JsonParser.parseString(new String(Files.readAllBytes(bannerList.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            list.addProperty("base_url", url(IMAGE_PATH));
            answer(exchange, 200, list.toString().getBytes(StandardCharsets.UTF_8));
        });
        for (String report : new String[] {VIEW_PATH, DOWNLOAD_PATH}) {
            server.createContext(report, exchange -> answer(exchange, 200, "{\"response_code\":200}".getBytes(StandardCharsets.UTF_8)));
        }
        server.createContext(IMAGE_PATH, exchange -> {
            File image = new File(bannerList.getParentFile(), exchange.getRequestURI().getPath().substring(IMAGE_PATH.length()));
            if (image.isFile()) answer(exchange, 200, Files.readAllBytes(image.toPath()));
            else answer(exchange, 404, new byte[0]);
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Each request as "METHOD path body", in the order they came. */
    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        String request = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).trim();
        requests.add(request);
        System.out.println("BannerServer: " + request);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
