/*
 * Exception that carries an integer error code. The code is either one of the local constants
 * below or a server code passed through from the response.
 */
package com.veltezo.driver.net.base;

public class RestException extends Exception {
    public static final int UNKNOWN_ERROR = -1000;
    public static final int CONNECT_ERROR = -1001;
    public static final int CONNECT_TIMEOUT = -1002;
    public static final int HTTPS_ERROR = -1003;
    /**
     * Unlike the four negative local codes, PARSE_ERROR is positive.
     */
    public static final int PARSE_ERROR = 900;

    public int mErrorCode;

    public RestException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public RestException(Throwable cause, int errorCode) {
        super(cause);
        mErrorCode = errorCode;
    }
}
