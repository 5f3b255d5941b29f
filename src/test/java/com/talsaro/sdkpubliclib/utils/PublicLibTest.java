/*
 * Checks small helpers of the public library under Robolectric: the pay-type lookup,
 * BasePreference storage and its defaults, and TimeUtil's clock strings and day checks.
 */
package com.talsaro.sdkpubliclib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.talsaro.sdkpubliclib.cps.CPSType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PublicLibTest {

    @Test
    public void payTypeMatchesExactNamesAndFallsBackToOther() {
        // The lookup is case-sensitive. Only the exact constant name matches, and a lower-case
        // spelling falls back to Other.
        assertEquals(CPSType.PayType.Alipay, CPSType.PayType.get("Alipay"));
        assertEquals(CPSType.PayType.Other, CPSType.PayType.get("alipay"));
    }

    @Test
    public void basePreferenceKeepsValuesAndGivesDefaultsForMissingKeys() {
        BasePreference preference = new BasePreference(RuntimeEnvironment.getApplication());
        preference.setString("name", "v");
        preference.setBoolean("flag", true);
        preference.setInt("count", 3);
        // A second instance reads back what the first wrote, so the values are kept outside the
        // object.
        BasePreference again = new BasePreference(RuntimeEnvironment.getApplication());
        assertEquals("v", again.getString("name"));
        assertTrue(again.getBoolean("flag"));
        assertEquals(3, again.getInt("count"));
        // Missing keys give null, false or 0, unless getBoolean is given its own default.
        assertNull(again.getString("missing"));
        assertFalse(again.getBoolean("missing"));
        assertTrue(again.getBoolean("missing", true));
        assertEquals(0, again.getInt("missing"));
    }

    @Test
    public void nowFormatsUseGmt8AndDayChecksUseTheDeviceZone() throws ParseException {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework's clock starts at 1970 here
        // nowDay must equal today's date in GMT+8, whatever zone the test runs in.
        SimpleDateFormat gmt8 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        gmt8.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        assertEquals(gmt8.format(new Date()), TimeUtil.nowDay());
        assertTrue(TimeUtil.now().matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}"));
        assertTrue(TimeUtil.nowYYDDMM().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(TimeUtil.nowMinute().matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}"));
        assertTrue(TimeUtil.nowHour().matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}"));

        String today = TimeUtil.getDateFormat().format(new Date());
        String yesterday = TimeUtil.getDateFormat().format(new Date(System.currentTimeMillis() - 86400000L));
        assertTrue(TimeUtil.isToday(today));
        assertFalse(TimeUtil.isToday(yesterday));
        assertTrue(TimeUtil.isYesterday(yesterday));
        assertFalse(TimeUtil.isYesterday(today));
        assertFalse(TimeUtil.isYesterday("not a day"));
        // Bad input is handled differently by the two checks: isYesterday returns false, while
        // isToday passes the ParseException on.
        assertThrows(ParseException.class, () -> TimeUtil.isToday("not a day"));
    }
}
