/*
 * Generic wrapper for a server reply: a success flag, business error code and message, a typed
 * payload and untyped error data.
 */
package com.veltezo.driver.module;

/**
 * <p>服务器标准返回的数据格式类型
 */
public class BaseResponse<T> {
    /**
     * 是否成功
     */
    public boolean success;
    /**
     * 业务错误码
     */
    public int errorCode;
    /**
     * 业务信息
     */
    public String msg;
    /**
     * 业务数据
     */
    public T data;
    /**
     * 错误数据
     */
    public Object errorData;

    @Override
    public String toString() {
        StringBuffer sbf = new StringBuffer();
        sbf.append("success:").append(success);
        sbf.append("errorcode:").append(errorCode);
        sbf.append("msg:").append(msg);
        // A null payload or null error data prints as empty text rather than "null"; each label
        // follows the previous value directly, with no separator.
        sbf.append("data:").append(data == null ? "" : data.toString());
        sbf.append("errorData:").append(errorData == null ? "" : errorData.toString());
        return sbf.toString();
    }
}
