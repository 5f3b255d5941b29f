/*
 * Shows the SDK's dialogs as fragments inside one activity whose window is resized per dialog. A
 * caller uses the static invokeAction, which stores its callback in a static field for that action
 * type and starts this activity with the type in the intent. onCreate then maps the type to a
 * fragment id, and onFragmentChange swaps that fragment into the main frame. setWindows sizes the
 * window from the screen, the orientation and the current type, and runs again on every resume.
 * The state is static and shared across instances: the current and previous types, the show flags
 * that drop duplicate launches, the latest fragment instances that the back handling inspects, and
 * the callbacks handed to fragments.
 */
package com.solbedor.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.solbedor.sdk.union.SDKManager;
import com.solbedor.sdk.union.UnionSDK;
import com.solbedor.sdk.union.account.UserManager;
import com.solbedor.sdk.union.common.DeviceInfo;
import com.solbedor.sdk.union.common.Log;
import com.solbedor.sdk.union.common.SdkInfo;
import com.solbedor.sdk.union.ui.iapi.IBackPress;
import com.solbedor.sdk.union.ui.iapi.IFragmentChange;
import com.solbedor.sdk.union.ui.iapi.IShowFloatWidget;
import com.solbedor.sdk.union.ui.res.UIManager;
import com.solbedor.sdk.union.util.LocalRealnameAuth;
import com.solbedor.sdk.union.util.SaveImgUtil;
import com.talsaro.sdkpubliclib.api.COMMON_URL;
import com.talsaro.sdkpubliclib.api.Constants;
import com.talsaro.sdkpubliclib.isdk.ICallback;
import com.talsaro.sdkpubliclib.utils.Cryptography;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the fragment-facing interfaces, so a hosted fragment can ask this activity to switch
 * fragments, to go back or to show the float widget.
 */
public class ActivityContainer extends Activity implements IFragmentChange, IBackPress, IShowFloatWidget{

	public static String TAG = ActivityContainer.class.getSimpleName();
	/**
	 * Set to the newest instance in onCreate. Network callbacks and fragment branches use it to
	 * finish or to show toasts after the launching code has returned.
	 */
	private static Activity mActivity;
    private static FragmentManager fragmentManager;
    private static FragmentTransaction fragmentTransaction;
    private static Fragment loginFragment;
    /**
     * The login fragment references outlive the activity instance that created them.
     * onFragmentChange case 40 hands an authorization code to whichever of the two is non-null,
     * and onBackPressed checks their visibility and home state.
     */
    private static ActivityLoginFragment acloginFragment;
    private static ActivityTVLoginFragment tvloginFragment;
    private static AutoLoginFragment autoLoginFragment;
    private static QuitFragment quitFragment;
    
    private static SignUpPromptFragment signUpPromptFragment;
    private static StartSwitchFragment startSwitchFragment;
    private static ActivityRealnameAuthFragment realnameFragment;
    /**
     * Set when launch type 88 opens the real-name fragment. While it is true, invokeAction drops
     * further type 88 launches without storing their callback.
     */
    public static boolean isRealnameAuthShow = false;
    private static ActivityInitProtocolsFragment initProtocolsFragment;
    private static ActivityFindpwdFragment findpwdFragment;
    private static AggregatePayFragment payFragment ;  // 支付
    private static LogoutFragment logoutFragment ;
    private static BulletinFragment bulletinFragment ;
    private static ActivityUserinfoFragment userinfoFragment ;
    private static ActivityBindFragment bindFragment ;
    private static ActivityOperateFragment operateFragment;
    private static ActivityGuideFragment guideFragment;
    private static ActivityCustomDialogFragment customDialogFragment;
    /**
     * Handed to the custom dialog fragment in case 54. invokeAction replaces it for type 89 only
     * while iscustomDialogShow is false.
     */
    public static ICallback customDialogCallback;
    /**
     * isOperateShow and isGuideShow make onBackPressed ignore the back key and route key presses
     * to those fragments. invokeAction also drops repeat launches of types 86 and 87 while they
     * are set.
     */
    public static boolean isOperateShow = false;
    public static boolean iscustomDialogShow = false;
    public static boolean isGuideShow = false;
    private static boolean isLogout = false;
    private static ICallback logoutCallback;
    /**
     * myType is the launch type that setWindows lays out for, and lastType is the one before it.
     * setWindows uses the pair to keep the full-screen layout when type 86 follows 85, and case 51
     * restores lastType when no operate dialog is shown.
     */
    private static int lastType;
    private static int myType;
    

    /* 渠道登录绑定手机窗口*/
    private static ActivityBindPhoneFragment bindPhoneFragment;
    public static ICallback loginBindPhoneCallback;
    /**
     * Set when type 97 shows the bind-phone fragment. While it is true, invokeAction also refuses
     * real-name launches of type 88.
     */
    public static boolean isBindPhoneDialogShow = false;
    private static boolean isFirstTimeShowed = true;

    private static ICallback buyCallback;
    private static ICallback initcallback;
    private static ICallback loginCallback;
    private static ICallback signUpCallback;
    private static ICallback quitCallback;
    private static ICallback destroyCallback;
    private static ICallback payCallback;
    private static ICallback forgetPwdCallback;
    private static ICallback startSwitchCallback;
    public static ICallback realnameauthCallback;
    private static ForgetPwdFragment forgetFragment;
    /**
     * Set after type 33 shows a login fragment. invokeAction drops types 33 and 81 while it is
     * true. It is cleared on back, on destroy, by setLoginUIStatus and by launch types 81 and 82.
     */
    private static boolean isLoginUIShowed = false;
    
    /**
     * Read in onDestroy: when it is true and a start-switch callback exists, that callback gets
     * code 1 once and the flag is reset.
     */
    private static boolean isStartSwitch = false;

    private static boolean isInitDialog = false;
    private static int autoLoginInterval = 10080;

    /* 每种动画占屏比例*/
    private double operate_one_rate = 0.527638;

    public static final double rate = 0.6;

    //屏幕高宽
    private int height;
    private int width;
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is looked up by name in the host app's package at runtime, so a missing
        // resource only fails here, not at build time.
        setContentView(getResources().getIdentifier("iyd_activity_container", "layout", getPackageName()));

        // The orientation is set programmatically only below Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(SdkInfo.getInstance().getOrientation());
        }
        mActivity = this;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Without extras nothing is shown and setWindows is not called, so the window keeps its
        // default size.
        if(extras == null) {
            return;
        }
        // A missing TYPE falls back to 48. No case below handles 48, so the activity stays empty,
        // and setWindows gives it the full-screen default branch.
        int type = extras.getInt("TYPE", 48);
        // Types are shifted before setWindows so that it sizes the window for the new type and can
        // still see the previous one.
        lastType = myType;
        myType = type;
        Log.d(TAG,"setWindows() create()");
        setWindows();

        // Maps each launch type to an onFragmentChange id. Types 34 and 36 show nothing here;
        // invokeAction only stored their callbacks. Type 80 does a network login without any
        // fragment.
        switch(type) {
            case 33:
                if(isFirstTimeShowed) {
                    isFirstTimeShowed = false;
                }
                // Not on TV: the phone login fragment (id 16). On TV: the TV login fragment (id
                // 48). Both receive the stored user info, although neither case reads it.
                if (!SDKManager.getInstance().isRunInTV()) {
                    onFragmentChange(16, getLoginExtra());
                } else {
                    onFragmentChange(48, getLoginExtra());
                }
                isLoginUIShowed = true;
                break;
            case 34:
            case 36:
                break;
            case 35:
                onFragmentChange(19, null);
                break;
            case 37:
                onFragmentChange(34, null);
                break;
            case 38:
                onFragmentChange(21, null);
                break;
            case 39:
                onFragmentChange(23, extras);
                break;
            case 40:
                onFragmentChange(24, null);
                break;
            case 41:
                onFragmentChange(25, null);
                break;
            case 65:
                onFragmentChange(41, null);
                break;
            case 80:
                // The caller's bundle travels nested under ACTION_PARAMS, not as top-level extras.
                // setWindows returned early for type 80, so the window is not resized.
                noContainerLogin(extras.getBundle(ACTION_PARAMS));
                break;
            case 81:
                onFragmentChange(22, extras);
                // Types 81 and 82 clear the login flag even though they show fragments, so a later
                // type 33 or 81 launch is not dropped.
                isLoginUIShowed = false;
                break;
            case 82:
                onFragmentChange(40, extras);
                isLoginUIShowed = false;
                break;
            case 84:
                onFragmentChange(49, null);
                break;
            case 86:
                // The flag is raised before the change because case 51 may find no operate
                // content, clear it again and finish the activity.
                isOperateShow = true;
                Log.i("isOperateShow = true");
                onFragmentChange(51, null);
                break;
            case 87:
                isGuideShow = true;
                onFragmentChange(52,null);
                break;
            case 88:
                Log.i("打开实名认证");
                isRealnameAuthShow = true;
                // The real-name and custom-dialog fragments get the nested caller bundle. Type 39
                // instead passes the whole intent extras to the sign-up prompt.
                onFragmentChange(53,extras.getBundle(ACTION_PARAMS));
                break;
            case 89:
                onFragmentChange(54,extras.getBundle(ACTION_PARAMS));
                break;
            case 97:
                onFragmentChange(55,extras.getBundle(ACTION_PARAMS));
                isBindPhoneDialogShow = true;
                break;
            case 98:
                onFragmentChange(56,null);
                break;
            case 99:
                onFragmentChange(57,null);
                break;
            default:
                break;
        }

        //绑定手机窗口的返回按钮
        Button back_btn = findViewById(UIManager.getID(this, "yd_bind_phone_btn_back"));

        if(back_btn != null) {
            back_btn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // myType is read at click time, not at registration. For launch type 38 the
                    // bulletin is shown again before the activity closes.
                    if(myType == 38){
                        BulletinFragment.showBulletin(mActivity);
                    }
                    finish();
                }
            });
        }

        // The back button is visible only for types 38 and 40. Both branches reset myType to the
        // launch type, so it holds that type even when case 51 had set it back to lastType.
        if(type == 38 || type == 40) {
            myType = type;
            if(back_btn!=null) {
                back_btn.setVisibility(View.VISIBLE);
            }
        }else {
            myType = type;
            if(back_btn!=null) {
                back_btn.setVisibility(View.GONE);
            }
        }

    }


    private void setWindows(){

        Log.d(TAG,"setWindows() myType"+myType);

        // Type 80 leaves the window untouched, because that launch shows no fragment unless the
        // login succeeds. The success path switches to type 85 before calling here again.
        if (myType == 80){
            return;
        }
        int type = myType;
        // An operate dialog (86) opened right after type 85 keeps 85's full-screen layout instead
        // of the ratio-sized operate window.
        if(myType == 86 && lastType == 85){
            type = lastType;
        }
        Log.d(TAG,"setWindows() type"+type);
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);

        // Portrait orientation: width and height start at the full display, and only the listed
        // types get a smaller window. Every other type stays full size, with the layout params
        // written back unchanged.
        if (SdkInfo.getInstance().getOrientation() ==  ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT){
            Log.d(TAG,"竖屏屏布局全屏");
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            Display display = this.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            width = screenWidth = dm.widthPixels;
            height = screenHeight = dm.heightPixels;

            if(type == 33
                    || type == 88
                    || type == 97
                    || type == 98
                    || type == 99)
            {
                Log.d(TAG,"竖屏屏布局0.9,宽高比 5 / 4");
                // Width is 90% of the screen, and height is 90% but capped at width*5/4. Example,
                // 1080x1920: width 972, 90% height 1728, cap 1215, so the result is 972x1215.
                width = lp.width = (int) (screenWidth * 0.9f);
                int tempHeight = (int) (screenHeight * 0.9f);
                int maxHeight = width *5/4;
                if(maxHeight < tempHeight){
                    tempHeight = maxHeight;
                }
                height = lp.height = tempHeight;

            }else if(type == 65){
                Log.d(TAG,"竖屏屏布局0.9,宽高比 5 / 3");
                // Height is fixed at 90%, and width is 90% capped at height*5/3 (held in
                // tempHeight). Example, 1080x1920: height 1728, cap 2880, width stays 972.
                height = lp.height = (int) (screenHeight * 0.9f);
                int tempWidth = (int) (screenWidth * 0.9f);
                int tempHeight = height *5/3;
                if(tempHeight < tempWidth){
                    tempWidth = tempHeight;
                }
                width = lp.width = tempWidth;
            }
            win.setAttributes(lp);

        } else{
            // Landscape orientation: the listed dialog types get 80% of the screen height, and a
            // width of 80% capped at height*5/3. Example, 1920x1080: height 864, 80% width 1536,
            // cap 1440, so the window is 1440x864.
            if(type == 33
                    || type == 65
                    || type == 88
                    || type == 97
                    || type == 98
                    || type == 99)
            {
                Log.d(TAG,"横屏布局0.8,宽高比 5 / 3");
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                Display display = this.getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
                height = lp.height = (int) (screenHeight * 0.8f);
                int tempWidth = (int) (screenWidth * 0.8f);
                int tempHeight = height *5/3;
                if(tempHeight < tempWidth){
                    tempWidth = tempHeight;
                }
                width = lp.width = tempWidth;
                win.setAttributes(lp);

            }else if(type == 86) {
                Log.d(TAG,"横屏布局0.8,宽高比"+operate_one_rate);
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                Display display = this.getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;

                //计算并取最大窗口宽高
                int temp_width = (int) (screenWidth * 0.8f);
                int temp_height = (int) (temp_width * operate_one_rate);
                if (temp_height > (int) (screenHeight * 0.8f)) {
                    temp_height = (int) (screenHeight * 0.8f);
                    temp_width = (int) (temp_height / operate_one_rate);
                }
                width = lp.width = temp_width;
                height = lp.height = temp_height;
                win.setAttributes(lp);

            }else if(type == 87
                    || type == 85
                    || type == 81
                    ) {
                // Full-screen types draw a translucent background: the drawable's alpha is set to
                // 100 of 255, so the game shows through.
                Log.d(TAG,"横屏布局全屏");
                 /* 全屏 Begin */
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                Display display = this.getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                width = lp.width = dm.widthPixels;
                height = lp.height = dm.heightPixels;
                // mActivity is the same instance as this by now, because onCreate assigns it
                // before setWindows runs.
                Drawable bg_drawable =getResources().getDrawable(getResources().getIdentifier("iyd_activity_container_nobg","drawable", mActivity.getPackageName()));
                bg_drawable.setAlpha(100);
                win.setBackgroundDrawable(bg_drawable);
                win.setAttributes(lp);
                 /* 全屏 End */

            }  else {
                // Types not matched above get the same full-screen translucent window.
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                Display display = this.getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                width = lp.width = dm.widthPixels;
                height = lp.height = dm.heightPixels;
                Drawable bg_drawable =getResources().getDrawable(getResources().getIdentifier("iyd_activity_container_nobg","drawable", mActivity.getPackageName()));
                bg_drawable.setAlpha(100);
                win.setBackgroundDrawable(bg_drawable);
                win.setAttributes(lp);
            }
        }
    }

    /**
     * Returns the user info that UserManager has stored for this context. onCreate passes it to
     * the login fragment ids.
     */
    private Bundle getLoginExtra() {
        return UserManager.getInstance().getStoredUserInfo(this);
    }

    /**
     * Stores the callback in the field for actionType, then starts this activity with the type and
     * params. For types 33, 81, 86, 87, 88 and 89 it returns early while the matching dialog is
     * marked shown, so the first caller's callback is kept. Types without a case still launch,
     * with no callback stored.
     */
    public static void invokeAction(Activity activity, int actionType, Bundle params, ICallback callback) {
        switch(actionType) {
            case 33:
            case 81:
                if (isLoginUIShowed) {
                    return;
                }
                // Login types 33 and 81 and the channel login type 80 share loginCallback. A later
                // launch of any of them replaces the callback of an earlier one.
                loginCallback = callback;
                break;
            case 88:
                if (isRealnameAuthShow) {
                    return;
                }
                else if(isBindPhoneDialogShow){
                    return;
                }
                realnameauthCallback = callback;
                break;
            case 34:
                signUpCallback = callback;
                break;
            case 84:
                logoutCallback = callback;
                break;
            case 35:
                quitCallback = callback;
                break;
            case 36:
                destroyCallback = callback;
                break;
            case 80:
                loginCallback = callback;
                break;
            case 37:
                payCallback = callback;
                break;

            case 86:
                if (isOperateShow) {
                    return;
                }
                initcallback = callback;
                break;
            case 87:
                // The guide launch stores no callback; only the duplicate check applies.
                if(isGuideShow){
                    return;
                }
                break;
            case 89:
                if(iscustomDialogShow){
                    return;
                }
                customDialogCallback = callback;
                break;
            case 41:
                startSwitchCallback = callback;
                break;

            case 97:
                loginBindPhoneCallback = callback;
                break;
            default:
                break;
        }
        // The callback is stored before the start so that onCreate's onFragmentChange reads it
        // from the static field. params may be null, and then onCreate passes null bundles on.
        Intent it = new Intent();
        it.setClass(activity, ActivityContainer.class);
        it.putExtra("TYPE", actionType);
        it.putExtra(ACTION_PARAMS, params);
        activity.startActivity(it);
    }

    /**
     * Arms the start-switch callback, which fires with code 1 in the next onDestroy.
     */
    public static void setIsStartSwitch(boolean flags){
        // 用于切换调用
        isStartSwitch = flags;
    }

    /**
     * Arms the logout callback, which fires with code 1 in the next onDestroy.
     */
    public static void setIsLogout(boolean flags){
        // 用于退出登录调用
        isLogout = flags;
    }

    public static void setAutoLoginInterVal(int interval){
        autoLoginInterval = interval;
    }

    /**
     * One key, used both to put the caller's bundle into the intent and to read it back in
     * onCreate.
     */
    private static final String ACTION_PARAMS = "ACTION_PARAMS";

    @SuppressLint("NewApi")
    @Override
    public void onFragmentChange(int actionType,Bundle extra) {
        // Each call opens a new transaction. Every showing branch replaces the main frame's
        // content and pushes the transaction on the back stack, so the back key can return to the
        // previous fragment. Cases 40, 51 and 52 may instead finish the activity.
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (actionType){
            case 16:
                Log.d(TAG, "change to LoginFragment");
                acloginFragment = new ActivityLoginFragment();
                // setHAndW hands the fragment the size that setWindows just computed, so the
                // fragment can fit its content to the window.
                acloginFragment.setHAndW(height,width);
                ActivityLoginFragment.setCallback(loginCallback);
                fragmentTransaction.replace(UIManager.getID(this, "yd_container_layout_main_frame"),acloginFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 19:
                Log.d(">>ActivityContainer ：","change to QuitFragment");
                QuitFragment.setCallback(quitCallback);
                quitFragment = new QuitFragment();
                fragmentTransaction.replace(UIManager.getID(this, "yd_container_layout_main_frame"), quitFragment);
                // This entry is named "quit"; the other branches push unnamed back-stack entries.
                fragmentTransaction.addToBackStack("quit");
                fragmentTransaction.commit();
                break;
            case 48:
                Log.d(TAG, "change to tvLoginFragment");
                tvloginFragment = new ActivityTVLoginFragment();
                tvloginFragment.setHAndW(height,width);
                ActivityLoginFragment.setCallback(loginCallback);
                fragmentTransaction.replace(UIManager.getID(this, "yd_container_layout_main_frame"), tvloginFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 22:
                ActivityLoginFragment.setCallback(loginCallback);
                Log.d(">>ActivityContainer ：","change to AutoLoginFragment");
                autoLoginFragment = new AutoLoginFragment();
                fragmentTransaction.replace(UIManager.getID(this,"yd_container_layout_main_frame"),autoLoginFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 25:
                StartSwitchFragment.setCallback(startSwitchCallback);
                startSwitchFragment = new StartSwitchFragment();
                fragmentTransaction.replace(UIManager.getID(this,"yd_container_layout_main_frame"),startSwitchFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 49:
                LogoutFragment.setCallback(logoutCallback);
                logoutFragment = new LogoutFragment();
                fragmentTransaction.replace(UIManager.getID(this,"yd_container_layout_main_frame"),logoutFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;
            case 23:
                Log.d(">>ActivityContainer ：","change to SignUpPromptFragment");
                signUpPromptFragment = new SignUpPromptFragment();
                signUpPromptFragment.setExtra(extra);
                fragmentTransaction.replace(UIManager.getID(this,"yd_container_layout_main_frame"),signUpPromptFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 34:
                Log.d(TAG, "change to PAY_FRAGMENT");
                payFragment = new AggregatePayFragment();
                payFragment.setCallback(payCallback);
                fragmentTransaction.replace(UIManager.getID(this,"yd_container_layout_main_frame"),payFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 41:
                Log.d(TAG, "change to USER_CENTER");
                userinfoFragment = new ActivityUserinfoFragment();
                userinfoFragment.setHAndW(height,width);
                fragmentTransaction.replace(UIManager.getID(this,"yd_container_layout_main_frame"),userinfoFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 51:
                Log.d(TAG, "INIT_SUCCESS_BEFOR_DIALOG");
                operateFragment = new ActivityOperateFragment();
                operateFragment.setCallback(initcallback);
                operateFragment.setHAndW(height,width);
                // The fragment's ratio replaces the default before commit. It takes effect in the
                // setWindows call from the onResume that follows, since onCreate already sized the
                // window with the previous value.
                operate_one_rate = operateFragment.getOperate_one_rate();     //获取窗口宽高占屏幕比例rate
                // When the SDK reports no operate content, no fragment is committed. The flag is
                // cleared and the init callback gets code 0 with an empty object. myType falls
                // back to lastType for the resize, then the activity finishes.
                if (UnionSDK.getInstance().getOperateState()) {
                    fragmentTransaction.replace(UIManager.getID(this, "yd_container_layout_main_frame"),operateFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }else{
                    operateFragment = null;
                    isOperateShow = false;
                    Log.i("isOperateShow = false");
                    if(initcallback != null){
                        initcallback.onFinished(0,new JSONObject());
                    }
                    myType = lastType;
                    Log.d(TAG,"setWindows() FragmentID.INIT_SUCCESS_BEFOR_DIALOG");
                    setWindows();
                    mActivity.finish();
                }
                break;
            case 52:
                Log.d(TAG, "GUIDE_DIALOG");
                guideFragment = new ActivityGuideFragment();
                SaveImgUtil saveImgUtil = new SaveImgUtil();
                double wh_rate = saveImgUtil.getGuideBgImageW2HRate(mActivity);

                // All three conditions must hold: the config switch is on, a guide background
                // image exists (its width-to-height rate is above 0), and the guide has not been
                // shown today. Otherwise the flag is cleared and the activity closes.
                if (Constants.Guide_Params.is_show_dialog && wh_rate > 0 &&!UnionSDK.getInstance().IsGuideToday(false)) { //判断是否显示引导界面,config开关,无图片不显示,今天不显示
                    guideFragment.setHAndW(height,width,wh_rate);
                    fragmentTransaction.replace(UIManager.getID(this, "yd_container_layout_main_frame"),guideFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }else{
                    isGuideShow = false;
                    guideFragment = null;
                    mActivity.finish();
                }
                break;
            case 53:
                Log.d(TAG, "REALNAME_AUTH");
                realnameFragment = new  ActivityRealnameAuthFragment();
                realnameFragment.setHAndW(height,width);
                realnameFragment.setExtra(extra);
                realnameFragment.setCallback(realnameauthCallback);
                fragmentTransaction.replace(UIManager.getID(this,"yd_container_layout_main_frame"), realnameFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 40:
                try {
                    // Passes the authorization code to the surviving login fragment and closes. A
                    // null extra, or no login fragment at all, raises a NullPointerException,
                    // which is caught below and also finishes. An empty code keeps the activity
                    // open.
                    String code = extra.getString("code");
                    if(code != null && !code.equals("")) {
                        android.util.Log.d(TAG, "获取到授权code");
                        (acloginFragment != null ? acloginFragment : tvloginFragment).wxLogin(code);
                        mActivity.finish();
                    }
                }catch(NullPointerException npe){
                    mActivity.finish();
                }
                break;
            case 56:
                Log.d(">>ActivityContainer ：", "change to ActivityInitProtocolsFragment");
                initProtocolsFragment = new ActivityInitProtocolsFragment();
                initProtocolsFragment.setHAndW(height,width);
                fragmentTransaction.replace(UIManager.getID(this, "yd_container_layout_main_frame"), initProtocolsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 57:
                Log.d(">>ActivityContainer ：","change to ActivityFindpwdFragment");
                findpwdFragment = new ActivityFindpwdFragment();
                findpwdFragment.setHAndW(height,width);
                fragmentTransaction.replace(UIManager.getID(this, "yd_container_layout_main_frame"), findpwdFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 50:
                Log.d(TAG, "change to LOGIN_BIND");
                bindFragment = new ActivityBindFragment();
                bindFragment.setHAndW(height,width);
                fragmentTransaction.replace(UIManager.getID(this,"yd_container_layout_main_frame"), bindFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 54:
                Log.d(">>ActivityContainer ：","change to ActivityCustomDialogFragment");
                customDialogFragment = new ActivityCustomDialogFragment();
                customDialogFragment.setCallback(customDialogCallback);
                customDialogFragment.setExtra(extra);
                fragmentTransaction.replace(UIManager.getID(this, "yd_container_layout_main_frame"), customDialogFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                // The flag is raised after commit. invokeAction then drops type 89 launches until
                // something else clears it.
                iscustomDialogShow = true;
                break;
            case 55:
                Log.d(">>ActivityContainer ：","change to ActivityBindPhoneFragment");
                bindPhoneFragment = new ActivityBindPhoneFragment();
                bindPhoneFragment.setHAndW(height,width);
                bindPhoneFragment.setCallback(loginBindPhoneCallback);
                bindPhoneFragment.setExtra(extra);
                fragmentTransaction.replace(UIManager.getID(this, "yd_container_layout_main_frame"), bindPhoneFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            default:break;
        }

    }

    /**
     * 拦截落在窗口范围之外的触摸事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The bounds come from the decor view, which is the dialog-sized window. Event coordinates
        // are relative to it, so any touch outside 0..width and 0..height, or exactly on the 0
        // edge, counts as outside.
        int maxWidth = getWindow().getDecorView().getWidth();
        int maxHeight = getWindow().getDecorView().getHeight();
        int x = (int) event.getX();
        int y = (int) event.getY();

        if(x> 0 && y > 0 && x < maxWidth && y < maxHeight){
            return super.onTouchEvent(event);
        }else{
            // Consuming the outside touch keeps it from reaching Activity.onTouchEvent, which can
            // finish an activity on a touch outside its window.
            return true;//return ture 使该事件拦截
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        isLoginUIShowed = false;

        if(userinfoFragment!=null && userinfoFragment.hasDoBind){
            android.util.Log.i(TAG, "userinfoFragment do back");
            userinfoFragment.showHome();
            return;
        } else if(bindFragment!=null && (bindFragment.hasDoBind_wx||bindFragment.hasDoBind_phone)){
            android.util.Log.i(TAG, "userinfoFragment do back");
            bindFragment.showHome();
            return;
        }else if(acloginFragment!=null && acloginFragment.isVisible() && !acloginFragment.hasShowHome){
            acloginFragment.showHome();
            return;
        }else if(tvloginFragment!=null && tvloginFragment.isVisible() && !tvloginFragment.hasShowHome){
            tvloginFragment.showHome();
            return;
        }else if(bindPhoneFragment!=null && bindPhoneFragment.isVisible()){
            bindPhoneFragment.overBind();
            return;
        }else if(initProtocolsFragment!=null && initProtocolsFragment.isVisible()){
            initProtocolsFragment.backPress();
            return;
        } else if(isOperateShow || isGuideShow){
            return;     //快速操作、引导界面不响应返回键
        } else if(realnameFragment!=null && realnameFragment.isVisible() && !LocalRealnameAuth.getInstance().getAuth()){    //实名认证未确认不能返回
            Toast.makeText(mActivity, "请点击确认退出游戏", Toast.LENGTH_LONG).show();
            return;
        } else {
            // An auto-login fragment that has not been dismissed yet reports code 2 to the login
            // callback, and marks itself dismissed so that the report is not repeated.
            if (autoLoginFragment!=null && !AutoLoginFragment.getIsClickSA()) {
                AutoLoginFragment.setIsClickSA(true);    //	展示窗口在退出时回调
                if (loginCallback!=null){
                    loginCallback.onFinished(2,null);
                }
            }
            // If any listed dialog fragment is visible, back closes the whole activity instead of
            // popping the back stack. When that fragment is a login fragment, the login callback
            // first gets code 2 and a cancel toast.
            if(acloginFragment!=null && acloginFragment.isVisible()
                    || quitFragment!=null && quitFragment.isVisible()
                    || bindPhoneFragment!=null && bindPhoneFragment.isVisible()
                    || logoutFragment != null && logoutFragment.isVisible()
                    || userinfoFragment != null && userinfoFragment.isVisible()
                    || tvloginFragment != null && tvloginFragment.isVisible()
                    || bindFragment != null && bindFragment.isVisible()
                    || customDialogFragment != null && customDialogFragment.isVisible()
                    ) {
                if(loginCallback != null &&
                                ((acloginFragment!=null && acloginFragment.isVisible())
                                || (tvloginFragment != null && tvloginFragment.isVisible()))
                        ){
                    loginCallback.onFinished(2,null);
                    Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
                }
                this.finish();
            } else if(autoLoginFragment!=null && autoLoginFragment.isVisible()) {
                this.finish();
            } else {
                // Anything else falls back to the default, which pops the fragment back stack or
                // finishes when it is empty.
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Each armed flag is reset before its callback is called, so a later destroy of another
        // instance does not fire that callback again.
        isLoginUIShowed = false;
        if(startSwitchCallback!=null&&isStartSwitch){
            isStartSwitch = false;
            startSwitchCallback.onFinished(1,new JSONObject());
        }
        if(logoutCallback!=null && isLogout){
            isLogout = false;
            logoutCallback.onFinished(1,new JSONObject());
        }
    }

    @Override
    public void onBackPress() {
        isLoginUIShowed = false;
        this.onBackPressed();
    }

    public static ICallback getLoginCallback() {
        return loginCallback;
    }

    @Override
    public void onShowFloatWidget() {
        UnionSDK.getInstance().onShowFloatWidget(this);
    }
    public static boolean isLoginUIShowed() {
        return isLoginUIShowed;
    }

    public static void setLoginUIStatus(boolean flag) {
        isLoginUIShowed = flag;
    }

    // 屏幕尺寸改变后对话框适应屏幕
    @Override
    protected void onResume() {
        // Re-running setWindows on every resume adapts the window to screen changes. After
        // onCreate, it also applies any ratio that case 51 took from the operate fragment.
        super.onResume();
        Log.d(TAG,"setWindows() onResume()");
        setWindows();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ActivityContainerUtil decides whether this key closes the operate dialog. The operate
        // fragment consumes it only while that dialog is marked shown; otherwise the key continues
        // to the guide check.
        boolean isCloseOperate = ActivityContainerUtil.closeOperate(keyCode);
        if(isCloseOperate){
            android.util.Log.i(TAG, "closeOperate");
            if(isOperateShow){
                operateFragment.cleanOne();
                return true;
            }
        }
        if(isGuideShow){
            // The guide fragment sees keys first, and its return value decides whether the default
            // handling runs.
            if(guideFragment.onKeyDown(keyCode,event)){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // APP渠道登录直接调用活动.
    public void noContainerLogin(Bundle extra){
        // 获取参数
        String openid = extra.getString("openid");
        String appendInfo = "";
        try {
            appendInfo = extra.getString("content");
        }catch(Exception e){
            e.printStackTrace();
        }
        JSONObject param = new JSONObject();
        try {
            long time = System.currentTimeMillis();
            String appKey = SdkInfo.getInstance().getAppKey();
            String channelId = SDKManager.getInstance().getChannelId();
            String deviceId = DeviceInfo.getInstance(mActivity).getIMEI();
            String sdkVer = SDKManager.getInstance().getSdkVersion();
            int platform;
            // The platform field is 1 on TV and 2 otherwise.
            if (SDKManager.getInstance().isRunInTV()){
                platform = 1;
            }
            else {
                platform = 2;
            }

            param.put("appId", appKey);
            param.put("channelId", channelId);
            param.put("device", SDKManager.getInstance().getDevices());
            param.put("time", time);
            param.put("platform", platform);
            param.put("deviceId", deviceId);
            param.put("sdkVersion", sdkVer);
            param.put("channelUserId", openid);
            // A content string that is not valid JSON is logged and left out, and the request is
            // still sent without channelParam.
            if(appendInfo!=null){
                try {
                    JSONObject json_appendInfo = new JSONObject(appendInfo);
                    param.put("channelParam", json_appendInfo);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            //生成签名
            StringBuilder builder = new StringBuilder();
            // The signature is the MD5 of openid, app key, channel id and time, followed by a
            // fixed string. It uses the same time value that is sent in the "time" field.
            builder.append(openid)
                    .append(appKey)
                    .append(channelId)
                    .append(time)
                    .append("YOUR_SIGN_SALT");
            String sign = Cryptography.md5(builder.toString());
            param.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 调用登录接口
        OkHttpUtils
                .postString()
                .url(COMMON_URL.API_LOGIN_CHANNEL)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(param.toString())
                .build()
                .execute(new StringCallback() {
                    // 登录失败: 回调失败并关闭
                    private void onLoginFailed() {
                        // Reports code 1 with no data to the stored login callback and closes the
                        // activity, for network, server and parse failures alike.
                        if (loginCallback != null) {
                            loginCallback.onFinished(1, null);
                        }
                        mActivity.finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "网络错误", Toast.LENGTH_LONG).show();
                        onLoginFailed();
                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        try {
                            JSONObject responseJson = new JSONObject(response);
                            // ret equal to 1 marks success. The full response goes to
                            // LoginMaintainActivity, and the login finishes in its callback,
                            // whatever errCode that callback receives.
                            if(responseJson.getInt("ret") == 1){
                                JSONObject content = responseJson.getJSONObject("content");
                                Log.d(TAG, content.toString());

                                LoginMaintainActivity.invokeAction(mActivity,true,responseJson,new ICallback() {
                                    @Override
                                    public void onFinished(int errCode,JSONObject ret) {
                                        try{
                                            ActivityTVLoginFragment.setCallback(loginCallback);
                                            ActivityTVLoginFragment.loginHandler(content.toString(), "2", mActivity);
                                            boolean need_finish_activity = true;
                                            // When the server asks for the bind dialog, the
                                            // activity stays open. It switches to type 85 so that
                                            // setWindows gives the full-screen landscape layout,
                                            // then shows the bind fragment (id 50).
                                            if(content.getBoolean("bindDialog"))
                                            {
                                                need_finish_activity = false;   //显示绑定窗口时不关闭

                                                lastType = myType;
                                                myType = 85;
                                                Log.d(TAG,"setWindows() noContainerLogin()");
                                                setWindows();
                                                onFragmentChange(50, null);
                                            }
                                            if(need_finish_activity) {
                                                mActivity.finish();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            else
                            {
                                // Otherwise the server's message is shown in a toast, and the
                                // callback gets the failure code.
                                String errMsg = responseJson.getString("message");
                                Toast.makeText(mActivity, errMsg, Toast.LENGTH_LONG).show();
                                onLoginFailed();
                            }

                        } catch (Exception e) {
                            // A malformed response, such as missing "ret" or "content", also ends
                            // as a failure.
                            e.printStackTrace();
                            onLoginFailed();
                        }
                    }
                });
    }
}
