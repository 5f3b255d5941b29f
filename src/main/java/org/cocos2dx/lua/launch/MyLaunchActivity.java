/*
 * Launch screen that asks for the phone-state and storage permissions one at a time before
 * starting the game's AppActivity. A short explanation banner shows above each request.
 * checkPermissions and onRequestPermissionsResult form a loop: each result goes into blockMap and
 * the check runs again until nothing is left to ask. It also holds a WebView panel that loadUrl
 * reveals with a title while hiding the privacy dialog; the exit button hides the panel and shows
 * the dialog if one is set.
 */
package org.cocos2dx.lua.launch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.hdcq.xzfc.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;

public class MyLaunchActivity extends Activity{

    private static String _agreedSymbol = "AGREE_HQ_SERVICE";
    /**
     * Held only in memory, so relaunching the activity asks again for permissions denied before.
     */
    private Map<String, Integer> blockMap = new HashMap<>();
    private MyPrivacyDialog _agreementDialog = null;
    private LinearLayout _bgLayout = null;
    private LinearLayout _top_desc = null;
    private TextView _descContent = null;
    private TextView _titleTxt = null;
    private WebView _webView =null;
    private Button _exitBtn = null;

    /**
     * Order matters: checkPermissions asks for index 0 before index 1, and showNotification picks its
     * text by comparing with permissions[0].
     */
    public static String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_launch);

        // initShow must run first, because checkPermissions may call showNotification, which uses
        // _descContent and _top_desc.
        initShow();
        checkPermissions();
    }


    private void initShow(){
        _bgLayout = findViewById(R.id.buttom_container);
        _titleTxt = findViewById(R.id.launch_title);
        _top_desc = findViewById(R.id.top_desc);
        _descContent = findViewById(R.id.desc_content);
        _exitBtn = findViewById(R.id.launch_exitBtn);
        _exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_agreementDialog != null){
                    _agreementDialog.show();
                }
                _bgLayout.setVisibility(View.GONE);
            }
        });

        _webView = findViewById(R.id.launch_WebView);
        WebSettings webSettings = _webView.getSettings();
        // JavaScript is enabled and the page is fit to the view width for pages loaded through
        // loadUrl.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);//适应
        webSettings.setLoadWithOverviewMode(true);//适应
        // The banner and web panel both start hidden; showNotification and loadUrl reveal them.
        _top_desc.setVisibility(View.GONE);
        _bgLayout.setVisibility(View.GONE);
    }


    private void loadUrl(String url,String title){
        _bgLayout.setVisibility(View.VISIBLE);
        _titleTxt.setText(title);
        _webView.loadUrl(url);
        _agreementDialog.hide();
    }
    public void jumpGameActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        // finish removes the launch screen, so back from the game does not return here.
        finish();
    }

    /**
     * Each pass requests at most one missing permission. blockMap keeps the last result for each
     * permission, where -1 means denied, so a denied permission is not asked again. When neither
     * still needs asking, the game starts.
     */
    private void checkPermissions() {
        try {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED && !Integer.valueOf(-1).equals(blockMap.get(permissions[0]))) {
                // The stored flag records whether this permission was ever requested; false on
                // first run forces the banner even when the system offers no rationale.
                boolean permission_state = (boolean) SPUtil.get(getApplication(),permissions[0],false);
                //首次申请或需要解释时显示权限说明
                if (shouldShowRequestPermissionRationale(permissions[0]) || !permission_state) {
                    showNotification(permissions[0]);
                }
                // Marked as asked before requesting, so later runs show the banner only when the
                // system asks for a rationale.
                SPUtil.put(getApplication(), permissions[0], true);
                // Request code 1 is never checked in onRequestPermissionsResult, which handles
                // every result the same way.
                ActivityCompat.requestPermissions(this, new String[]{permissions[0]}, 1);
            } else if (ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED && !Integer.valueOf(-1).equals(blockMap.get(permissions[1]))) {
                boolean permission_state = (boolean) SPUtil.get(getApplication(),permissions[1],false);
                if (shouldShowRequestPermissionRationale(permissions[1]) || !permission_state) {
                    showNotification(permissions[1]);
                }
                SPUtil.put(getApplication(), permissions[1], true);
                ActivityCompat.requestPermissions(this, new String[]{permissions[1]}, 1);
            } else {
                jumpGameActivity();
            }
        } catch (Exception e) {
            // If anything in the step-by-step check throws, both permissions are requested
            // together as a fallback.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    /**
     * Records every result, then runs checkPermissions again, which either asks for the next
     * permission or starts the game.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Bounded by both lengths, because an interrupted request returns empty arrays, in
            // which case nothing is recorded and the same permission is asked again.
            for (int index = 0; index < permissions.length && index < grantResults.length; index++) {
                blockMap.put(permissions[index],grantResults[index]);
            }
            checkPermissions();
    }

    private void showNotification(String permission) {
        // Compared by reference; this matches because checkPermissions passes the same array
        // element, while an equal string from elsewhere would get the second text.
        if(permission == permissions[0]){
            _descContent.setText("读取设备唯一标识用于保护账号安全");
        }else{
            _descContent.setText("实现账号、图片的缓存和使用，图片保存于分享");
        }
        // The banner stays visible once shown; nothing here hides it again before the activity
        // finishes.
        _top_desc.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, back included, so this screen cannot be left with
        // hardware keys.
        return true;
    }

}
