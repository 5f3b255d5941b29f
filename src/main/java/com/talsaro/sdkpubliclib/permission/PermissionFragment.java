/*
 * Requests runtime permissions from a support Fragment and reports each permission's result to one
 * stored callback. requestMyPermissions stores the callback and asks the system.
 * onRequestPermissionsResult later sorts each grant into accept, reject or alwaysReject, in the
 * order the permissions were asked.
 */
package com.talsaro.sdkpubliclib.permission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.Random;

/**
 * 申请权限的工具类 (support-library twin of PermissionFragmentForapp, for FragmentActivity and
 * support Fragment hosts)
 */
public class PermissionFragment extends Fragment {

    private PermissionCallBack permissionCallBack;

    public static PermissionFragment newInstance() {
        return new PermissionFragment();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestMyPermissions(@NonNull String[] permissions, PermissionCallBack permissionCallBack) {
        this.permissionCallBack = permissionCallBack;
        // Below Android M nothing is requested, so the callback is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code is random in 0 to 254 and is not checked when the result comes
            // back.
            requestPermissions(permissions, new Random().nextInt(255));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            // With no callback stored, the results are dropped.
            if (permissionCallBack == null) {
                return;
            }
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//同意
                permissionCallBack.accept(permissions[i]);
            } else if (!shouldShowRequestPermissionRationale(permissions[i])) {//拒绝且不再提示
                permissionCallBack.alwaysReject(permissions[i]);
            } else {//拒绝
                permissionCallBack.reject(permissions[i]);
            }
        }
    }
}
