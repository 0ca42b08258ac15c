package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app's servers, which can't be had here: the news aggregator, the quotes, the
 * two image servers, the interests service and the ad server (an ad service: a plain stand-in).
 * One HTTP server on 127.0.0.1:80 answers every host name that stubs/hosts maps to this machine;
 * each answer is computed from the files of a data folder (stubs/data by default).
 */
public class StubServer {

    private static StubServer running;

    private volatile File data;
    private final Map<String, String> storedImages = new ConcurrentHashMap<>();
    private final List<String> shows = new CopyOnWriteArrayList<>();
    private final List<String> clicks = new CopyOnWriteArrayList<>();
    private final List<String> imagePosts = new CopyOnWriteArrayList<>();

    /** Starts the server once per JVM (port 80 binds once) and makes it answer from dataFolder. */
    public static synchronized StubServer serve(File dataFolder) throws IOException {
        if (running == null) {
            running = new StubServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            server.createContext("/", running::handle);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        running.data = dataFolder;
        running.storedImages.clear();
        running.shows.clear();
        running.clicks.clear();
        running.imagePosts.clear();
        return running;
    }

    /** The encrypted "data" of each show report received, oldest first. */
    public List<String> shows() {
        return shows;
    }

    /** The encrypted "data" of each click report received, oldest first. */
    public List<String> clicks() {
        return clicks;
    }

    /** "host url img fid" of each image posted to an image server, oldest first. */
    public List<String> imagePosts() {
        return imagePosts;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        try {
            switch (path) {
                case "/rssdirect_dolar_news_mx.php": answer(exchange, 200, newsLines()); break;
                case "/rssdirect_sf.php": answer(exchange, 200, linksWithoutImage()); break;
                case "/rssputimg.php":
                    storedImages.put(form.get("url"), form.get("img"));
                    imagePosts.add(String.join(" ", exchange.getRequestHeaders().getFirst("Host"), form.get("url"), form.get("img"), form.get("fid")));
                    answer(exchange, 200, "OK " + form.get("fid"));
                    break;
                case "/news/dolarnewsfull_v2_mx.php": answer(exchange, 200, quotesJson()); break;
                case "/ind001.php": answer(exchange, 200, interests(form.get("identificador"))); break;
                case "/ads/get.php": answer(exchange, 200, read("ad.json")); break;
                case "/ads/show.php": shows.add(form.get("data")); answer(exchange, 200, "OK"); break;
                case "/ads/click.php": clicks.add(form.get("data")); answer(exchange, 200, "OK"); break;
                default: serveFile(exchange, path);
            }
        } catch (Exception e) {
            answer(exchange, 500, e.toString());
        }
    }

    /** The adnetwork orders of settings.txt, then one line per feed item. */
    private String newsLines() throws Exception {
        StringBuilder out = new StringBuilder(read("settings.txt"));
        for (Map<String, String> item : feedItems()) {
            out.append(String.join("~", item.get("pubDate"), item.get("title"), item.get("link"),
                    item.get("description"), item.get("category"), imageOf(item))).append('\n');
        }
        return out.toString();
    }

    /** "link~sourceId" of each item that has no image yet. */
    private String linksWithoutImage() throws Exception {
        StringBuilder out = new StringBuilder();
        for (Map<String, String> item : feedItems()) {
            if (imageOf(item).isEmpty()) {
                out.append(item.get("link")).append('~').append(item.get("source")).append('\n');
            }
        }
        return out.toString();
    }

    private String imageOf(Map<String, String> item) {
        return item.get("image").isEmpty() ? storedImages.getOrDefault(item.get("link"), "") : item.get("image");
    }

    /** Items of every feeds/<sourceId>.xml, each field on one line and free of "~". */
    private List<Map<String, String>> feedItems() throws Exception {
        List<Map<String, String>> items = new ArrayList<>();
        File[] feeds = new File(data, "feeds").listFiles((dir, name) -> name.endsWith(".xml"));
        if (feeds == null) {
            return items;
        }
        Arrays.sort(feeds);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        for (File feed : feeds) {
            Document doc = factory.newDocumentBuilder().parse(feed);
            NodeList nodes = doc.getElementsByTagName("item");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element node = (Element) nodes.item(i);
                Map<String, String> item = new HashMap<>();
                item.put("source", feed.getName().replaceAll("\\D.*", ""));
                for (String field : new String[]{"pubDate", "title", "link", "description", "category"}) {
                    item.put(field, text(node, field));
                }
                item.put("image", firstUrl(node.getElementsByTagName("enclosure"),
                        node.getElementsByTagNameNS("http://search.yahoo.com/mrss/", "content")));
                items.add(item);
            }
        }
        return items;
    }

    private static String text(Element node, String tag) {
        NodeList found = node.getElementsByTagName(tag);
        String value = found.getLength() == 0 ? "" : found.item(0).getTextContent();
        return value.replaceAll("[\\r\\n]+", " ").replace("~", "-").trim();
    }

    private static String firstUrl(NodeList... lists) {
        for (NodeList list : lists) {
            if (list.getLength() > 0) {
                return ((Element) list.item(0)).getAttribute("url");
            }
        }
        return "";
    }

    /** quotes.csv (nombre,fecha yyyy-MM-dd,compra,venta) as v_cotizaciones, each bank's rows newest first. */
    private String quotesJson() throws IOException {
        Map<String, List<String[]>> byBank = new LinkedHashMap<>();
        for (String line : read("quotes.csv").split("\n")) {
            String[] row = line.trim().split(",");
            if (row.length == 4 && !row[0].equals("nombre")) {
                byBank.computeIfAbsent(row[0], k -> new ArrayList<>()).add(row);
            }
        }
        List<String> rows = new ArrayList<>();
        for (List<String[]> bank : byBank.values()) {
            bank.sort((a, b) -> b[1].compareTo(a[1]));
            for (String[] row : bank) {
                String[] date = row[1].split("-");
                rows.add("{\"nombre\":\"" + row[0] + "\",\"fecha\":\"" + date[2] + "/" + date[1] + "/" + date[0]
                        + "\",\"compra\":\"" + row[2] + "\",\"venta\":\"" + row[3] + "\"}");
            }
        }
        return "{\"v_cotizaciones\":[" + String.join(",", rows) + "]}";
    }

    /** The three categories with the most clicks for the identificador, from clicks.csv. */
    private String interests(String identificador) throws IOException {
        Map<String, Integer> byCategory = new HashMap<>();
        for (String line : read("clicks.csv").split("\n")) {
            String[] row = line.trim().split(",");
            if (row.length == 3 && row[0].equals(identificador)) {
                byCategory.merge(row[1], Integer.parseInt(row[2]), Integer::sum);
            }
        }
        return byCategory.entrySet().stream()
                .sorted((a, b) -> b.getValue() - a.getValue())
                .limit(3)
                .map(e -> "indUltimosNDiasCantidadClicsNota" + e.getKey())
                .collect(Collectors.joining("~")) + "\n";
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(data, path).getCanonicalFile();
        if (!file.toPath().startsWith(data.getCanonicalFile().toPath()) || !file.isFile()) {
            answer(exchange, 404, "not found");
            return;
        }
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private String read(String name) throws IOException {
        File file = new File(data, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        }
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
