/*
 * Loads the SDK settings from the classpath root when the class loads and exposes values parsed
 * from them.
 */
package com.talsaro.sdkpubliclib.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Constants {

    /** The SDK's settings, shipped with the main code as yd_union_sdk.properties. */
    public static final Properties SETTINGS = new Properties();

    static {
        try {
            InputStream in = Constants.class.getResourceAsStream("/yd_union_sdk.properties");
            SETTINGS.load(in);
            in.close();
        } catch (IOException e) {
            // A read failure makes class loading fail, so any later use of Constants fails as
            // well.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * is_show_dialog is true only when guide_show reads true, case ignored; a missing entry means
     * false.
     */
    public static class Guide_Params {
        /** 引导界面开关 */
        public static boolean is_show_dialog = Boolean.parseBoolean(SETTINGS.getProperty("guide_show"));
    }
}
