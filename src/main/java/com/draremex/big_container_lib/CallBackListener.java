/*
 * Event callback that receives an action id and any number of arguments of type T.
 */
package com.draremex.big_container_lib;

/**
 * 事件回调监听
 */
public interface CallBackListener<T> {
    void onCallBack(int actionId, T... args);
}
