/*
 * Serves fixed HTML from the JDK's HttpServer on the loopback interface and builds a CatchPlugin
 * through PluginFactory from a JSON config. It then checks the rows the list regex extracts and
 * the detail the detail regex extracts, each after the configured replacements.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import net.torrilor.idea.plugin.core.plugins.factory.PluginFactory;

import org.junit.jupiter.api.Test;

/**
 * A configured CatchPlugin on given HTML, served from this machine.
 */
class CatchPluginTest {

    /**
     * Four rows, each testing a rule: tags inside a title, a title that is blank once the tags go,
     * an HTML entity, and a line break in a description.
     */
    private static final String LIST_HTML = "<ul>\n"
            + "<li><a href=\"/a/1.html\">First <b>one</b></a><p>desc 1</p></li>\n"
            + "<li><a href=\"/b/2.html\">Second</a><p>desc 2</p></li>\n"
            + "<li><a href=\"/a/3.html\"> <i></i> </a><p>no title</p></li>\n"
            + "<li><a href=\"/a/4.html\">Fourth &#8211; part</a><p>desc\n4</p></li>\n"
            + "</ul>";

    @Test
    void listRowsAreExtractedAfterTheReplacements() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the url is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = LIST_HTML.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            JSONObject config = JSONObject.parseObject("{\"name\":\"list\","
                    + "\"list_regex\":\"<a href=\\\"(.*?)\\\">(.*?)</a><p>(.*?)</p>\",\"list_item_regex_url\":1,"
                    + "\"list_item_regex_title\":2,\"list_item_regex_desc\":3,"
                    + "\"list_replaces\":{\"href=\\\"/\":\"href=\\\"https://site/\",\"&#8211; \":\"\"}}");
            // {keyword} marks where the query goes; the url is added after parsing because the
            // port is known only once the server runs.
            config.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/list?q={keyword}");
            CatchPlugin plugin = (CatchPlugin) PluginFactory.getCatchPlugin(config);

            JSONArray rows = plugin.process(" x y ", false, null).getData().getJSONArray("result");
            // The third row's title is blank after tag removal, so that row is dropped and Fourth
            // becomes index 2. Its title loses the entity through the replacement, and "desc\n4"
            // shows the row pattern matching across a line break.
            assertEquals(3, rows.size());
            assertEquals("First one", rows.getJSONObject(0).getString("title"));
            assertEquals("https://site/a/1.html", rows.getJSONObject(0).getString("url"));
            assertEquals("Fourth part", rows.getJSONObject(2).getString("title"));
            assertEquals("desc\n4", rows.getJSONObject(2).getString("desc"));

            // A blank keyword gives null instead of a result.
            assertNull(plugin.process("  ", false, null));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void detailIsTheGroupWithTheReplacements() {
        JSONObject config = JSONObject.parseObject("{\"detail_regex\":\"<div id=\\\"c\\\">(.*?)</div>\",\"detail_regex_id\":1,"
                + "\"detail_replaces\":{\"src=\\\"/\":\"src=\\\"https://site/\"}}");
        CatchPlugin plugin = (CatchPlugin) PluginFactory.getCatchPlugin(config);
        // Only the first matching div is used, and its src gets the configured prefix.
        assertEquals("\n<img src=\"https://site/i.png\">\ntext",
                plugin.getDetail("<html><div id=\"c\">\n<img src=\"/i.png\">\ntext</div><div id=\"c\">second</div>"));
        assertNull(plugin.getDetail("<html>no detail</html>"));
    }
}
