/*
 * Fans each activity lifecycle event out to a list of registered IActivityCallback listeners, in
 * the order they were registered. Each listener call has its own try/catch, so an Exception thrown
 * by one listener is logged through FLogger and the remaining listeners still run. The composite
 * implements the same interface it dispatches to, so a host can hold it as a single
 * IActivityCallback.
 */
package com.drarefen.base.shell.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.drarefen.base.common.utils.misc.FLogger;

import java.util.ArrayList;
import java.util.List;

public class ActivityCallBacks implements IActivityCallback {

    /**
     * Registration order is dispatch order. There is no synchronization, so registration and
     * dispatch are expected on the same thread.
     */
    private List<IActivityCallback> activityCallbacks = new ArrayList<>();

    /**
     * Ignores null and any callback already present (equality by equals), so registering twice
     * does not produce double delivery.
     */
    public void addActivityCallBack(IActivityCallback callBack) {
        // Recreates the list if it is null, matching the null guards in every dispatch method.
        if (activityCallbacks == null) {
            activityCallbacks = new ArrayList<>();
        }
        if (!activityCallbacks.contains(callBack) && callBack != null) {
            activityCallbacks.add(callBack);
        }
    }

    /**
     * Same pattern for every event: skip if the list is null, then call each listener in turn. A
     * listener must not register another callback from inside a dispatch, because the for-each
     * iterator would then throw ConcurrentModificationException outside the try.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onActivityResult(activity, requestCode, resultCode, data);
                } catch (Exception e) {
                    // Only the message is logged, and it may be null. Errors (not Exceptions) are
                    // not caught and stop the loop.
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onBackPressed(activity);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onConfigurationChanged(activity, newConfig);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onStart(activity);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onPause(activity);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }

    }

    @Override
    public void onResume(Activity activity) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onResume(activity);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onNewIntent(activity, intent);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    // Every listener receives the same permissions and grantResults arrays, so a
                    // listener that changes them changes what later listeners see.
                    activityCallback.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }
    }


    @Override
    public void onStop(Activity activity) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onStop(activity);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    // A failure in one listener's cleanup does not stop later listeners from
                    // receiving onDestroy.
                    activityCallback.onDestroy(activity);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }

    }

    @Override
    public void onRestart(Activity activity) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    activityCallback.onRestart(activity);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                try {
                    // Focus changes go to every listener, including ones that do not care about
                    // focus, because the interface has no default methods.
                    activityCallback.onWindowFocusChanged(activity, hasFocus);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk", e.getMessage());
                }
            }
        }
    }
}
