/*
 * Application-level counterpart of IActivityCallback: each hook receives the Application object,
 * so implementers need no stored reference to it.
 */
package com.drarefen.base.shell.callback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * application对象的生命周期
 **/
public interface IAppication {
    void onCreate(Application context);

    /**
     * Receives both the application and the base context being attached.
     */
    void onAttachBaseContext(Application application, Context context);

    void onConfigurationChanged(Application application, Configuration newConfig);

    void onTerminate(Application application);

}
