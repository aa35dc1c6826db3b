/*
 * Contract for a BigContainerLayout module view: the holder calls setModule, then fillModule, then
 * addCallBackListener with the callback matching getTid.
 */
package com.draremex.big_container_lib;

public interface ModuleView<T extends Mate> {

    /**
     * 模块的基本信息的id
     * @return
     */
    String getTid();

    /**
     * 模块的数据接口
     * @param mate
     */
    void setModule(T mate);

    /**\
     * 模块填充接口，用于将数据填充到界面
     */
    void fillModule();

    /***
     * 模块回调接口，用于点击事件的反馈
     */
    void addCallBackListener(ModuleCallBack moduleCallBack);
}
