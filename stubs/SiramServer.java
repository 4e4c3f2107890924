/*
 * Stand-in for the SIRAM PHP server, which can't be had here. It serves the endpoints that the app
 * calls, on the users, houses and clusters loaded from stubs/seed.txt and kept in memory while it
 * runs, and answers every house photo with stubs/rumah.png. Start it from the project's root:
 *   java stubs/SiramServer.java [port]
 * and point the app at it with -Dsiram.server=http://localhost:<port>.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SiramServer implements HttpHandler {
  private final Map<String, String> users = new HashMap<>();
  /** idrumah, nama, gambar. */
  private final List<String[]> houses = new ArrayList<>();
  /** idcluster, idrumah, prumah, lrumah, ptanah, ltanah, jumlah. */
  private final List<String[]> clusters = new ArrayList<>();
  private final byte[] photo;
  private int lastCluster;

  public SiramServer() throws IOException {
    for (String line : Files.readAllLines(Paths.get("stubs", "seed.txt"))) {
      String[] f = line.split("\\|");
      if (f[0].equals("user")) {
        users.put(f[1], f[2]);
      } else if (f[0].equals("rumah")) {
        houses.add(new String[] {f[1], f[2], f[3]});
      } else if (f[0].equals("cluster")) {
        clusters.add(new String[] {f[1], f[2], f[3], f[4], f[5], f[6], f[7]});
        lastCluster = Math.max(lastCluster, Integer.parseInt(f[1]));
      }
    }
    photo = Files.readAllBytes(Paths.get("stubs", "rumah.png"));
  }

  /** Serves this data on the port (0 takes a free one) until the returned server is stopped. */
  public HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", this);
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    HttpServer server = new SiramServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("SIRAM stand-in on http://localhost:" + server.getAddress().getPort());
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
    form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
    if (path.startsWith("/images/rumah/")) {
      String gambar = path.substring("/images/rumah/".length());
      for (String[] house : houses) {
        if (house[2].equals(gambar)) {
          reply(exchange, 200, "image/png", photo);
          return;
        }
      }
      reply(exchange, 404, "text/plain", "Gambar tidak ditemukan".getBytes(StandardCharsets.UTF_8));
      return;
    }
    String answer = answer(path, form);
    if (answer == null) {
      reply(exchange, 404, "text/plain", "Tidak ditemukan".getBytes(StandardCharsets.UTF_8));
    } else {
      reply(exchange, 200, "text/html; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }
  }

  private synchronized String answer(String path, Map<String, String> form) {
    switch (path) {
      case "/android/Login.php":
        String password = users.get(form.get("username"));
        return password != null && password.equals(form.get("password"))
            ? "success" : "Username atau Password Salah";
      case "/android/GetDataPenerima.php":
        return findHouses("");
      case "/android/GetDataCari.php":
        return findHouses(form.getOrDefault("nama", ""));
      case "/android/GetDataCluster.php":
        List<String> found = new ArrayList<>();
        for (String[] c : clusters) {
          if (c[1].equals(form.get("idrumah"))) {
            found.add(object("idcluster", c[0], "prumah", c[2], "lrumah", c[3], "ptanah", c[4],
                "ltanah", c[5], "jumlah", c[6]));
          }
        }
        return result(found);
      case "/android/TambahCluster.php":
        clusters.add(new String[] {String.valueOf(++lastCluster), form.get("idrumah"), form.get("prumah"),
            form.get("lrumah"), form.get("ptanah"), form.get("ltanah"), form.get("jumlah")});
        return "Cluster Berhasil Ditambahkan";
      case "/android/UbahCluster.php":
        for (String[] c : clusters) {
          if (c[0].equals(form.get("idcluster"))) {
            String[] values = {form.get("idrumah"), form.get("prumah"), form.get("lrumah"),
                form.get("ptanah"), form.get("ltanah"), form.get("jumlah")};
            System.arraycopy(values, 0, c, 1, values.length);
            return "Cluster Berhasil Diubah";
          }
        }
        return "Cluster Tidak Ditemukan";
      case "/android/HapusCluster.php":
        for (Iterator<String[]> it = clusters.iterator(); it.hasNext(); ) {
          if (it.next()[0].equals(form.get("idcluster"))) {
            it.remove();
            return "Cluster Berhasil Dihapus";
          }
        }
        return "Cluster Tidak Ditemukan";
      default:
        return null;
    }
  }

  /** The houses whose name holds the text, case ignored. */
  private String findHouses(String nama) {
    List<String> found = new ArrayList<>();
    for (String[] house : houses) {
      if (house[1].toLowerCase().contains(nama.toLowerCase())) {
        found.add(object("idrumah", house[0], "nama", house[1], "gambar", house[2]));
      }
    }
    return result(found);
  }

  private static String result(List<String> objects) {
    return "{\"result\":[" + String.join(",", objects) + "]}";
  }

  private static String object(String... keysAndValues) {
    StringBuilder json = new StringBuilder("{");
    for (int i = 0; i < keysAndValues.length; i += 2) {
      json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':')
          .append(quote(keysAndValues[i + 1]));
    }
    return json.append('}').toString();
  }

  private static String quote(String text) {
    return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  private static Map<String, String> parse(String encoded) {
    Map<String, String> fields = new HashMap<>();
    if (encoded == null || encoded.isEmpty()) {
      return fields;
    }
    for (String pair : encoded.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return fields;
  }

  private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
