/*
 * Turns DDL text into generated source strings. get picks a parser for the DBType, the parser
 * yields Table models, and generator fills JavaTemplate text templates for each table. Every
 * %{...} placeholder is swapped with String.replace, which replaces every occurrence, using
 * package names, class names, author and column data. SQLConfig decides both which pieces to build
 * and how (Lombok, JsonFormat, boxing), so it must be supplied through the three-argument
 * constructor before generator runs.
 */
package net.torrilor.idea.plugin.fun.sql;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.torrilor.idea.plugin.common.ConfigTemplat;
import net.torrilor.idea.plugin.fun.sql.model.Column;
import net.torrilor.idea.plugin.fun.sql.model.Table;
import net.torrilor.idea.plugin.templates.JavaTemplate;
import net.torrilor.idea.plugin.util.ForEachUtils;
import net.torrilor.idea.plugin.util.SQLUtil;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang.StringUtils;

public class AutoGenerator {


    private String ddlText ;
    private DBType dbType ;
    /**
     * Read by generator and every template step; it supplies the on/off flags, the base package
     * and the author.
     */
    private SQLConfig config ;

    public AutoGenerator(String ddlText, DBType dbType) {
        this.ddlText = ddlText;
        this.dbType = dbType;
    }

    public AutoGenerator(String ddlText, DBType dbType, SQLConfig config) {
        this.ddlText = ddlText;
        this.dbType = dbType;
        this.config = config;
    }

    /**
     * 自动生成表实体 dao xml controller server
     * @return
     */
    public List<JSONObject> generator(){
        // Each parsed table yields one JSONObject holding only the keys whose flag is on
        // (tableInfo, daoInfo, serviceInfo, controllerInfo, xmlInfo). With every flag off, an
        // empty object is still added.
        List<JSONObject> list = Lists.newArrayList();
        IDdlParse parse = this.get(dbType);
        List<Table> tableList = parse.parse(ddlText);
        // A null or empty parse result skips the loop and returns an empty list.
        if(CollectionUtils.isNotEmpty(tableList)){
            tableList.forEach(table -> {
                JSONObject object = new JSONObject();
                if(this.config.isGeneratorBean()) object.put("tableInfo",generatorBean(table));
                if(this.config.isGeneratorDao()) object.put("daoInfo",generatorMapper(table));
                if(this.config.isGeneratorService()) object.put("serviceInfo",generatorService(table));
                if(this.config.isGeneratorController()) object.put("controllerInfo",generatorController(table));
                if(this.config.isGeneratorXml()) object.put("xmlInfo",generatorXml(table));
                list.add(object);
            });
        }
        return list ;
    }

    private Map<String, Object> buildData() {

        return null ;
    }

    private String generatorXml(Table table) {
        String sqlXml = JavaTemplate.SQLXml() ;
        // %{entity} gets the bean package plus the table class name, and %{dao} gets the DAO
        // package plus the suffixed DAO class name.
        sqlXml = sqlXml.replace("%{entity}",getPackageName(SQLConfig.StructureEnum.BEAN,config)+"."+table.getTableJavaName()) ;
        sqlXml = sqlXml.replace("%{dao}",getPackageName(SQLConfig.StructureEnum.DAO,config)+"."+generatorName(SQLConfig.StructureEnum.DAO,table.getTableJavaName())) ;
        sqlXml = sqlXml.replace("%{BaseResultMap}",generatorBaseResultMap(table.getColumnList())) ;

        // Raw column names are joined by commas, e.g. id, name, create_time give
        // id,name,create_time.
        String columns = table.getColumnList().stream().map(column -> column.getColumnName()).collect(Collectors.joining(","));
        sqlXml = sqlXml.replace("%{Base_Column_List}",columns) ;


        return sqlXml ;
    }

    /**
     * Each column becomes one tab-indented line mapping the column name, jdbcType and
     * getColumnJavaNameCase property. An empty or null list yields an empty string.
     */
    private String generatorBaseResultMap(List<Column> columnList) {
        StringBuilder sb = new StringBuilder();
        if(CollectionUtils.isNotEmpty(columnList)){
            ForEachUtils.forEach(0,columnList,(index,column) -> {
                // The column passed with index 0 is emitted as <id> and every other one as
                // <result>; primary-key definitions in the DDL are not consulted.
                if(index == 0){
                    sb.append("\t\t<id column=\"")
                            .append(column.getColumnName())
                            .append("\" jdbcType=\"")
                            .append(column.getJdbcType()).append("\" property=\"")
                            .append(column.getColumnJavaNameCase()).append("\" />\n") ;
                }else{
                    sb.append("\t\t<result column=\"")
                            .append(column.getColumnName())
                            .append("\" jdbcType=\"")
                            .append(column.getJdbcType()).append("\" property=\"")
                            .append(column.getColumnJavaNameCase()).append("\" />\n") ;
                }

            });
        }
        return sb.toString() ;
    }

    private String generatorController(Table table) {
        // Controller, service and mapper templates each get the same three substitutions: suffixed
        // class name, the package for that layer, and author.
        String sqlController = JavaTemplate.SQLController() ;

        sqlController = sqlController.replace("%{modelName}",generatorName(SQLConfig.StructureEnum.CONTROLLER,table.getTableJavaName())) ;
        sqlController = sqlController.replace("%{modelPachage}",getPackageName(SQLConfig.StructureEnum.CONTROLLER,config)) ;
        sqlController = sqlController.replace("%{author}",config.getAuthor()) ;

        return sqlController ;
    }

    private String generatorService(Table table) {
        String sqlService = JavaTemplate.SQLService() ;

        sqlService = sqlService.replace("%{modelName}",generatorName(SQLConfig.StructureEnum.SERVICE,table.getTableJavaName())) ;
        sqlService = sqlService.replace("%{modelPachage}",getPackageName(SQLConfig.StructureEnum.SERVICE,config)) ;
        sqlService = sqlService.replace("%{author}",config.getAuthor()) ;


        return sqlService ;
    }

    private String generatorMapper(Table table) {
        String sqlMapper = JavaTemplate.SQLMapper() ;

        // The name and package both use the DAO layer, matching the %{dao} reference built in
        // generatorXml.
        sqlMapper = sqlMapper.replace("%{modelName}",generatorName(SQLConfig.StructureEnum.DAO,table.getTableJavaName())) ;
        sqlMapper = sqlMapper.replace("%{modelPachage}",getPackageName(SQLConfig.StructureEnum.DAO,config)) ;
        sqlMapper = sqlMapper.replace("%{author}",config.getAuthor()) ;

        return sqlMapper ;
    }

    private String generatorBean(Table table) {
        String sqlBean = JavaTemplate.SQLBean() ;

        sqlBean = sqlBean.replace("%{modelPachage}",getPackageName(SQLConfig.StructureEnum.BEAN,config)) ;
        sqlBean = sqlBean.replace("%{author}",config.getAuthor()) ;
        sqlBean = sqlBean.replace("%{modelName}",table.getTableJavaName()) ;
        // Accessors are built for every column up front but are inserted only when Lombok @Data is
        // off.
        StringBuilder setGet = new StringBuilder() ;
        table.getColumnList().forEach(column -> {
            setGet.append(this.createSetter(column,config)) ;
            setGet.append(this.createGetter(column,config)) ;
        });
        // generateFields and the Lombok branch both add to this set, so the %{import} replacement
        // has to come after both.
        Set<String> importPackages = table.getImportPackages() ;
        sqlBean = sqlBean.replace("%{modelAttribute}",generateFields(table.getColumnList(), importPackages)) ;
        if(this.config.isLombokData()){
            sqlBean = sqlBean.replace("%{data}","@Data") ;
            importPackages.add("lombok.Data") ;
        }else{
            sqlBean = sqlBean.replace("%{data}","") ;
            sqlBean = sqlBean.replace("%{modelGetterSetter}",setGet.toString()) ;
        }
        // Collecting to a Set leaves the import order unfixed. Joining with a semicolon and
        // newline, then appending a final semicolon, turns {java.util.Date, lombok.Data} into two
        // import lines in either order; an empty set gives a lone semicolon.
        Set<String> collect = importPackages.stream().map(importPackage -> "import ".concat(importPackage)).collect(Collectors.toSet())  ;
        sqlBean = sqlBean.replace("%{import}",StringUtils.join(collect,";\n").concat(";")) ;

        return sqlBean ;
    }

    private String generateFields(List<Column> columns, Set<String> importPackages) {
        StringBuilder builder = new StringBuilder() ;
        columns.forEach(column -> {
            // With useJsonFormat on, date-like fields get a Jackson @JsonFormat line fixed to
            // yyyy-MM-dd HH:mm:ss in GMT+8, and that import is recorded.
            if(this.config.isUseJsonFormat() && instanceofTime(column.getSimpleJavaType())){
                builder.append("\t@JsonFormat(pattern = \"yyyy-MM-dd HH:mm:ss\", timezone = \"GMT+8\")").append("\n") ;
                importPackages.add("com.fasterxml.jackson.annotation.JsonFormat") ;
            }
            builder.append("\tprivate ").append(column.getSimpleJavaType()).append(" ").append(column.getColumnJavaNameCase()).append(";\n") ;
        });
        return  builder.toString() ;
    }

    /**
     * A substring test on the simple type name, so Date, LocalDate and LocalDateTime all match.
     */
    private boolean instanceofTime(String time){
        return time.contains("Date") || time.contains("LocalDate");
    }

    public IDdlParse get(DBType dbType){
        // Only MYSQL has a parser and any other value throws IllegalArgumentException; a null
        // dbType fails in the switch with NullPointerException.
        switch (dbType){
            case MYSQL: return new MysqlDdlParse() ;
            default:throw new IllegalArgumentException("没有找到ddl解析器") ;
        }
    }

    public String createSetter(Column column, ConfigTemplat config){
        // With java name UserName and case name userName, this gives a tab-indented public void
        // setUserName (T userName){ whose body is this.userName=userName;. T is the simple type
        // after SQLUtil.boxOrNot.
        StringBuilder sb = new StringBuilder() ;
        String propertyName = column.getColumnJavaNameCase();
        String paramType = column.getSimpleJavaType();
        sb.append("\tpublic void ").append("set" + column.getColumnJavaName());
        sb.append(" (" + SQLUtil.boxOrNot(paramType, config)).append( " " + propertyName).append(")");
        sb.append("{\n");
        sb.append("\t\t").append("this." + propertyName).append("=" + propertyName).append(";\n");
        sb.append("\t}\n");

        return sb.toString();
    }


    private String createGetter(Column column,ConfigTemplat config){
        // Uses the same boxOrNot type as createSetter, so each getter and setter pair agree on the
        // type.
        StringBuilder sb = new StringBuilder() ;
        String propertyName = column.getColumnJavaNameCase();
        String paramType = column.getSimpleJavaType();
        sb.append("\tpublic ") .append(SQLUtil.boxOrNot(paramType, config))
                .append( " get" + column.getColumnJavaName());
        sb.append("()");
        sb.append("{\n");
        sb.append("\t\t").append("return " + propertyName).append(";\n");
        sb.append("\t}\n");

        return sb.toString();
    }

    /**
     * Joins the base package and the layer's getName() with a dot, e.g. base com.demo and layer
     * name x give com.demo.x.
     */
    private String getPackageName(SQLConfig.StructureEnum structureEnum,ConfigTemplat config){
        return config.getPackageName() + "." + structureEnum.getName() ;
    }

    /**
     * Appends the layer's getModuleName() suffix to the table's class name, e.g. User plus suffix
     * S gives UserS.
     */
    private String generatorName(SQLConfig.StructureEnum structureEnum,String moduleName){
        return moduleName + structureEnum.getModuleName() ;
    }

}
