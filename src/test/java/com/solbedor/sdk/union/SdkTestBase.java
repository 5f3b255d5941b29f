/*
 * Sets up each Robolectric test with the game's activity as host, a local SDK server started once
 * per JVM, and a callback that records the last code and JSON. open launches a container through
 * ActivityContainer.invokeAction and builds it from the intent that call started. The helpers type
 * into and click views by resource name and advance the main looper. The server answers on another
 * thread, so await polls while idling the looper, and code reads verification codes from the
 * server's printed output.
 */
package com.solbedor.sdk.union;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.solbedor.sdk.union.ui.ActivityContainer;
import com.solbedor.sdk.union.ui.res.UIManager;
import com.sun.net.httpserver.HttpServer;
import com.talsaro.sdkpubliclib.isdk.ICallback;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;

/** The game's activity as host, the SDK server stand-in on loopback, and a callback that records. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Collects everything printed to System.out, which is where code() searches for the server's
     * verification codes.
     */
    private static final ByteArrayOutputStream SERVER_OUT = new ByteArrayOutputStream();
    protected static HttpServer server;

    private final List<ActivityController<ActivityContainer>> opened = new ArrayList<>();
    protected AppActivity host;
    protected int code = -1;
    protected JSONObject ret;
    /**
     * code stays -1 until an action reports, so tests can tell "not called" from a result.
     */
    protected final ICallback callback = (code, ret) -> {
        this.code = code;
        this.ret = ret;
    };

    @Before
    public void startHost() throws Exception {
        // Static, so the server and the stdout tee are set up once and shared by every test in the
        // JVM.
        if (server == null) {
            PrintStream console = System.out;
            // Only println(String) is echoed to the console; everything printed still lands in
            // SERVER_OUT.
            System.setOut(new PrintStream(SERVER_OUT, true) {
                @Override
                public void println(String line) {
                    super.println(line);
                    console.println(line);
                }
            });
            server = SdkServer.start("stubs/sdkserver/seed.properties");
        }
        // Sets Robolectric's wall clock to the real time before the host is built.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        host = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Closes what a test left open, as the system would once the containers finish. */
    @After
    public void destroyContainers() {
        for (ActivityController<ActivityContainer> container : opened) {
            // Skips containers the test already destroyed itself.
            if (!container.get().isDestroyed()) {
                container.destroy();
            }
        }
    }

    /** invokeAction from the game's activity, then the container built from the intent it started. */
    protected ActivityController<ActivityContainer> open(int type, Bundle params) {
        ActivityContainer.invokeAction(host, type, params, callback);
        // Takes the intent that invokeAction started from the host and builds the container from
        // it through create, start and resume.
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<ActivityContainer> container = Robolectric.buildActivity(ActivityContainer.class, started).setup();
        opened.add(container);
        // Lets the work that the container posted run before the test continues.
        idle();
        return container;
    }

    /** The login screen (33), filled in and submitted. */
    protected ActivityContainer accountLogin(String account, String password) {
        ActivityContainer container = open(33, null).get();
        type(container, "yd_login_account", account);
        type(container, "yd_login_password", password);
        click(container, "yd_login_account_submit");
        return container;
    }

    protected static Bundle params(String... pairs) {
        Bundle params = new Bundle();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            params.putString(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    protected static void idle() {
        // Advances the looper clock by 1100 ms, past NoDoubleClickListener's 1000 ms gap, so a
        // following click is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(UIManager.getID(activity, id));
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected static void click(Activity activity, String id) {
        // Clears earlier toasts so that awaitToast only sees a toast raised by this click.
        ShadowToast.reset();
        // performClick returns false when the view has no click listener; the id names the view
        // that failed.
        assertTrue(id, view(activity, id).performClick());
        idle();
    }

    /** Runs the main looper until the condition holds (the server answers on another thread). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Makes at most 250 tries of 20 ms each, about five seconds, before the assertion fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the server's answer to show as a toast, and gives it. */
    protected static String awaitToast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for a code to the phone through the screen, and reads it where the server printed it. */
    protected static String code(Activity activity, String button, String phone) throws InterruptedException {
        // Empties the buffer so a code printed for an earlier request is not matched.
        SERVER_OUT.reset();
        click(activity, button);
        Pattern printed = Pattern.compile("code for " + phone + " is (\\d+)");
        await(() -> printed.matcher(SERVER_OUT.toString()).find());
        // The matcher used inside await is discarded, so the text is matched again to read the
        // digits.
        Matcher m = printed.matcher(SERVER_OUT.toString());
        m.find();
        return m.group(1);
    }
}
