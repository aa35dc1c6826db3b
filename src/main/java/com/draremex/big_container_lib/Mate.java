/*
 * Serializable list item for BigContainerLayout: its tid selects the module view that displays the
 * modul payload.
 */
package com.draremex.big_container_lib;

import java.io.Serializable;

public class Mate implements Serializable {
    /**
     * 对应元数据的封装类型
     **/
    public String tid;
    //保存传入模块的父容器所需的数据
    public String divider;
    //模块传入的原始数据
    public Serializable modul;
}
