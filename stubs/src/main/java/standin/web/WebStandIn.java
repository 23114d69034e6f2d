// Web stand-in for the public hosts the plug-in fetches from: so.torrilor.net, www.runoob.com,
// maven.aliyun.com, www.ip138.com, dict.iciba.com, openapi.youdao.com, api.bejson.com and
// event.tracker.example. It serves HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 and answers by
// the Host header; each answer is computed from the request. The JVM that fetches maps the names to
// 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts and trusts the certificate with
// -Djavax.net.ssl.trustStore=stubs/standin-web.p12 -Djavax.net.ssl.trustStorePassword=changeit.
package standin.web;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebStandIn {

    /** Key store in stubs/ holding the key and the certificate (a SAN for every name). */
    public static final String KEY_STORE = "standin-web.p12";
    public static final String KEY_STORE_PASSWORD = "changeit";
    public static final String WORD_LIST = "words.txt";

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Charset GB2312 = Charset.forName("GB2312");

    private static final int PAGE_SIZE = 5;
    private static final int PAGES = 3;
    private static final String[] BLOG_TOPICS = {"入门", "常用写法", "常见问题", "原理浅析", "实战"};
    private static final Pattern BLOG_PATH = Pattern.compile("/blog/(\\d+)\\.html");

    private static final String[][] CHAPTERS = {
        {"tutorial", "教程"}, {"intro", "简介"}, {"install", "安装"},
        {"syntax", "基础语法"}, {"examples", "实例"}, {"reference", "参考手册"}};
    private static final Pattern DOC_PATH =
            Pattern.compile("/([^/]+)/([^/]+?)-(tutorial|intro|install|syntax|examples|reference)\\.html");

    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");
    private static final int MAVEN_LIMIT = 20;

    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static Map<String, String> words;
    private static boolean started;

    private WebStandIn() {
    }

    /** Starts both listeners, once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            var pool = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "web-stand-in");
                thread.setDaemon(true);
                return thread;
            });
            for (HttpServer server : List.of(http, https)) {
                server.createContext("/", WebStandIn::handle);
                server.setExecutor(pool);
            }
            // Started from a daemon thread, the servers' own threads are daemons too: the stand-in
            // does not keep a test or the stand-in IDE alive.
            Thread starter = new Thread(() -> List.of(http, https).forEach(HttpServer::start));
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (IOException | InterruptedException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("web stand-in could not start", e);
        }
    }

    /** What the tracking host received so far, oldest first: "path?query" for a GET, "path body" for a POST. */
    public static List<String> events() {
        synchronized (EVENTS) {
            return List.copyOf(EVENTS);
        }
    }

    private static SSLContext sslContext() throws IOException, java.security.GeneralSecurityException {
        char[] password = KEY_STORE_PASSWORD.toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(stubsFile(KEY_STORE))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** A file of stubs/, looked for above where this class was loaded from, then above the working directory. */
    static Path stubsFile(String name) {
        List<Path> starts = new ArrayList<>();
        try {
            starts.add(Paths.get(WebStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception e) {
            // no code source: the working directory alone is searched
        }
        starts.add(Paths.get("").toAbsolutePath());
        for (Path start : starts) {
            for (Path dir = start; dir != null; dir = dir.getParent()) {
                Path file = dir.resolve("stubs").resolve(name);
                if (Files.isRegularFile(file)) {
                    return file;
                }
            }
        }
        throw new IllegalStateException("stubs/" + name + " not found");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = exchange.getRequestURI().getPath();
            switch (host) {
                case "so.torrilor.net":
                    if (path.equals("/api/v1/search")) {
                        search(exchange);
                    } else {
                        blogArticle(exchange, path);
                    }
                    break;
                case "www.runoob.com":
                    documentPage(exchange, path);
                    break;
                case "maven.aliyun.com":
                    if (path.equals("/artifact/aliyunMaven/searchArtifactByWords")) {
                        mavenSearch(exchange);
                    } else {
                        notFound(exchange);
                    }
                    break;
                case "www.ip138.com":
                    if (path.equals("/iplookup.asp")) {
                        ipLookup(exchange);
                    } else if (path.equals("/ic.asp")) {
                        ownAddress(exchange);
                    } else {
                        notFound(exchange);
                    }
                    break;
                case "dict.iciba.com":
                    if (path.equals("/dictionary/word/suggestion")) {
                        suggest(exchange);
                    } else {
                        notFound(exchange);
                    }
                    break;
                case "openapi.youdao.com":
                    translate(exchange);
                    break;
                case "api.bejson.com":
                    if (path.equals("/Bejson/Api/JsonToJavapojo")) {
                        jsonToPojo(exchange);
                    } else {
                        notFound(exchange);
                    }
                    break;
                case "event.tracker.example":
                    track(exchange);
                    break;
                default:
                    notFound(exchange);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // so.torrilor.net: search (t=blog gives article links, t=code gives snippets), PAGES pages of PAGE_SIZE.

    private static void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String q = params.getOrDefault("q", "").trim();
        boolean code = "code".equals(params.get("t"));
        int page = Math.max(1, intParam(params.get("p"), 1));
        // Any non-empty q claims exactly PAGE_SIZE * PAGES = 15 hits and an empty one 0, where a
        // real search's count depends on the query; page 2 yields n = 6 to 10, and page 4 starts
        // at 16, past total, so it yields none.
        int total = q.isEmpty() ? 0 : PAGE_SIZE * PAGES;

        ObjectNode body = JSON.createObjectNode();
        body.put("total", total);
        body.put("q", q);
        body.put("p", page);
        ArrayNode rows = body.putArray("result_vos");
        for (int n = (page - 1) * PAGE_SIZE + 1; n <= Math.min(page * PAGE_SIZE, total); n++) {
            ObjectNode row = rows.addObject();
            if (code) {
                row.put("title", "<em>" + q + "</em> 示例代码 " + n);
                // Quotes stay as they are: the caller turns back only &lt; &gt; &amp; and a few others.
                row.put("body", snippet(q, n).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            } else {
                row.put("title", "<em>" + q + "</em> " + blogTitle(n));
                row.put("url", "https://so.torrilor.net/blog/" + n + ".html?q="
                        + URLEncoder.encode(q, StandardCharsets.UTF_8));
            }
        }
        sendJson(exchange, body);
    }

    private static String blogTitle(int n) {
        return BLOG_TOPICS[(n - 1) % BLOG_TOPICS.length] + "（第 " + n + " 篇）";
    }

    /** A short Java program built from the query, the n-th of the results. */
    private static String snippet(String q, int n) {
        String literal = q.replace("\\", "\\\\").replace("\"", "\\\"");
        return "import java.util.Arrays;\n"
                + "import java.util.List;\n\n"
                + "public class Example" + n + " {\n"
                + "    public static void main(String[] args) {\n"
                + "        List<String> words = Arrays.asList(\"" + literal + "\".split(\"\\\\s+\"));\n"
                + "        for (int i = 0; i < words.size(); i++) {\n"
                + "            System.out.println(" + n + " + \": \" + words.get(i));\n"
                + "        }\n"
                + "    }\n"
                + "}\n";
    }

    private static void blogArticle(HttpExchange exchange, String path) throws IOException {
        Matcher matcher = BLOG_PATH.matcher(path);
        String q = params(exchange).getOrDefault("q", "").trim();
        int n = matcher.matches() ? Integer.parseInt(matcher.group(1)) : 0;
        if (q.isEmpty() || n < 1 || n > PAGE_SIZE * PAGES) {
            notFound(exchange);
            return;
        }
        String title = escapeHtml(q + " " + blogTitle(n));
        String html = "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body>\n<header><a href=\"/\">so.torrilor.net</a></header>\n"
                + "<main><article class=\"blog-content\">\n"
                + "<h1>" + title + "</h1>\n"
                + "<p>本文是关于 " + escapeHtml(q) + " 的第 " + n + " 篇笔记，主题是「"
                + BLOG_TOPICS[(n - 1) % BLOG_TOPICS.length] + "」。</p>\n"
                + "<p>下面的小程序把「" + escapeHtml(q) + "」按空白拆开，逐个打印：</p>\n"
                + "<pre><code>" + escapeHtml(snippet(q, n)) + "</code></pre>\n"
                + "</article></main>\n</body>\n</html>\n";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // www.runoob.com: every chapter page of a tutorial lists all chapters; the "tutorial" one is its home.

    private static void documentPage(HttpExchange exchange, String path) throws IOException {
        Matcher matcher = DOC_PATH.matcher(path);
        // Any directory and name fitting DOC_PATH get a page, /abc/abc-intro.html as well, and
        // every tutorial has the same six chapters, where the real site serves only its own
        // tutorials with their own chapter lists.
        if (!matcher.matches()) {
            notFound(exchange);
            return;
        }
        String dir = matcher.group(1);
        String base = matcher.group(2);
        String slug = matcher.group(3);
        String name = escapeHtml(base.substring(0, 1).toUpperCase(Locale.ROOT) + base.substring(1));
        int index = 0;
        while (!CHAPTERS[index][0].equals(slug)) {
            index++;
        }

        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>")
                .append(name).append(' ').append(CHAPTERS[index][1]).append("</title></head>\n<body>\n")
                .append("<div class=\"sidebar-box\" id=\"leftcolumn\">\n");
        for (String[] chapter : CHAPTERS) {
            String title = name + " " + chapter[1];
            html.append("<a target=\"_top\" title=\"").append(title).append("\" href=\"")
                    .append(chapterHref(dir, base, chapter[0])).append("\">").append(title).append("</a>\n");
        }
        html.append("</div>\n<div class=\"article-intro\" id=\"content\">\n")
                .append("<h1>").append(name).append(' ').append(CHAPTERS[index][1]).append("</h1>\n");
        if (index == 0) {
            html.append("<p>本教程分 ").append(CHAPTERS.length - 1).append(" 章介绍 ").append(name)
                    .append("，从「").append(CHAPTERS[1][1]).append("」开始。</p>\n");
        } else {
            html.append("<p>这是 ").append(name).append(" 教程的第 ").append(index).append(" 章：")
                    .append(name).append(' ').append(CHAPTERS[index][1]).append("。</p>\n");
        }
        html.append("</div>\n<div class=\"previous-next-links\">\n");
        if (index > 0) {
            html.append("<a href=\"").append(chapterHref(dir, base, CHAPTERS[index - 1][0])).append("\">")
                    .append(name).append(' ').append(CHAPTERS[index - 1][1]).append("</a>\n");
        }
        if (index < CHAPTERS.length - 1) {
            html.append("<a href=\"").append(chapterHref(dir, base, CHAPTERS[index + 1][0])).append("\">")
                    .append(name).append(' ').append(CHAPTERS[index + 1][1]).append("</a>\n");
        }
        html.append("</div>\n</body>\n</html>\n");
        send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String chapterHref(String dir, String base, String slug) {
        return "/" + escapeHtml(dir) + "/" + escapeHtml(base) + "-" + slug + ".html";
    }

    // maven.aliyun.com: artifacts of the local repository.

    private static void mavenSearch(HttpExchange exchange) throws IOException {
        String term = params(exchange).getOrDefault("queryTerm", "").trim();
        ObjectNode body = JSON.createObjectNode();
        body.put("successful", true);
        ArrayNode rows = body.putArray("object");
        for (LocalRepoSearch.Hit hit : LocalRepoSearch.search(term, MAVEN_LIMIT)) {
            ObjectNode row = rows.addObject();
            row.put("groupId", hit.groupId);
            row.put("artifactId", hit.artifactId);
            row.put("version", hit.version);
            row.put("packaging", hit.packaging);
            row.put("repositoryId", "central");
            row.put("fileName", hit.fileName);
        }
        sendJson(exchange, body);
    }

    // www.ip138.com: a gb2312 page whose ip_result describes the address (no ';' inside it); with
    // no address, ip_result is the address of a utf-8 page that shows the caller's own address.

    private static void ipLookup(HttpExchange exchange) throws IOException {
        String ip = params(exchange).getOrDefault("ip", "").trim();
        int[] part = ipv4(ip);
        StringBuilder html = new StringBuilder("<html>\n<head>\n")
                .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\n")
                .append("<title>").append(escapeHtml(ip)).append(" 查询结果</title>\n</head>\n<body>\n");
        if (ip.isEmpty()) {
            html.append("<script type=\"text/javascript\">\nvar ip_result =http://www.ip138.com/ic.asp;\n</script>\n");
        } else if (part != null) {
            String place = place(part);
            String prefix = part[0] + "." + part[1] + "." + part[2] + ".";
            ObjectNode result = JSON.createObjectNode();
            result.put("ASN归属地", place);
            result.put("iP段", prefix + "0 - " + prefix + "255");
            html.append("<script type=\"text/javascript\">\nvar ip_result = ")
                    .append(JSON.writeValueAsString(result)).append(";\n</script>\n");
        } else {
            html.append("<p>").append(escapeHtml(ip)).append(" 不是有效的 IPv4 地址</p>\n");
        }
        html.append("</body>\n</html>\n");
        send(exchange, 200, "text/html; charset=gb2312", html.toString().getBytes(GB2312));
    }

    private static void ownAddress(HttpExchange exchange) throws IOException {
        // Callers reach this server over loopback, so this shows a loopback address, not the
        // public one the real page reports; an IPv6 loopback such as ::1 fails ipv4 and gives 未知.
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        int[] part = ipv4(ip);
        String html = "<html>\n<head>\n<meta charset=\"utf-8\">\n</head>\n<body>\n<p align=\"center\">您的IP是：["
                + ip + "] 来自：" + (part == null ? "未知" : place(part)) + "</p>\n</body>\n</html>\n";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static int[] ipv4(String ip) {
        Matcher matcher = IPV4.matcher(ip);
        int[] part = new int[4];
        boolean valid = matcher.matches();
        for (int i = 0; valid && i < 4; i++) {
            part[i] = Integer.parseInt(matcher.group(i + 1));
            valid = part[i] <= 255;
        }
        return valid ? part : null;
    }

    private static String place(int[] part) {
        if (part[0] == 127) {
            return "本机地址";
        } else if (part[0] == 10 || part[0] == 172 && part[1] >= 16 && part[1] <= 31
                || part[0] == 192 && part[1] == 168) {
            return "局域网地址";
        }
        return "未知";
    }

    // dict.iciba.com: words of stubs/words.txt that start with the query.

    private static void suggest(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String word = params.getOrDefault("word", "").trim().toLowerCase(Locale.ROOT);
        int nums = intParam(params.get("nums"), 10);
        ObjectNode body = JSON.createObjectNode();
        body.put("status", 1);
        ArrayNode rows = body.putArray("message");
        if (!word.isEmpty()) {
            // Suggestions come only from words.txt, in file order, not from the real service's
            // dictionary; with nums 2, a prefix yields at most the first two matching lines of
            // that file.
            for (Map.Entry<String, String> entry : words().entrySet()) {
                if (rows.size() < nums && entry.getKey().toLowerCase(Locale.ROOT).startsWith(word)) {
                    rows.addObject().put("key", entry.getKey()).put("paraphrase", entry.getValue());
                }
            }
        }
        sendJson(exchange, body);
    }

    private static synchronized Map<String, String> words() throws IOException {
        if (words == null) {
            Map<String, String> loaded = new LinkedHashMap<>();
            for (String line : Files.readAllLines(stubsFile(WORD_LIST), StandardCharsets.UTF_8)) {
                int tab = line.indexOf('\t');
                if (!line.startsWith("#") && tab > 0) {
                    loaded.put(line.substring(0, tab).trim(), line.substring(tab + 1).trim());
                }
            }
            words = loaded;
        }
        return words;
    }

    // openapi.youdao.com: no application key is registered here, so every request is refused.

    private static void translate(HttpExchange exchange) throws IOException {
        // Whatever the text, appKey or sign, the answer is the same error, while the real API
        // returns a translation for a correctly signed request from a registered key.
        ObjectNode body = JSON.createObjectNode();
        body.put("requestId", UUID.randomUUID().toString());
        body.put("errorCode", "108");
        sendJson(exchange, body);
    }

    // api.bejson.com: Java classes generated from the json parameter, in the markup the page returns.

    private static void jsonToPojo(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        ObjectNode body = JSON.createObjectNode();
        try {
            String source = PojoSource.generate(params.getOrDefault("json", ""), params.getOrDefault("package", ""));
            body.put("code", 200);
            body.put("msg", "success");
            body.put("data", source.replace("\r\n", "\n").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\n", "<br/>"));
        } catch (Exception e) {
            body.put("code", 500);
            body.put("msg", "转换失败：" + e.getMessage());
        }
        sendJson(exchange, body);
    }

    // event.tracker.example: keeps and prints every event.

    private static void track(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String event;
        if ("POST".equals(exchange.getRequestMethod())) {
            event = uri.getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        } else {
            event = uri.getPath() + (uri.getRawQuery() == null ? "" : "?" + URLDecoder.decode(uri.getRawQuery(), StandardCharsets.UTF_8));
        }
        EVENTS.add(event);
        System.out.println("[event.tracker.example] " + exchange.getRequestMethod() + " " + event);
        send(exchange, 200, "text/plain; charset=utf-8", new byte[0]);
    }

    // helpers

    private static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static int intParam(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        String text = "404 Not Found: " + exchange.getRequestURI();
        send(exchange, 404, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange exchange, ObjectNode body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(body));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
