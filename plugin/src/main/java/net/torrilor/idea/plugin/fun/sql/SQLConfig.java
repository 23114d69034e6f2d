/*
 * Holds the switches for which layers are generated from DDL, plus the ConfigTemplat settings:
 * base package net.torrilor, the current OS user as author and boxing on. The flags have no
 * setters and are only set by their initializers in this class. StructureEnum pairs each layer's
 * sub-package with the suffix added to the class name.
 */
package net.torrilor.idea.plugin.fun.sql;

import net.torrilor.idea.plugin.common.ConfigTemplat;

/**
 * Chooses what AutoGenerator produces from DDL; by default only the entity, in net.torrilor.entity.
 */
public class SQLConfig extends ConfigTemplat {

    private boolean generatorBean       = true;
    private boolean generatorDao        = false;
    private boolean generatorService    = false;
    private boolean generatorController = false;
    private boolean generatorXml        = false;
    private boolean lombokData          = false;
    private boolean useJsonFormat       = false;

    public SQLConfig() {
        super("net.torrilor", System.getProperty("user.name"), true);
    }

    public boolean isGeneratorBean() {
        return generatorBean;
    }

    public boolean isGeneratorDao() {
        return generatorDao;
    }

    public boolean isGeneratorService() {
        return generatorService;
    }

    public boolean isGeneratorController() {
        return generatorController;
    }

    public boolean isGeneratorXml() {
        return generatorXml;
    }

    public boolean isLombokData() {
        return lombokData;
    }

    public boolean isUseJsonFormat() {
        return useJsonFormat;
    }

    /**
     * Generated layers: name is the sub-package under the base package, moduleName the class name
     * suffix.
     */
    public enum StructureEnum {

        /**
         * For a class name User, BEAN gives User under entity with no suffix, while DAO gives
         * UserMapper under dao.
         */
        BEAN("entity", ""),
        DAO("dao", "Mapper"),
        SERVICE("service", "Service"),
        CONTROLLER("controller", "Controller"),
        ;

        private final String name;
        private final String moduleName;

        StructureEnum(String name, String moduleName) {
            this.name = name;
            this.moduleName = moduleName;
        }

        public String getName() {
            return name;
        }

        public String getModuleName() {
            return moduleName;
        }
    }
}
