/* 替身(stand-in): AgentWeb 库的 WebLifeCycle，页面的生命周期交给网页 */
package com.just.agentweb;

public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
