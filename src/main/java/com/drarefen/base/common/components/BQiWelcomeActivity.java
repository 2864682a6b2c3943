/*
 * Launch screen that hands its lifecycle to a proxy supplied by the channel module, then opens the
 * game's entry activity named in the manifest. onCreate loads the channel module and the
 * bqi_splash_pic flag, then calls dealSplash. When the module implements IwelcomeActivityProxy,
 * its proxy gets welcomeActivityOnCreate with a callback, and each later lifecycle callback is
 * forwarded to it once proxy is set. Without a splash picture both the proxy callback and
 * dealSplash itself try to open the entry activity; with one, a 3-second fade-in opens it when it
 * ends. hasEnter limits each instance to one launch attempt.
 */
package com.drarefen.base.common.components;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.drarefen.base.common.ui.PermissionDialog;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.ManifestUtil;
import com.drarefen.base.common.utils.misc.ResUtils;
import com.drarefen.base.shell.callback.ICommonCallBack;
import com.drarefen.base.shell.module.ICommonInterface;
import com.drarefen.base.shell.module.ModuleFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托所有生老病死给实现类
 */

@SuppressLint("NewApi")
public class BQiWelcomeActivity extends Activity {
    /**
     * May be null; dealSplash then skips the proxy and runs only the splash path.
     */
    ICommonInterface channelPlugin;
    /**
     * Set only when the channel module implements IwelcomeActivityProxy; every forwarding callback
     * checks it for null first.
     */
    private IwelcomeActivityProxy.IwelcomeActivityLifeCycle proxy;
    private  String TAG = "bqi_sdk";
    /**
     * Read from the manifest meta-data bqi_splash_pic, default false; decides whether the fade
     * splash or the direct path opens the entry activity.
     */
    private  boolean hasPic = false;
    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,

    };
    List<String> mPermissionList = new ArrayList<>();
    private final int mRequestCode = 100;
    /**
     * Guards goCpLauncherActivity, which can be reached from the proxy callbacks, from dealSplash
     * and from the animation end.
     */
    private boolean hasEnter = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set; setContentView comes later in
        // dealSplash.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        channelPlugin = ModuleFactory.getInstance().getChannelModule(this);
        FLogger.e(TAG,"onCreate");
        FLogger.e(TAG,"渠道sdk对接实例化成功,类名:"+(channelPlugin != null ? channelPlugin.getModuleName() : null));
        Log.e(this.getClass().getName(),"");
        hasPic = ManifestUtil.getMetaBoolean(this,"bqi_splash_pic",false);
        dealSplash();


    }

    private void setPermission(Context context) {
        Log.e("NafWelcomeActivity", "setPermission");
            int i = 0;
            mPermissionList.clear();
            // Collects the permissions not yet granted; if any are missing, the whole permissions
            // array is requested under code 100, else dealSplash runs at once.
            for (i = 0; i < permissions.length; i++) {
                int p = ContextCompat.checkSelfPermission(this, permissions[i]);
                if (p != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.size() > 0) {
                ActivityCompat.requestPermissions(this, permissions, mRequestCode);
            } else {
                dealSplash();
            }

    }




    public void dealSplash() {
        // When the channel module implements IwelcomeActivityProxy it gets first look at creation;
        // with no splash picture, both its success and its failure callbacks go on to the entry
        // activity.
        if (channelPlugin!=null) {
            if (channelPlugin instanceof IwelcomeActivityProxy) {
                IwelcomeActivityProxy welcomeActivityProxy = (IwelcomeActivityProxy) channelPlugin;
                FLogger.d("welcomeActivityProxy", String.valueOf(welcomeActivityProxy));
                if (welcomeActivityProxy != null) {
                    proxy = welcomeActivityProxy.getProxy();
                    FLogger.d("welcomeActivityProxy", String.valueOf(proxy));
                    proxy.welcomeActivityOnCreate(this, new ICommonCallBack() {


                        @Override
                        public void onSuccess(int code, String msg) {
                            FLogger.d(TAG, "code:" + code + " msg:" + msg);
                            // With a splash picture the animation end opens the entry activity
                            // instead, so this callback does nothing.
                            if (!hasPic) {
                                goCpLauncherActivity();
                            }

                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            FLogger.e(TAG, "code:" + code + " msg:" + msg);
                            if (!hasPic) {
                                goCpLauncherActivity();
                            }
                        }
                    });
                }
            }
        }

        if (hasPic){
            // Fades from half to full opacity over 3000 ms; onAnimationEnd then opens the entry
            // activity.
            Animation mAlphaAnimation = new AlphaAnimation(0.5f, 1.0f);
            mAlphaAnimation.setDuration(3000);
            mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FLogger.d(TAG, "onAnimationEnd");
                    goCpLauncherActivity();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            Drawable drawable = null;
            // Only landscape and portrait pick a drawable; any other orientation value leaves it
            // null and skips the splash.
            int ori = getResources().getConfiguration().orientation;
            FLogger.d(TAG, "ori:" + ori);
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {

                drawable = ResUtils.getInstance().getDrawable("bqi_commonsdk_welecome_land");
            } else {

                if (ori == Configuration.ORIENTATION_PORTRAIT) {

                    drawable = ResUtils.getInstance().getDrawable("bqi_commonsdk_welecome");
                }

            }

            // With no drawable for this orientation, the splash is skipped and the entry activity
            // opens at once.
            if (drawable == null) {
                FLogger.e(TAG, "drawable == null");
                goCpLauncherActivity();
                return;
            }
            FLogger.e(TAG, "drawable:" + drawable);
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setBackground(drawable);
            // setAnimation only attaches the fade; it starts when the frame is first drawn after
            // setContentView.
            frameLayout.setAnimation(mAlphaAnimation);
            setContentView(frameLayout);
        }
        else {
            FLogger.e(TAG, " this channel hasPic :false ");
            // Runs right after the proxy's onCreate returns, even if its callback has not fired
            // yet; whichever call comes first opens the entry activity and hasEnter stops the
            // other.
            goCpLauncherActivity();
        }
   }

    private void goCpLauncherActivity() {

        try {
            // The flag is set before the class lookup, so even if the lookup throws, later calls
            // do not retry.
            if(hasEnter ){
                FLogger.e(TAG,"goCpLauncherActivity return!");
                return;
            }
            hasEnter = true;

            // The entry class name comes from the manifest meta-data bqi_entryactivity; a missing
            // or unknown name throws, is only logged, and this screen stays open.
            Class<?> cls = Class.forName(ManifestUtil.getMetaString(BQiWelcomeActivity.this, "bqi_entryactivity"));
            Intent intent = new Intent();
            intent.setClass(BQiWelcomeActivity.this, cls);
            startActivity(intent);
            // Finished right after starting the entry activity, so Back from there does not return
            // here; onDestroy then reaches the proxy.
            finish();

        } catch (Exception e) {
            FLogger.Ex(TAG, e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FLogger.e(TAG, "onStart");
        // Each lifecycle callback runs the framework method first, then forwards to the proxy when
        // one is set.
        if (proxy != null) {
            proxy.welcomeActivityOnStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FLogger.e(TAG, "welcomeActivityOnResume");
        if (proxy != null) {
            proxy.welcomeActivityOnResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FLogger.e(TAG, "onPause");
        if (proxy != null) {
            proxy.welcomeActivityOnPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FLogger.e(TAG, "onStop");
        if (proxy != null) {
            proxy.welcomeActivityOnStop(this);
        }
    }





    @Override
    protected void onRestart() {
        super.onRestart();
        FLogger.e(TAG, "onRestart");
        if (proxy != null) {
            proxy.welcomeActivityOnRestart(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Whether or not a permission was denied, a result for code 100 runs dealSplash again,
        // which calls the proxy's onCreate again and may try to open the entry activity; hasEnter
        // keeps that to one launch.
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;

                }
            }

            if (hasPermissionDismiss) {
                dealSplash();
            }else{

                dealSplash();
            }
        }
        // The proxy gets every permission result, whatever the request code, after dealSplash has
        // run for code 100.
        if (proxy != null) {
            proxy.welcomeActivityOnRequestPermissionResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity before the proxy hears of the key press.
        super.onBackPressed();
        if (proxy != null) {
            proxy.onBackPressed(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (proxy != null) {
            proxy.welcomeActivityOnNewIntent(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (proxy != null) {
            proxy.welcomeActivityOnDestroy(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (proxy != null) {
            proxy.welcomeActivityOnWindowFocusChanged(this, hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (proxy != null) {
            proxy.welcomeActivityOnConfigurationChanged(this, newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (proxy != null) {
            proxy.welcomeActivityOnActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void showPermissionDialog(Activity activity){
        PermissionDialog permissionDialog = new PermissionDialog(activity);
        permissionDialog.show();
    }
}
