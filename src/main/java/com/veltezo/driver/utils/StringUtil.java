package com.veltezo.driver.utils;

/**
 * Provide methods to control strings.
 */
public class StringUtil {

    /**
     * Check if a string is blank or not.
     * @param sourceString the source string to check.
     * @return true if the string is null or blank,false otherwise.
     */
    public static boolean isBlank(String sourceString) {
        return (sourceString == null) || sourceString.trim().equals("");
    }

}
