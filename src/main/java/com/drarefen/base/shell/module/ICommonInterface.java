/*
 * Contract a channel implementation must meet. ModuleFactory builds the implementing class by name
 * through its no-argument constructor, then casts it to this interface. The methods cover
 * initialization, login, payment, logout, exit, real-name checks, play-time upload and player data
 * submission.
 */
package com.drarefen.base.shell.module;

import android.app.Activity;

import com.drarefen.base.common.bean.CheckRealNameInfo;
import com.drarefen.base.shell.proxy.BQiPayParams;
import com.drarefen.base.shell.proxy.BQiUserExtraData;
import com.drarefen.base.shell.proxy.ISdkListener;
import com.drarefen.base.shell.proxy.RealNameCallback;

public interface ICommonInterface extends IModule {


    /**
     * Key under which ModuleFactory registers and looks up the channel class name.
     */
    public static final int MODULE_TYPE = ModuleType.TYPE_USER_PAY;

    /**
     * ModuleFactory only constructs the module. Calling initModule with a listener is left to the
     * code that obtains it.
     */
    public void initModule(Activity activity, ISdkListener iSdkListener);

    /**
     * 登录
     */
    public void login(Activity activity);

    public String getChannelName();

    public String getGamePackageId();

    public String getChannelVersion();

    public int getChannelId();

    public void pay(Activity activity, BQiPayParams bQiPayParams);


    /**
     * isSwitchLogin lets the caller separate a plain logout from one done to switch accounts.
     */
    void logout(Activity activity, boolean isSwitchLogin);

    void exit(Activity activity);

    void checkRealNameInfo(Activity activity, CheckRealNameInfo checkRealNameInfo);

    void uploadAccountTimes(final Activity activity, final long accountTime);

    void onGetRealNameInfo(final Activity activity, final RealNameCallback onRealNameCallback);

    void submitData(Activity activity, BQiUserExtraData bQiUserExtralData);
}
