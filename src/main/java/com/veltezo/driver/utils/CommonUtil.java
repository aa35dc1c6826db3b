package com.veltezo.driver.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.draremex.router.Router;
import com.veltezo.driver.R;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.view.CommonAlertDialog;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provide common help functions.
 */
public class CommonUtil {

    static String TAG = "ExtendUtil";

    /**
     * Get the current application version name.
     * @param context the context to get current app version code.
     * @return the current application version name.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        } catch (RuntimeException e) {
            // do nothing
        }
        return version;
    }

    public static String getCountryCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    /**
     * Convert dp to pixel according to the phone device.
     * @param context the application context, normally the activity that want to show a view.
     * @param dpValue a value in dp (dp represents density-independent pixels) to transform into pixel.
     * @return target value in pixel which is calculate from the dp value and the phone device property.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Build a {@link com.veltezo.driver.view.CommonAlertDialog} according to incoming text and listener of button.
     * @param context the context of current activity.
     * @param title the title text of alert dialog.
     * @param message the content message of alert dialog.
     * @param leftText content of button on the left side of the dialog.
     * @param rightText content of button on the right side of the dialog.
     * @param leftListener listener of button on the left side of the dialog.
     * @param rightListener listener of button on the right side of the dialog.
     * @return a {@link com.veltezo.driver.view.CommonAlertDialog}.
     */
    public static CommonAlertDialog buildConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                       CharSequence leftText, CharSequence rightText,
                                                       DialogInterface.OnClickListener leftListener,
                                                       DialogInterface.OnClickListener rightListener) {

        return CommonAlertDialog.create(context)
                .setTitleText(title)
                .setMessage(message)
                .setLeftButton(leftText)
                .setRightButton(rightText)
                .setLeftListener(leftListener)
                .setRightListener(rightListener);
    }

    /**
     * Make a tel call manually.
     * @param activity activity for starting intent.
     * @param phone the phone number to dial.
     */
    public static void callPhone(Activity activity, String phone) {
        try {
            if (!StringUtil.isBlank(phone)) {
                Uri uri = Uri.parse("tel:" + phone);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtils.showToast(activity, activity.getString(R.string.error_no_dial_page));
            LogUtil.error(TAG, e.getMessage());
        }
    }

    /**
     * Check if a {@link List} is empty or null.
     * @param list the given list to check.
     * @return true if the given list is null or empty, false otherwise.
     */
    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Open a web page.
     * @param context android context.
     * @param url the request url.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Get the name of a running process with appoint process id.
     * @param context android context.
     * @param pid target process id.
     * @return the name of a running process with appoint process id.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return "";
        }

        for (ActivityManager.RunningAppProcessInfo processInfo: processInfoList) {
            if (processInfo != null && processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    /**
     * Hash the text with MD5 twice.
     *
     * @param text the original text.
     * @return md5 code.
     */
    public static String md5Twice(String text) {
        for (int i = 0; i < 2; i++) {
            text = Md5Util.md5(text);
        }
        return text;
    }

    public static void reserved(Context context) {
        Router.getInstance().setRouterKey("back_door").setRequestCode(10000).navigate(context);
    }

    /**
     * Get the description of a specific bus type.
     *
     * @param context android context.
     * @param type    bus type. 1:airport pick up;2:airport drop off;3:city bus;4:intercity bus;5:point to point.
     * @return a string that describe a speficic bus type.
     */
    public static String getBusTypeName(Context context, int type) {
        String name = "";
        switch (type) {
            case 1:
                name = context.getResources().getString(R.string.airport_pickup);
                break;

            case 2:
                name = context.getResources().getString(R.string.airport_drop_off);
                break;

            case 3:
                name = context.getResources().getString(R.string.city_bus);
                break;

            case 4:
                name = context.getResources().getString(R.string.ambitus_bus);
                break;

            case 5:
                name = context.getResources().getString(R.string.point_to_point);
                break;

            default:
                break;
        }
        return name;
    }

    /**
     * Get the order title depending on the data of a specific order.
     *
     * @param context android context.
     * @param data    the data of a specific order.
     * @return the order title.
     */
    public static String getOrderTitle(Context context, OrderDetailBean data) {
        String title = "";
        switch (data.orderType) {
            case 1:
            case 2:
                if (!StringUtil.isBlank(data.flightNo)) {
                    title = context.getResources().getString(R.string.pick_order_title_content, data.flightNo);
                }
                break;

            case 3:
            case 4:
                if (!"0".equals(data.duration)) {
                    title = context.getResources().getString(R.string.bus_order_title_content, data.duration);
                }
                break;

            default:
                break;
        }
        return title;
    }

    /**
     * Get background resource id depending on the order type of a specific order.
     *
     * @param orderType the order type of a specific order.
     * @return background resource id.
     */
    public static int getBackgroundRes(int orderType) {
        if (orderType == 1 || orderType == 2) {
            return R.drawable.bg_green_1dp;
        } else {
            return R.drawable.bg_blue_1dp;
        }
    }

    /**
     * Get color resource id depending on the status of a specific order.
     *
     * @param status the status of a specific order.
     * @return color resource id.
     */
    public static int getStatusColor(String status) {
        int color = 0;
        if (!StringUtil.isBlank(status)) {
            switch (status) {
                case "OS0002":
                    color = R.color.green_2dbb55;
                    break;

                case "OS0003":
                case "OS0004":
                case "OS0005":
                case "OS0006":
                    color = R.color.orange_ff7733;
                    break;

                case "OS0009":
                    color = R.color.gray_203040_alpha;
                    break;

            }
        }
        return color;
    }

    /**
     * Check if a string is a mobile phone number or not.
     * @param mobiles
     * @return boolean
     */
    public static boolean isMobileNumber(String mobiles) {
        if (mobiles == null) {
            return false;
        }
        Pattern p = Pattern.compile("^1[3-9][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
