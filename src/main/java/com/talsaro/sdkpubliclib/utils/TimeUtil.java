/*
 * Static helpers for the current time: Unix seconds, and GMT+8 timestamps formatted at second,
 * minute, hour or day precision. There are also checks for whether a yyyy-MM-dd date is today or
 * yesterday. Those checks parse through getDateFormat and compare year and day-of-year using
 * Calendar in the device's default zone, not GMT+8.
 */
package com.talsaro.sdkpubliclib.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class TimeUtil {

    /**
     * Integer division drops the milliseconds, e.g. 1700000000999 ms gives 1700000000.
     */
    public static long unixTime(){
        try {
            return System.currentTimeMillis() / 1000;
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return 19970701;
        }
    }

    public static String unixTimeString(){
        try {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return "19970701";
        }
    }

    public static String now() {
        // Uses the fixed GMT+8 zone ("Etc/GMT-8": tz ids invert the sign), so the result does not
        // depend on the device zone. The
        // pattern gives year-month-day-hour-minute-second joined by hyphens.
        Time t = new Time("Etc/GMT-8");
        t.setToNow(); // 取得系统时间。
        return t.format("%Y-%m-%d-%H-%M-%S");
    }

    /**
     * Same GMT+8 clock as now, but with a space between date and time and colons between the time
     * fields.
     */
    public static String nowYYDDMM() {
        Time t = new Time("Etc/GMT-8");
        t.setToNow(); // 取得系统时间。
        return t.format("%Y-%m-%d %H:%M:%S");
    }

    /**
     * nowMinute, nowHour and nowDay shorten the hyphen pattern of now one field at a time.
     */
    public static String nowMinute(){
        Time t = new Time("Etc/GMT-8");
        t.setToNow(); // 取得系统时间。
        return t.format("%Y-%m-%d-%H-%M");
    }

    public static String nowHour(){
        Time t = new Time("Etc/GMT-8");
        t.setToNow(); // 取得系统时间。
        return t.format("%Y-%m-%d-%H");
    }

    public static String nowDay(){
        Time t = new Time("Etc/GMT-8");
        t.setToNow(); // 取得系统时间。
        return t.format("%Y-%m-%d");
    }

    /**
     * Text not matching yyyy-MM-dd throws ParseException to the caller; parse is lenient and reads
     * only a leading date, so a month of 13 rolls into the next year and trailing text is ignored.
     */
    public static boolean isToday(String day) throws ParseException {
        boolean b = false;
        Calendar today = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        today.setTime(now);

        Calendar date = Calendar.getInstance();
        date.setTime(getDateFormat().parse(day));
        // Comparing the year first stops the same day-of-year in another year from matching.
        if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            int diffDay = date.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                b = true;
            }
        }
        return b;
    }

    public static SimpleDateFormat getDateFormat() {
        // The ThreadLocal is created anew on each call, so its get is null every time and each
        // call builds and returns its own SimpleDateFormat.
        ThreadLocal<SimpleDateFormat> df = new ThreadLocal<SimpleDateFormat>();
        if (df.get() == null) {
            df.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return df.get();
    }

    /**
     * 判断是否是昨天
     * */
    public static boolean isYesterday(String day){
        boolean b = false;
        Calendar today = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        today.setTime(now);
        Calendar date = Calendar.getInstance();
        try{
            date.setTime(getDateFormat().parse(day));
            // Yesterday means the same year and day-of-year as today less one day, so it holds
            // across a new year too. Parse errors are caught and give false.
            today.add(Calendar.DAY_OF_YEAR, -1);
            if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                int diffDay = date.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);

                if (diffDay == 0) {
                    b = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return b;
    }


}
