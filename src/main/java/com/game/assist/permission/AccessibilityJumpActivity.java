/*
 * Runs the permission-opening flow as a short-lived activity that is started for a result. On
 * creation it reads the scene and scan values from its launching intent and configures an
 * AccessibilityClient for that scene. It then starts the client and, when the client's callback
 * reports a result, passes that result back to the caller and finishes.
 */
package com.game.assist.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alterel.security.accessibilitysuper.client.AccessibilityClient;
import com.alterel.security.accessibilitysuper.client.AccessibilitySetting;
import com.alterel.security.accessibilitysuper.common.ApplicationContextInstance;
import com.game.assist.permission.impl.PermissionModuleImpl;

public class AccessibilityJumpActivity extends Activity {
    public static final String EXTRA_SCENE_ID = "permission_scene_id";
    public static final String EXTRA_NEED_SCAN = "permission_need_scan";
    public static final String EXTRA_OPEN_RESULT = "permission_open_result";  //onFinish()回调参数

    public static final int SCENE_APPLOCK = 1;

    /**
     * Keeps the client created in startOpenPermission referenced while the activity is alive.
     */
    private AccessibilityClient mClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startOpenPermission();
    }


    private void startOpenPermission() {
        Intent intent = getIntent();
        // A missing scene extra falls back to SCENE_APPLOCK (1), and a missing scan extra falls
        // back to NEED_SCAN (1).
        int senceId = intent.getIntExtra(EXTRA_SCENE_ID, SCENE_APPLOCK);
        int needScan = intent.getIntExtra(EXTRA_NEED_SCAN, PermissionModuleImpl.NEED_SCAN);
        ApplicationContextInstance.getInstance().initContext(getApplicationContext());

        AccessibilitySetting setting = new AccessibilitySetting();
        try {
            // If initSetting throws, the exception is only printed, and the client is still built
            // with this setting.
            setting.initSetting(senceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mClient = new AccessibilityClient(getApplicationContext(), setting);
        mClient.start(needScan, new AccessibilityClient.IResultCallback() {
            @Override
            public void onFinish(int nResult) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_OPEN_RESULT, nResult);
                // The result code is always RESULT_OK, so callers must read the client's outcome
                // from EXTRA_OPEN_RESULT.
                AccessibilityJumpActivity.this.setResult(RESULT_OK, intent);
                AccessibilityJumpActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
