/*
 * Constants naming the package and the simple class name of the module table implementation.
 */
package com.module;

/**
 * 模块表实现类的位置，ModuleFactory.loadModuleImpl()据此反射加载
 */
public class ModuleConfig {
    public static final String IMPL_PACKAGE = "com.module";
    public static final String IMPL_CLASS = "ModuleTable";
}
