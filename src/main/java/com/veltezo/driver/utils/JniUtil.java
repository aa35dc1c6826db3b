package com.veltezo.driver.utils;

public class JniUtil {

    // Loads the 'native-lib' library when this class is first used.
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public static  native String getKeyPathOne();
    public static native String getKeyPathTwo();
}
