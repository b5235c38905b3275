/*
 * Shows a launch screen while asking for phone-state and storage permissions through HiPermission,
 * then opens WebActivityV2. onCreate loads a title-less layout, shows a loading background when a
 * drawable named screen_loading exists, and starts the permission request. The callbacks share one
 * deny flag: onDeny sets it, and onClose finishes the activity only when it is set. The library's
 * onFinish callback moves on to the game after a short delay.
 */
package com.valvavia.game.h5.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.hlxxz.yeshen.R;
import com.utils.android.library.log.LOG;
import com.valvavia.game.h5.android.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class STH5GamePermissionActivity extends Activity {

    private final String TAG="STH5GamePermissionActivity";
    /**
     * Set by onDeny and read by onClose; it is never reset, so one denial makes any later close
     * end the activity.
     */
    private boolean permissionDeny=false;
    protected View loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_request_permission);
        // The id is resolved by name at runtime rather than through R, so this finds a view only
        // if the layout defines an id named loading_layout.
        loadingLayout = findViewById(getResources().getIdentifier("loading_layout", "id", getPackageName()));
        int loadingResourceId = ResourceUtil.getDrawableId(this, "screen_loading");
        // A positive id means the drawable was found; otherwise the layout keeps its own
        // background and visibility.
        if(loadingResourceId>0){
            loadingLayout.setBackgroundResource(loadingResourceId);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        System.out.println("loadingResourceId:"+loadingResourceId);
        getPhoneStatePermission();
    }

    private void getPhoneStatePermission(){
        LOG.i(TAG, "开始申请权限");
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        // Each item pairs a permission with the label and icon the HiPermission dialog shows for
        // it.
        permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "状态权限", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件权限", R.drawable.permission_ic_storage));
        HiPermission.create(this)
                .title("权限申请")
                .permissions(permissionItems)
                .msg("您需要开启设备状态权限才可以继续玩游戏")
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        LOG.i(TAG, "getPhoneStatePermission onClose");
                        // A close with no denial leaves this activity open.
                        if(permissionDeny){
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        LOG.i(TAG, "getPhoneStatePermission申onFinish");
                        toGameActivity();
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        permissionDeny=true;
                        LOG.i(TAG, "getPhoneStatePermission申onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        LOG.i(TAG, "getPhoneStatePermission申onGuarantee");
                    }
                });
    }

    private void toGameActivity(){
        // The game starts only when the loading view was found.
        if(loadingLayout!= null){
            // The 1500 ms delay keeps the loading background on screen before the switch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setClass(STH5GamePermissionActivity.this, WebActivityV2.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back in the game does
                    // not return here.
                    finish();
                }
            }, 1500);
        }

    }

}
