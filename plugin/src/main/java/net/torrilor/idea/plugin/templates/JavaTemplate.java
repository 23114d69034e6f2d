/*
 * Holds source templates for generated code: Java entity, service, mapper and controller types
 * plus a MyBatis mapper XML file. Each method returns a string in which %{name} markers stand for
 * the package, author line, type name, imports, fields and accessors, to be filled in by the
 * caller.
 */
package net.torrilor.idea.plugin.templates;

public class JavaTemplate {

    /**
     * %{import}, %{data}, %{modelAttribute} and %{modelGetterSetter} each take a whole line, so
     * the text put in their place must carry its own indentation and line breaks.
     */
    public static String normalBean(){
        return "package %{modelPachage};\n" +
        "%{import}\n" +
        "\n" +
        "/**\n" +
        " * %{author}\n" +
        " */\n" +
        "%{data}\n" +
        "public class %{modelName} {\n" +
        "\n" +
		"%{modelAttribute}\n" +
        "\n" +
		"%{modelGetterSetter}\n" +
        "}\n";
    }

    /**
     * Returns exactly the same text as normalBean.
     */
    public static String SQLBean(){
        return "package %{modelPachage};\n" +
                "%{import}\n" +
                "\n" +
                "/**\n" +
                " * %{author}\n" +
                " */\n" +
                "%{data}\n" +
                "public class %{modelName} {\n" +
                "\n" +
                "%{modelAttribute}\n" +
                "\n" +
                "%{modelGetterSetter}\n" +
                "}\n";
    }

    public static String SQLService(){
        return "package %{modelPachage};\n" +
                "import org.springframework.stereotype.Service;\n" +
                "\n" +
                "/**\n" +
                " * %{author}\n" +
                " */\n" +
                "@Service\n" +
                "public class %{modelName} {\n" +
                "\n" +
                "\n" +
                "}\n";
    }

    public static String SQLMapper(){
        return "package %{modelPachage};\n" +
                "import org.apache.ibatis.annotations.Mapper;\n" +
                "\n" +
                "/**\n" +
                " * %{author}\n" +
                " */\n" +
                "@Mapper\n" +
                "public interface %{modelName} {\n" +
                "\n" +
                "}\n";
    }

    public static String SQLController(){
        return "package %{modelPachage};\n" +
                "import org.springframework.web.bind.annotation.RequestMapping;\n" +
                "import org.springframework.web.bind.annotation.RestController;\n" +
                "\n" +
                "/**\n" +
                " * %{author}\n" +
                " */\n" +
                "@RestController\n" +
                "@RequestMapping()\n" +
                "public class %{modelName} {\n" +
                "\n" +
                "\n" +
                "}\n";
    }

    /**
     * %{dao} fills the mapper namespace and %{entity} the result type; %{BaseResultMap} starts at
     * column zero, so its rows bring their own tabs, while %{Base_Column_List} follows two tabs.
     */
    public static String SQLXml() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\" \"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">\n" +
                "<mapper namespace=\"%{dao}\">\n" +
                "\n" +
                "\t<resultMap id=\"BaseResultMap\" type=\"%{entity}\">\n" +
                "%{BaseResultMap}\n" +
                "\t</resultMap>\n" +
                "\n" +
                "\t<sql id=\"Base_Column_List\">\n" +
                "\t\t%{Base_Column_List}\n" +
                "\t</sql>\n" +
                "\n" +
                "</mapper>";
    }
}
