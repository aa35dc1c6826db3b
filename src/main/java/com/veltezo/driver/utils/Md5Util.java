package com.veltezo.driver.utils;

import java.security.MessageDigest;

/**
 * md5 utility to create hashed information
 */
public class Md5Util {

    /**
     * Use MD5 to hash the passed in text
     * @param text the passed in text
     * @return hex string of the hash, or null on failure
     */
    public static String md5(String text) {
        if (text != null) {
            try {
                StringBuffer md5Info = new StringBuffer();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(text.getBytes("UTF-8"));
                byte[] md = md5.digest();
                int digital;
                for (int i = 0; i < md.length; i++) {
                    digital = md[i];
                    if (digital < 0) digital += 256;
                    if (digital < 16) md5Info.append("0");
                    md5Info.append(Integer.toHexString(digital));
                }
                return md5Info.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
