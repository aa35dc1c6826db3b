/*
 * Static helpers that read device information: whether the SIM is Chinese, the ANDROID_ID, and the
 * first non-loopback IPv4 address. Each returns false or an empty string instead of null.
 */
package com.veltezo.driver.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 是否是中国的手机卡：SIM卡国家码为cn，或运营商编码以460开头
     */
    public static boolean isChinaSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        String iso = tm.getSimCountryIso();
        String operator = tm.getSimOperator();
        // A null iso is safe because equalsIgnoreCase is called on the literal; an operator such
        // as "46001" matches by its prefix.
        return "cn".equalsIgnoreCase(iso) || (operator != null && operator.startsWith("460"));
    }

    /**
     * 设备标识，取ANDROID_ID(无需权限)
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 本机IPv4地址，取不到时返回空串
     */
    public static String getClientIp(Context context) {
        try {
            // Interfaces and addresses are walked in enumeration order and the first match wins,
            // not a particular network type; a null enumeration throws inside the try and also
            // yields the empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("DeviceUtils", e.getMessage());
        }
        return "";
    }
}
