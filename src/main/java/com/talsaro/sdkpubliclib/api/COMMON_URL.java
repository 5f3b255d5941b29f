/*
 * Builds each SDK server endpoint once, at class load, by appending a fixed path to the host read
 * from the settings' server entry.
 */
package com.talsaro.sdkpubliclib.api;

/**
 * The SDK server's addresses; the server is a setting.
 */
public class COMMON_URL {

    /**
     * Reading Constants.SETTINGS makes loading this class load the properties file first; a
     * setting S makes API_LOGIN_PHONE equal to S/login/phone.
     */
    public static final String HOST = Constants.SETTINGS.getProperty("server");

    public static final String API_LOGIN = HOST + "/login";
    public static final String API_LOGIN_PHONE = HOST + "/login/phone";
    public static final String API_LOGIN_GUEST = HOST + "/login/guest";
    public static final String API_LOGIN_WX = HOST + "/login/wx";
    public static final String API_LOGIN_TOKEN = HOST + "/login/token";
    public static final String API_LOGIN_CHANNEL = HOST + "/login/channel";
    public static final String API_SEND_CODE = HOST + "/code";
    public static final String API_BIND_PHONE = HOST + "/bind/phone";
    public static final String API_RESET_PWD = HOST + "/password/reset";
    public static final String API_REALNAME = HOST + "/realname";
    public static final String API_PAY = HOST + "/pay";
    public static final String API_BULLETIN = HOST + "/bulletin";
}
