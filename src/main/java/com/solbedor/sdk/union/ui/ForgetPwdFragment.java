package com.solbedor.sdk.union.ui;

/**
 * 忘记密码: the find-password screen under its other name.
 */
public class ForgetPwdFragment extends ActivityFindpwdFragment {
}
