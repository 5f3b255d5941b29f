/*
 * Three enums used as plain tags for payment channels, login outcomes and registration methods;
 * only PayType has logic, turning a name into its constant.
 */
package com.talsaro.sdkpubliclib.cps;

import android.support.annotation.NonNull;

public class CPSType {


    public enum PayType {

        Other,//第三方

        YybPay,
        HuaweiPay,
        XiaomiPay,
        Wechat,
        Alipay,
        Bank;

        /**
         * Exact, case-sensitive name match; an unknown name prints the stack trace and falls back
         * to Other, while a null name still throws from valueOf.
         */
        public static PayType get(@NonNull String field){

            PayType type = Other;
            try{
                type = PayType.valueOf(field);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }
            return type;
        }
    }

    public enum LoginState {
        Success,
        Failure,
        Cancel
    }

    public enum RegisterType {
        mobile,//手机号
        WeChat,//微信
        QQ,//QQ号
        Other,//第三方
    }
}
