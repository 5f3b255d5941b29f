/*
 * Lazily created singleton that sends a single-permission request through a helper fragment
 * attached to the caller. Each of the four overloads looks for the helper under TAG_PERMISSION in
 * the matching fragment manager (support or framework, activity or child). If none is found it
 * adds a new one, forces the add to finish, and then calls requestMyPermissions so the result
 * comes back through the callback. A null host throws a plain Exception before anything is
 * attached.
 */
package com.talsaro.sdkpubliclib.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class PermissionManager {
    private static final String TAG_PERMISSION = "TAG_PERMISSION";

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return SingletonHolder.PERMISSION_MANAGER;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is built
     * lazily and exactly once, with class loading giving thread safety.
     */
    private static class SingletonHolder {
        private static final PermissionManager PERMISSION_MANAGER = new PermissionManager();
    }

    /**
     * 权限申请
     *
     * @param activity
     * @param permission
     * @param permissionCallBack
     */
    public void requestPermissions(FragmentActivity activity, String permission, PermissionCallBack permissionCallBack) throws Exception {
        if (null == activity)
            throw new Exception();

        // The cast expects whatever sits under TAG_PERMISSION to be a PermissionFragment; another
        // fragment type under that tag would throw ClassCastException.
        PermissionFragment _permissionFragment = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_PERMISSION);
        if (null == _permissionFragment) {
            _permissionFragment = PermissionFragment.newInstance();
            FragmentManager _fragmentManager = activity.getSupportFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, and executePendingTransactions attaches the helper now, before
            // requestMyPermissions runs on it.
            _fragmentManager.beginTransaction().add(_permissionFragment, TAG_PERMISSION).commitAllowingStateLoss();
            _fragmentManager.executePendingTransactions();
        }
        // Reusing a helper found by tag means repeat calls share one fragment, whose stored
        // callback is replaced each time.
        _permissionFragment.requestMyPermissions(new String[]{permission}, permissionCallBack);
    }

    public void requestPermissions(Activity activity, String permission, PermissionCallBack permissionCallBack) throws Exception {
        if (null == activity)
            throw new Exception();
        // Framework-activity path paired with PermissionFragmentForapp; it uses the same tag
        // string, but in a separate manager from the support path.
        PermissionFragmentForapp _permissionFragment = (PermissionFragmentForapp) activity.getFragmentManager().findFragmentByTag(TAG_PERMISSION);
        if (null == _permissionFragment) {
            _permissionFragment = PermissionFragmentForapp.newInstance();
            android.app.FragmentManager _fragmentManager = activity.getFragmentManager();
            _fragmentManager.beginTransaction().add(_permissionFragment, TAG_PERMISSION).commitAllowingStateLoss();
            _fragmentManager.executePendingTransactions();
        }
        _permissionFragment.requestMyPermissions(new String[]{permission}, permissionCallBack);
    }

    /**
     * 权限申请
     *
     * @param fragment
     * @param permission
     * @param permissionCallBack
     */
    public void requestPermissions(Fragment fragment, String permission, PermissionCallBack permissionCallBack) throws Exception {
        if (null == fragment)
            throw new Exception();
        // The child manager ties the helper to this fragment, so separate fragments each get their
        // own helper.
        PermissionFragment _permissionFragment = (PermissionFragment) fragment.getChildFragmentManager().findFragmentByTag(TAG_PERMISSION);
        if (null == _permissionFragment) {
            _permissionFragment = PermissionFragment.newInstance();
            FragmentManager _fragmentManager = fragment.getChildFragmentManager();
            _fragmentManager.beginTransaction().add(_permissionFragment, TAG_PERMISSION).commitAllowingStateLoss();
            _fragmentManager.executePendingTransactions();
        }
        _permissionFragment.requestMyPermissions(new String[]{permission}, permissionCallBack);
    }

    /**
     * getChildFragmentManager on framework fragments needs API 17, hence the annotation.
     */
    @TargetApi(17)
    public void requestPermissions(android.app.Fragment fragment, String permission, PermissionCallBack permissionCallBack) throws Exception {
        if (null == fragment)
            throw new Exception();
        PermissionFragmentForapp _permissionFragment = (PermissionFragmentForapp) fragment.getChildFragmentManager().findFragmentByTag(TAG_PERMISSION);
        if (null == _permissionFragment) {
            _permissionFragment = PermissionFragmentForapp.newInstance();
            android.app.FragmentManager _fragmentManager = fragment.getChildFragmentManager();
            _fragmentManager.beginTransaction().add(_permissionFragment, TAG_PERMISSION).commitAllowingStateLoss();
            _fragmentManager.executePendingTransactions();
        }
        _permissionFragment.requestMyPermissions(new String[]{permission}, permissionCallBack);
    }
}
