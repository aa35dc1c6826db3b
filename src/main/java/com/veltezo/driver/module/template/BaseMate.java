/*
 * Shared row data for template modules: title, subtitle and tips on top of the library Mate.
 */
package com.veltezo.driver.module.template;

import com.draremex.big_container_lib.Mate;

/**
 * 模板通用数据：标题、副标题、提示
 */
public class BaseMate extends Mate {
    public String title;
    public String subtitle;
    public String tips;
}
