/*
 * Sends usage-tracking events to a remote HTTP collector. Page views and clicks go out as GET
 * requests whose query string carries one flat record, and exposures go out as one JSON POST
 * holding a record per item. Each record is built by buildParams, which stamps the anonymous user
 * id set up in the static initializer. The version read there is first written into the caller's
 * extra object, which is changed in place. Only sideBarUpload hands work to the background thread;
 * the other methods run on the caller's thread and print failures instead of throwing.
 */
package net.torrilor.idea.plugin.monitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.intellij.ide.util.PropertiesComponent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torrilor.idea.plugin.util.HttpUtil;

import org.apache.commons.lang.StringUtils;

public class EventUpload {
    private final static Properties properties = new Properties();
    /**
     * Set only in the static initializer; it becomes "0.0.1" when the property is absent or
     * reading throws IOException.
     */
    private static String version;
    /**
     * Sent as cid; it is kept in the IDE's application properties, so it stays the same across
     * sessions.
     */
    private static String user;
    private final static String pageViewUrl =
        "https://event.tracker.example/logstores/pc-tracking-pageview/track_ua.gif?%s";
    private final static String exposureUrl =
        "https://event.tracker.example/logstores/pc-tracking-page-exposure/track";
    private final static String clickUrl =
        "https://event.tracker.example/logstores/pc-tracking-page-click/track_ua.gif?%s";
    /**
     * One worker thread, so tasks queued by sideBarUpload run one at a time in submission order.
     */
    public static final ExecutorService ex = Executors.newSingleThreadExecutor();

    static {
        try (InputStream in = EventUpload.class.getResourceAsStream("/version.properties")) {
            properties.load(in);
            version = properties.getProperty("version", "0.0.1");
            user = PropertiesComponent.getInstance().getValue("csdn_toolUser");
            if (StringUtils.isBlank(user)) {
                // A random UUID with its four dashes removed gives 32 hex characters, saved so
                // later sessions reuse it.
                user = UUID.randomUUID().toString().replaceAll("-", "");
                PropertiesComponent.getInstance().setValue("csdn_toolUser", user);
            }
        } catch (IOException e) {
            version = "0.0.1";
        }
    }

    public static void sideBarUpload(String keyWord, String pluginType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyword", keyWord);
        jsonObject.put("pluginType", pluginType);
        // The object is filled in before submitting, so the lambda captures complete data; the
        // request then runs off the calling thread.
        ex.submit(() -> {
            EventUpload.upload(jsonObject);
        });
    }

    public static void upload(JSONObject extra) {
        try {
            // Mutates the caller's object so that version appears inside the serialized extra
            // field.
            extra.put("version", version);
            String requestUrl =
                String.format(pageViewUrl, map2Url(buildParams(extra, null, null)));
            HttpUtil.get(requestUrl);
        } catch (Exception e) {
            System.out.println("数据打点上报失败");
            e.printStackTrace();
        }
    }

    public static void uploadView(JSONObject extra, JSONArray jsonArray) {
        // A null array sends nothing, while an empty array still posts an empty __logs__ list.
        if (jsonArray == null) return;
        try {
            List<Map<String, Object>> list = new ArrayList<>();
            jsonArray.forEach(item -> {
                JSONObject object = (JSONObject)item;
                // extra is shared across items, but buildParams serializes it at once, so each
                // record keeps its own title; after the loop extra holds the last item's title.
                extra.put("version", version);
                extra.put("title", object.getString("title"));
                Map<String, Object> map =
                    buildParams(extra, object.getString("url"), "1021.2147.3001.4439");
                list.add(map);
            });

            JSONObject requestData = new JSONObject();
            JSONObject target = new JSONObject();
            // A fixed browser user agent is attached as a tag to the whole batch.
            target.put("useragent",
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.122 Safari/537.36");
            requestData.put("__logs__", list);
            requestData.put("__source__", "csdn_idea");
            requestData.put("__tags__", target);
            String postJson = HttpUtil.postJson(exposureUrl, JSON.toJSONString(requestData));
            System.out.println(postJson);
        } catch (Exception e) {
            System.out.println("数据曝光上报失败");
            e.printStackTrace();
        }
    }

    public static void uploadClick(JSONObject extra, String dest) {
        try {
            extra.put("version", version);
            String requestUrl = String.format(clickUrl,
                map2Url(buildParams(extra, dest, "1021.2147.3001.4439")));
            HttpUtil.get(requestUrl);
        } catch (Exception e) {
            System.out.println("数据点击上报失败");
            e.printStackTrace();
        }
    }

    public static Map<String, Object> buildParams(JSONObject extra, String dest, String spm) {
        // The 18 entries exceed 0.75 of capacity 16, so the map resizes; its iteration order, and
        // with it the query order, does not follow insertion order.
        Map<String, Object> map = new HashMap<>(16);
        map.put("APIVersion", "0.6.0");
        map.put("cid", user);
        map.put("sid", "");
        map.put("pid", "idea-plugin");
        map.put("uid", "");
        map.put("did", "");
        map.put("ref", "");
        map.put("curl", "https://plugin.tracker.example/idea/search-box/index.html");
        map.put("utm", "");
        // Only whether spm is null matters: null gives the two-part value, and any non-null
        // argument gives the fixed four-part value.
        map.put("spm", spm == null ? "1021.2147" : "1021.2147.3001.4439");
        map.put("tos", "");
        map.put("adb", "0");
        // Unix time in whole seconds, e.g. 1700000000999 ms becomes "1700000000".
        map.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("screen", "");
        map.put("dest", dest == null ? "" : dest);
        map.put("un", "");
        map.put("from", "idea-plugin");
        // extra travels as one JSON string, so map2Url URL-encodes it as a single value.
        map.put("extra", JSON.toJSONString(extra));
        return map;
    }

    /**
     * Joins the entries as key=value&… (values URL-encoded) in HashMap iteration order, then cuts
     * off the final '&'.
     * The record from buildParams is never empty, so the cut always has a character to remove.
     */
    public static String map2Url(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> m : map.entrySet()) {
            // URLEncoder applies form encoding, so a space becomes '+' and an '&' inside a value
            // becomes %26, keeping the pairs separable.
            sb.append(m.getKey() + "=").append(URLEncoder.encode(String.valueOf(m.getValue()), StandardCharsets.UTF_8) + "&");
        }
        return sb.substring(0, sb.length() - 1);

    }

}
