/*
 * Receives each permission's outcome: granted, denied, or denied without further asking.
 */
package com.talsaro.sdkpubliclib.permission;

/**
 * 权限申请结果：同意、拒绝、拒绝且不再提示
 */
public interface PermissionCallBack {

    void accept(String permission);

    void reject(String permission);

    void alwaysReject(String permission);
}
