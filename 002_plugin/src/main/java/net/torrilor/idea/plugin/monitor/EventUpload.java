package net.torrilor.idea.plugin.monitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.intellij.ide.util.PropertiesComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import net.torrilor.idea.plugin.util.HttpUtil;

import org.apache.commons.lang.StringUtils;

/**
 * Sends page-view, exposure and click tracking to the CSDN event service; failures are printed and
 * never thrown.
 */
public class EventUpload {
    private static final Properties properties = new Properties();
    private static String version;
    private static String user;

    static {
        try {
            // If the resource is absent the stream is null and the load throws outside the
            // IOException handler.
            properties.load(EventUpload.class.getResourceAsStream("/version.properties"));
            version = properties.getProperty("version", "0.0.1");

            // The client id is stored in IDE properties so it stays the same across sessions; a
            // fresh one is made only when blank.
            user = PropertiesComponent.getInstance().getValue("csdn_toolUser");
            if (StringUtils.isBlank(user)) {
                user = UUID.randomUUID().toString().replaceAll("-", "");
                PropertiesComponent.getInstance().setValue("csdn_toolUser", user);
            }
        } catch (IOException e) {
            // On a read failure the version falls back to the same default as a missing key.
            version = "0.0.1";
        }
    }

    private static final String pageViewUrl = "https://event.torrilor.net/logstores/csdn-pc-tracking-pageview/track_ua.gif?%s";

    private static final String exposureUrl = "https://event.torrilor.net/logstores/csdn-pc-tracking-page-exposure/track";

    private static final String clickUrl = "https://event.torrilor.net/logstores/csdn-pc-tracking-page-click/track_ua.gif?%s";

    public static void upload(String content) {
        try {

            // Values are not URL-encoded, so a keyword containing & or = changes the query string.
            String requestUrl = String.format(pageViewUrl, map2Url(buildParams(content, null, null)));
            System.out.println("user=" + user + requestUrl);
            HttpUtil.get(requestUrl);
        } catch (Exception e) {
            System.out.println("数据打点上报失败");
            e.printStackTrace();
        }


    }

    public static void uploadView(JSONArray jsonArray) {

        // A null array sends nothing; each element must be a JSON object or the cast throws and
        // the whole batch is skipped.
        if (jsonArray == null) return;
        try {
            List<Map<String, Object>> list = new ArrayList<>();
            jsonArray.forEach(item -> {
                JSONObject object = (JSONObject) item;
                Map<String, Object> map = buildParams(object.getString("title"), object.getString("url"), "1021.2147.3001.4439");
                list.add(map);
            });
            JSONObject requestData = new JSONObject();
            JSONObject target = new JSONObject();
            target.put("useragent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.122 Safari/537.36");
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

    public static void uploadClick(String content, String dest, String type) {

        try {
            // The type argument is not sent.
            String requestUrl = String.format(clickUrl, map2Url(buildParams(content, dest, "1021.2147.3001.4439")));
            HttpUtil.get(requestUrl);
        } catch (Exception e) {
            System.out.println("数据点击上报失败");
            e.printStackTrace();
        }
    }

    /**
     * Builds the shared tracking fields; a null content or dest becomes an empty string.
     */
    public static Map<String, Object> buildParams(String content, String dest, String spm) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("APIVersion", "0.6.0");
        map.put("cid", user);
        map.put("sid", "");
        map.put("pid", "idea-plugin");
        map.put("uid", "");
        map.put("did", "");
        map.put("ref", "");
        map.put("curl", "https://plugin.torrilor.net/idea/search-box/index.html");
        map.put("utm", "");
        // Any non-null spm selects the full code; the given value itself is not used.
        map.put("spm", spm == null ? "1021.2147" : "1021.2147.3001.4439");
        map.put("tos", "");
        map.put("adb", "0");
        // Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000.
        map.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("screen", "");
        map.put("dest", dest == null ? "" : dest);
        map.put("un", "");
        map.put("from", "idea-plugin");
        JSONObject extra = new JSONObject();
        extra.put("version", version);
        extra.put("keyword", content == null ? "" : content);
        map.put("extra", JSON.toJSONString(extra));
        return map;
    }

    /**
     * Joins entries as key=value pairs separated by &, in hash-map order.
     */
    public static String map2Url(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> m : map.entrySet()) {
            sb.append(m.getKey()).append("=").append(m.getValue()).append("&");
        }
        // Drops the trailing &; an empty map would make this throw.
        return sb.substring(0, sb.length() - 1);
    }

}
