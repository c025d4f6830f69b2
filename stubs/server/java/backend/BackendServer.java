// Stand-in for the app's backend (ServerAPI): a small HTTP server on loopback that answers the
// form POSTs under app/, the search suggestions (complete/search, where the host sends the
// app's suggestion calls) and serves the files in stubs/server/files. Paths are relative to the
// project folder (the working directory of Maven's runs); posts are logged under target/backend.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class BackendServer {
    static final Path ROOT = Paths.get("stubs/server");
    static final Path FILES = ROOT.resolve("files");
    static final Path LOGS = Paths.get("target/backend");
    static final Pattern TAG = Pattern.compile("<(video|source)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*[\"']([^\"']*)[\"']");
    static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    static final Pattern VIDEO_EXT = Pattern.compile("\\.(mp4|webm|m3u8|mkv|3gp|mov)$", Pattern.CASE_INSENSITIVE);
    static final Map<String, String> TYPES = Map.of("html", "text/html; charset=utf-8", "txt", "text/plain; charset=utf-8",
            "json", "application/json", "mp4", "video/mp4", "webm", "video/webm", "png", "image/png", "jpg", "image/jpeg");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile String config;
    private final Set<String> queries = new LinkedHashSet<>();

    private BackendServer(HttpServer server) throws IOException {
        this.server = server;
        this.config = Files.readString(ROOT.resolve("config.json"));
    }

    public static BackendServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            BackendServer backend = new BackendServer(http);
            http.createContext("/", backend::handle);
            http.setExecutor(backend.executor);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend replacement did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Replaces the JSON that app/configapp answers. */
    public void setConfig(String json) {
        config = json;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("app/") && "POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String name = path.substring(4);
                String reply;
                if (name.equals("configapp")) {
                    reply = config;
                } else if (name.equals("fetchdlinks")) {
                    reply = new Gson().toJson(Map.of("links_list", findLinks(form.get("url"), form.get("title"))));
                } else if (name.equals("savefeedback") || name.equals("homeadlog") || name.equals("localparselog")) {
                    Files.createDirectories(LOGS);
                    Files.writeString(LOGS.resolve(name + ".log"), form + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    reply = "{\"code\":1,\"msg\":\"Thanks for your feedback\"}";
                } else {
                    send(ex, 404, "application/json", "{\"code\":0,\"msg\":\"unknown call\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(ex, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("complete/search")) {
                String q = parseForm(String.valueOf(ex.getRequestURI().getRawQuery())).getOrDefault("q", "");
                send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(List.of(q, suggest(q))).getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, path);
            }
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Search suggestions for q: the queries asked before, then the titles and words of the pages here, that start with it. */
    private synchronized Set<String> suggest(String q) throws IOException {
        String prefix = q.trim().toLowerCase(Locale.ROOT);
        Set<String> found = new LinkedHashSet<>();
        List<String> texts = new ArrayList<>(queries);
        try (Stream<Path> files = Files.list(FILES)) {
            for (Path page : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".html")).sorted()::iterator) {
                String html = Files.readString(page);
                Matcher title = TITLE.matcher(html);
                texts.add(title.find() ? title.group(1) : "");
                texts.addAll(Arrays.asList(html.replaceAll("<[^>]*>", " ").split("[^\\p{L}\\p{N}]+")));
            }
        }
        for (String text : texts) {
            String s = text.trim().toLowerCase(Locale.ROOT);
            if (s.startsWith(prefix) && !s.equals(prefix)) {
                found.add(s);
            }
        }
        queries.add(prefix);
        return found;
    }

    /** The video links of the page at url, loopback pages only; each source takes the size and poster of its video tag. */
    private static List<Map<String, Object>> findLinks(String url, String title) {
        List<Map<String, Object>> links = new ArrayList<>();
        try {
            URL page = new URL(url);
            if (!InetAddress.getByName(page.getHost()).isLoopbackAddress()) {
                return links;
            }
            String html;
            try (InputStream in = page.openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Map<String, String> video = new HashMap<>();
            Matcher tag = TAG.matcher(html);
            while (tag.find()) {
                Map<String, String> attrs = new HashMap<>();
                Matcher attr = ATTR.matcher(tag.group(2));
                while (attr.find()) {
                    attrs.put(attr.group(1).toLowerCase(), attr.group(2));
                }
                if (tag.group(1).equalsIgnoreCase("video")) {
                    video = attrs;
                }
                String src = attrs.get("src");
                if (src == null || !VIDEO_EXT.matcher(URI.create(src).getPath()).find()) {
                    continue;
                }
                String link = page.toURI().resolve(src).toString();
                String ext = link.substring(link.lastIndexOf('.') + 1).toLowerCase();
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("n_link_url", link);
                entry.put("n_link_title", title == null || title.isEmpty() ? src : title);
                entry.put("n_link_extension", ext);
                entry.put("n_link_format", ext);
                entry.put("n_link_height", Integer.parseInt(video.getOrDefault("height", "0")));
                entry.put("n_link_width", Integer.parseInt(video.getOrDefault("width", "0")));
                entry.put("n_link_image", video.containsKey("poster") ? page.toURI().resolve(video.get("poster")).toString() : "");
                entry.put("n_link_size", contentLength(link));
                entry.put("n_headers", new Gson().toJson(Map.of("Referer", url)));
                entry.put("n_cookie", "");
                entry.put("is_local_video", false);
                links.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return links;
    }

    private static long contentLength(String link) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setRequestMethod("HEAD");
        try {
            return Math.max(0, connection.getContentLengthLong());
        } finally {
            connection.disconnect();
        }
    }

    /** A file of stubs/server/files; a "Range: bytes=a-b" request gets that part with 206. */
    private static void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = FILES.resolve(name).normalize();
        if (!file.startsWith(FILES) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long total = Files.size(file);
        long from = 0;
        long to = total - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? to : Math.min(to, Long.parseLong(m.group(2)));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(), "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", type);
        long length = to - from + 1;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
        ex.sendResponseHeaders(status, head ? -1 : length);
        if (head) {
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[16 * 1024];
            for (long left = length; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
