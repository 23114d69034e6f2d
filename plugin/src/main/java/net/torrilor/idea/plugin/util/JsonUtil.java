/*
 * Formats, displays and converts JSON text for the plugin's tools. isJson is the common gate: it
 * accepts only non-blank text whose first and last characters form a {} or [] pair, and isArray
 * then chooses fastjson's array or object parser. Text that fails the gate, or whose parse throws,
 * goes to wrapLines in the formatters or to an error node in json2Tree. json2Bean sends the text
 * through HttpUtil to a remote JSON-to-POJO service, and the highlighter methods build a layered
 * editor highlighter for a given file type.
 */
package net.torrilor.idea.plugin.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.intellij.ide.highlighter.HtmlFileHighlighter;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.ide.highlighter.XmlFileHighlighter;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.json.JsonFileType;
import com.intellij.json.highlighting.JsonSyntaxHighlighterFactory;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LayerDescriptor;
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.PlainSyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.commons.lang.StringUtils;

public class JsonUtil {

    /**
     * Token type bound to Language.ANY. createHighlighter registers a layer for it, so tokens the
     * base lexer reports with this type are highlighted by the file type's own highlighter.
     */
    private static final IElementType TextElementType = new IElementType("TEXT", Language.ANY);

    /**
     * 格式化 json 字符串
     *
     * @param input 输入
     * @return
     */
    public static String jsonFormat(String input, int lineLength) {
        // Text with leading or trailing whitespace fails the bracket check, so it is only wrapped
        // and not pretty-printed.
        if (!isJson(input)) {
            return wrapLines(input, lineLength);
        }
        try {
            if (isArray(input)) {
                return JSON.toJSONString(JSONObject.parseArray(input), true);
            }
            // OrderedField keeps keys in their input order, and the true flag turns on
            // pretty-printing. Any parse error falls through to wrapLines below.
            return JSON.toJSONString(JSONObject.parseObject(input, Feature.OrderedField), true);
        } catch (Exception e) {
            return wrapLines(input, lineLength);
        }
    }

    /**
     * 格式化 json 字符串
     *
     * @param input 输入
     * @return
     */
    public static String gsonFormat(String input, int lineLength) {
        if (!isJson(input)) {
            return wrapLines(input, lineLength);
        }
        try {
            // serializeNulls keeps members whose value is null in the output. Only
            // JsonSyntaxException is caught here, so other exceptions from parsing reach the
            // caller.
            Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(input);
            return gson.toJson(je);
        } catch (JsonSyntaxException e) {
            return wrapLines(input, lineLength);
        }
    }

    /**
     * JSON -> JTree
     *
     * @param input 输入的字符串
     * @param tree  要操作的JTree组件
     */
    public static void json2Tree(String input, JTree tree) {
        try {
            if (isJson(input)) {
                Object parseObject;
                DefaultMutableTreeNode root;
                // The root label shows the top-level size, for example [3] for a three-element
                // array, and make then hangs the children under it.
                if (isArray(input)) {
                    parseObject = JSONObject.parseArray(input);
                    JSONArray array = (JSONArray) parseObject;
                    root = new DefaultMutableTreeNode("[" + array.size() + "]");
                } else {
                    parseObject = JSONObject.parseObject(input, Feature.OrderedField);
                    JSONObject object = (JSONObject) parseObject;
                    root = new DefaultMutableTreeNode("{" + object.size() + "}");
                }
                JComponentUtils.make(parseObject, root);
                // The model has to be set before expandTree runs, because expandTree reads the
                // root back from the tree's model.
                tree.setModel(new DefaultTreeModel(root));
                JComponentUtils.expandTree(tree);
            } else {
                DefaultMutableTreeNode root = new DefaultMutableTreeNode("非法的JSON格式");
                tree.setModel(new DefaultTreeModel(root));
            }
        } catch (Exception e) {
            // A parse failure shows the same single-node message as text that fails the bracket
            // check.
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("非法的JSON格式");
            tree.setModel(new DefaultTreeModel(root));
        }
    }


    /**
     * json -> javaBean
     *
     * @param input
     * @return
     */
    public static String json2Bean(String input) {
        if (!isJson(input)) {
            return "非法的JSON格式";
        }
        String url = "https://api.bejson.com/Bejson/Api/JsonToJavapojo?json=%s&package=net.torrilor.entity&fillEnable=0";
        // Every single quote becomes a double quote, including any inside values, so single-quoted
        // keys and strings are sent in double-quoted form.
        if (input.contains("'")) {
            input = input.replaceAll("'", "\"");
        }
        url = String.format(url, URLEncoder.encode(input, StandardCharsets.UTF_8));
        String result = HttpUtil.get(url);
        JSONObject parseObject = JSONObject.parseObject(result);
        // The response is read as JSON with code, msg and data fields. Any code other than 200
        // returns the service's msg text instead of generated source.
        if (parseObject.getInteger("code") != 200) {
            return parseObject.getString("msg");
        }
        return format(parseObject.getString("data"));
    }


    private static String format(String result) {
        // Turns the HTML-formatted response into plain source: divs become tabs or newlines, br
        // tags become newlines. "&lt.?" also removes the one character after the entity, usually
        // ';'.
        return result.replaceFirst("<br/>=================================</br><br/>", "")
                .replaceAll("<div style=\"margin-left:40px\">", "")
                .replaceAll("<div style=\"margin-left:20px\">", "\t")
                .replaceAll("</div>", "\n")
                .replaceAll("<br/>", "\n")
                .replaceAll("return this","\t\treturn this")
                .replaceAll("\nthis","\n\t\tthis")
                .replaceAll("</br>", "")
                .replaceAll("&lt.?", "<")
                .replaceAll("&gt.?", ">")
                .replaceFirst("\n\n", "\n");
    }


    /**
     * 自动换行
     *
     * @param input  字符串
     * @param length 最大长度
     * @return
     */
    public static String wrapLines(String input, int length) {
        // Splits on commas, with trailing empty pieces dropped by split. Short pieces stay
        // together on one line, and each piece longer than length gets its own line. With
        // "a,bbbbb,c" and length 3 the result is "a,\nbbbbb,\nc". The final character, either a
        // trailing comma or a newline, is cut off at the end.
        String[] split = input.split(",");
        StringBuilder builder = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        for (String s : split) {
            if (s.length() > length) {
                if (builder.length() > 0) {
                    sb.append(builder).append("\n");
                    builder = new StringBuilder();
                }
                sb.append(s).append(",\n");
            } else {
                builder.append(s).append(",");
            }
        }
        String result = builder.length() > 0 ? sb.append(builder).toString() : sb.toString();
        return result.substring(0, result.length() - 1);
    }


    public static boolean isJson(String input) {
        return StringUtils.isNotBlank(input)
                && ((input.startsWith("{") && input.endsWith("}")) || (input.startsWith("[") && input.endsWith("]")));
    }

    public static Boolean isArray(String input) {
        // Expects non-null input. The callers in this class reach it only after isJson has ruled
        // out blank text.
        return input.startsWith("[") && input.endsWith("]");
    }

    public static LanguageFileType getFileType() {
        return JsonFileType.INSTANCE;
    }

    public static EditorHighlighter createHighlighter(final LanguageFileType fileType, Project project) {
        // Falls back to a plain highlighter when none is registered for the file type. The base
        // lexer comes from getFileHighlighter, the layer reuses the original highlighter for
        // TextElementType tokens, and colors come from the global scheme.
        SyntaxHighlighter originalHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(fileType, null, null);
        if (originalHighlighter == null) originalHighlighter = new PlainSyntaxHighlighter();
        EditorColorsScheme scheme = EditorColorsManager.getInstance().getGlobalScheme();
        LayeredLexerEditorHighlighter highlighter =
                new LayeredLexerEditorHighlighter(getFileHighlighter(fileType, project), scheme);
        highlighter.registerLayer(TextElementType, new LayerDescriptor(originalHighlighter, ""));
        return highlighter;
    }


    public static SyntaxHighlighter getFileHighlighter(FileType fileType, Project mProject) {
        // Compares against the file types' singleton instances by identity. HTML and XML get their
        // built-in highlighters, JSON goes through its factory, and anything else gets a plain
        // highlighter.
        if (fileType == HtmlFileType.INSTANCE) {
            return new HtmlFileHighlighter();
        } else if (fileType == XmlFileType.INSTANCE) {
            return new XmlFileHighlighter();
        } else if (fileType == JsonFileType.INSTANCE) {
            return JsonSyntaxHighlighterFactory.getSyntaxHighlighter(fileType, mProject, null);
        } else {
            return new PlainSyntaxHighlighter();
        }
    }
}
