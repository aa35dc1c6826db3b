/* 替身(stand-in): 百度地图检索 SDK 的 SearchResult，只带错误码 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error;
}
