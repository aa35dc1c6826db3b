/*
 * Contract for a lookup from route key to activity class name, filled by init.
 */
package com.router;

/**
 * 路由表：路由key到页面类名
 */
public interface RouterRegistry {
    void init();

    String getClassNameByPath(String path);
}
