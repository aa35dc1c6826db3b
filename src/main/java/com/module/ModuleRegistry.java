/*
 * Contract for a lookup from template tid to module class name, filled by init.
 */
package com.module;

/**
 * 模块表：模板tid到模块类名
 */
public interface ModuleRegistry {
    void init();

    String getPkg(String tid);
}
