package com.veltezo.driver.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.veltezo.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility to check permission for Handset (version>=23).
 */

public class PermissionUtil {

    /**
     * Get not granted permissions
     * @param activity current activity
     * @param permissions to be requested
     * @return permission array
     */
    @NonNull
    @TargetApi(Build.VERSION_CODES.M)
    private static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    private static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Whether there is denied permission
     *
     * @param activity    Current activity
     * @param permissions Permission array
     * @return true if there is denied permission
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean hasDeniedPermission(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether need to request permission
     * @param activity current activity
     * @param permissions Permission array
     * @return true if need to request permission
     */
    private static boolean needRequestPermission(Activity activity, String... permissions) {
        return isMarshmallowOrAbove() && hasDeniedPermission(activity, permissions);
    }

    /**
     * Request permissions
     * @param activity    Current activity
     * @param permissions Permissions
     * @param reqCode     Request code to identify by method onRequestPermissionsResult if request permissions finished
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, String[] permissions, int reqCode) {
        if (needRequestPermission(activity, permissions)) {
            List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
            if (!deniedPermissions.isEmpty()) {
                activity.requestPermissions(permissions, reqCode);
            }
        }
    }

    /**
     * Whether all permissions granted
     * Use after calling method onRequestPermissionsResult
     * @param results Grant result
     * @return true if all permissions granted
     */
    public static boolean allGranted(int... results) {
        if (results != null) {
            for (int result : results) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            // 请求被打断时结果为空，算作未授权
            return results.length > 0;
        }
        return true;
    }

    /**
     * Request permissions result
     * @param activity current activity
     * @param requestCode request code
     * @param permissions Permissions
     * @param results Grant result
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] results) {
        if (permissions.length == 0 || results.length == 0) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                // Granted permissions need no tip.
                continue;
            }
            if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                showPermissionTip(activity, permissions[i]);
            }
        }
    }

    private static void showPermissionTip(Activity activity, String permission) {
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                ToastUtils.showToast(activity, activity.getString(R.string.permission_tip3));
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                ToastUtils.showToast(activity, activity.getString(R.string.permission_tip2));
                break;
            case Manifest.permission.READ_PHONE_STATE:
                ToastUtils.showToast(activity, activity.getString(R.string.permission_tip1));
                break;
        }
    }

    /**
     * Whether permission denied
     *
     * @param context    the context to check permission
     * @param permission current permission
     * @return whether permission denied
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        int permissionStatus = ContextCompat.checkSelfPermission(context, permission);
        return permissionStatus == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Check whether location service is enable
     *
     * @param context the context to check location service status
     * @return true if location service is enable
     */
    public static boolean isLocationEnabled(@NonNull Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsEnabled || isNetworkEnabled;
    }
}
