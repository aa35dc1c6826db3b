/*
 * Upload reply shape with a success flag, string data, a message and a code.
 */
package com.veltezo.driver.module;

public class FaceAccessUploadOutput {
    public boolean success;
    public String data;
    public String msg;
    public int code;
}
