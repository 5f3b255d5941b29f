/*
 * Framework Fragment that asks the system for runtime permissions and reports each result through
 * a PermissionCallBack. requestMyPermissions stores the callback and starts the request. The
 * system later calls onRequestPermissionsResult, which walks the results in order and calls
 * accept, reject or alwaysReject once per permission. The callback lives in a single field, so a
 * second request replaces the listener of one still pending.
 */
package com.talsaro.sdkpubliclib.permission;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Arrays;
import java.util.Random;

/**
 * 申请权限的工具类
 */
public class PermissionFragmentForapp extends Fragment {

    private PermissionCallBack permissionCallBack;

    public static PermissionFragmentForapp newInstance() {
        return new PermissionFragmentForapp();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestMyPermissions(@NonNull String[] permissions, PermissionCallBack permissionCallBack) {
        this.permissionCallBack = permissionCallBack;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code is random in 0–254 and the result handler never checks it, so every
            // result reaching this fragment goes to the current callback; below API 23 nothing is
            // requested and no callback runs.
            requestPermissions(permissions, new Random().nextInt(255));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("wzc", "requestCode = " + requestCode
                + "permissions = " + Arrays.toString(permissions)
                + "grantResults = " + Arrays.toString(grantResults));

        // permissions[i] is read with the grantResults index, so the two arrays are expected to
        // line up one to one.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//同意
                if (permissionCallBack != null)
                    permissionCallBack.accept(permissions[i]);
            } else {//权限拒绝了
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // After a denial, no rationale to show means the user asked not to be prompted
                    // again, so alwaysReject fires instead of reject.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {//拒绝且不再提示
                        if (permissionCallBack != null)
                            permissionCallBack.alwaysReject(permissions[i]);
                    } else {//拒绝
                        if (permissionCallBack != null)
                            permissionCallBack.reject(permissions[i]);
                    }
                }
            }
        }
    }
}
