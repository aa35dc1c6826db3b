/*
 * Constants naming the package and the simple class name of the router table implementation.
 */
package com.router;

/**
 * 路由表实现类的位置，Router.loadRouterImpl()据此反射加载
 */
public class RouterConfig {
    public static final String IMPL_PACKAGE = "com.router";
    public static final String IMPL_CLASS = "RouterTable";
}
