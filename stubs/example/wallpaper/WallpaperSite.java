package example.wallpaper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the wallpaper site behind ClockConstant.BaseUrl, which can't be reached from here.
 * It serves the pictures of one folder on loopback:
 * GET beauties/rec_json?time=HH:00&id=... answers {"beauty":{"id":...,"l_url":...}} for the
 * folder's picture of that hour (the first file whose name, without its extension, ends in HH_00),
 * and GET pictures/NAME serves that file's bytes. Anything it has not got is a 404.
 * Start it with: java -cp target/classes example.wallpaper.WallpaperSite PORT FOLDER
 */
public class WallpaperSite {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/beauties/rec_json", exchange -> {
            File picture = pictureOfHour(folder, queryValue(exchange.getRequestURI(), "time"));
            if (picture == null) {
                answer(exchange, 404, "text/plain", "no picture".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/pictures/"
                    + picture.getName();
            String id = picture.getName().replaceFirst("\\.[^.]*$", "");
            String json = "{\"beauty\":{\"id\":\"" + id + "\",\"l_url\":\"" + url + "\"}}";
            answer(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/pictures/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/pictures/".length());
            File picture = new File(folder, name);
            if (name.contains("/") || !picture.isFile()) {
                answer(exchange, 404, "text/plain", "no picture".getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer(exchange, 200, "image/png", Files.readAllBytes(picture.toPath()));
        });
        server.start();
        return server;
    }

    /** The folder's picture for time "HH:00", or null. */
    static File pictureOfHour(File folder, String time) {
        String[] names = folder.list();
        if (time == null || time.length() < 2 || names == null) {
            return null;
        }
        String wanted = time.substring(0, 2) + "_00";
        Arrays.sort(names);
        for (String name : names) {
            if (name.replaceFirst("\\.[^.]*$", "").endsWith(wanted)) {
                return new File(folder, name);
            }
        }
        return null;
    }

    static String queryValue(URI uri, String key) {
        String query = uri.getQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    static void answer(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("wallpaper site on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
