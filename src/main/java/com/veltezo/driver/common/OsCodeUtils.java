/*
 * Returns true only for the exact, case-sensitive code OS0006, and false for null or any other
 * value.
 */
package com.veltezo.driver.common;

public class OsCodeUtils {
    public static boolean isSpecialOsCode(String osCode){
        if(osCode==null)return false;
        if(osCode.equals("OS0006")){
            return true;
        }else {
            return false;
        }
    }
}
