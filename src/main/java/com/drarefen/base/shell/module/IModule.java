/*
 * Base for reflectively loaded modules. ModuleFactory calls setModuleName with the module's fully
 * qualified class name immediately after construction.
 */
package com.drarefen.base.shell.module;

public interface IModule {
    public String getModuleName();

    public void setModuleName(String moduleName);
}
