/*
 * Fetches the OAID, VAID and AAID from an SDK reached only by reflection through a given class
 * loader, for the variant whose listener interface is in com.bun.miitmdid.core. The constructor
 * checks that MdidSdk loads. getDeviceIds then either reports unsupported or runs DirectCall,
 * which builds MdidSdk with its no-argument constructor, wraps the listener interface in a dynamic
 * proxy and hands it to InitSdk. The ids come back later through the proxy's OnSupport handler,
 * which reads them from the supplier object and passes them to the updater, so DirectCall's return
 * value carries no ids.
 */
package com.drarefen.base.common.utils.misc;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class MiitHelperProxy1 {
    public static String TAG = MiitHelperProxy1.class.getName();

    String listenerClsStr = "com.bun.miitmdid.core.IIdentifierListener";
    String mdidSdkStr = "com.bun.miitmdid.core.MdidSdk";
    private MiitHelperManager.AppIdsUpdater _listener;

    /**
     * Cleared by the constructor when MdidSdk cannot be loaded, so getDeviceIds skips all
     * reflective work.
     */
    private boolean canLoadOaid = true;
    private ClassLoader classLoader;

    public MiitHelperProxy1(MiitHelperManager.AppIdsUpdater listener,ClassLoader classLoader) {
        this.classLoader=classLoader;
        _listener = listener;
        try {
            // The loaded class is discarded; only a ClassNotFoundException matters, and it clears
            // canLoadOaid.
            Class.forName(mdidSdkStr, true, this.classLoader);

        } catch (ClassNotFoundException e) {
            canLoadOaid = false;
            e.printStackTrace();
        }
    }

    public void getDeviceIds(final Context context) {
        if (!canLoadOaid) {
            if (_listener != null) {
                _listener.onIdsAvalid(false, null, null, null);
            }
            return;
        }
        // The result is only logged; ids, if any, reach the updater later via OnSupport.
        int ret = DirectCall(context);
        Log.d(TAG, "return value: " + String.valueOf(ret));
    }

    /**
     * Returns InitSdk's result, or 1008615 on every failure path (missing class, constructor or
     * method, or a reflective call that throws). When a lookup or call throws, the listener is told
     * that the ids are unsupported.
     */
    private int DirectCall(Context context) {
        Class listenerClass = null;
        Class mdidSdkClass = null;
        try {
            // A missing listener class is only logged here; the null check below then returns the
            // failure code without calling the updater.
            listenerClass = Class.forName(listenerClsStr, true, this.classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            mdidSdkClass = Class.forName(mdidSdkStr, true, this.classLoader);
            if ((mdidSdkClass == null) || (listenerClass == null)) {
                return 1008615;
            }

            // This variant uses the public no-argument constructor, where MiitHelperProxy1_0_13
            // passes a boolean instead.
            Constructor con = mdidSdkClass.getConstructor();
            if (con == null) {
                this.logd(true, "not found MdidSdk Constructor");
                return 1008615;
            }

            Object mdidSdkInstance = con.newInstance();
            if (mdidSdkInstance == null) {
                this.logd(true, "Create MdidSdk Instance failed");
                return 1008615;
            }
            String funcName = "InitSdk";
            // getDeclaredMethod matches exact parameter types, so the listener class must be the
            // one loaded through this.classLoader, as MdidSdk is.
            Method initSdkMethod = mdidSdkClass.getDeclaredMethod(funcName,
                    new Class[]{Context.class, listenerClass});
            if (initSdkMethod == null) {
                this.logd(true, "not found MdidSdk " + funcName + " function");
                return 1008615;
            }
            // createIdentifierListener resolves the listener class again through the same loader
            // and returns null only if it cannot.
            Object listenerInstance = createIdentifierListener(this.classLoader, context);
            if (listenerInstance == null) {
                this.logd(true, "not found IdentifierListener " + funcName + " function");
                return 1008615;
            }

            Object obRet = initSdkMethod.invoke(mdidSdkInstance, new Object[]{context, listenerInstance});
            // invoke returns InitSdk's int boxed as an Integer, which is unboxed here.
            int ret = ((Integer) obRet).intValue();
            this.logd(true, "call and retvalue:" + ret);
            return ret;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception; the early failure returns above skip this
        // callback.
        if (_listener != null) {
            _listener.onIdsAvalid(false, null, null, null);
        }
        return 1008615;
    }

    /**
     * Builds a dynamic proxy that implements the SDK's listener interface, so this class needs the
     * SDK only at run time; returns null if the interface cannot be loaded.
     */
    private Object createIdentifierListener(ClassLoader classLoader, Context context) {
        Class listenerClass = null;
        try {
            listenerClass = Class.forName(listenerClsStr, true, classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (listenerClass == null) {
            return null;
        }
        Object listenInstance = Proxy.newProxyInstance(classLoader, new Class[]{listenerClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Log.d(TAG, "get This name :" + method.getName());
                // Methods are matched by name alone, so any interface method named OnSupport lands
                // here whatever its parameters.
                if ("OnSupport".equals(method.getName())) {
                    for (Object arg : args) {
                        Log.d(TAG, "arg name :" + arg);
                        // The Boolean argument is the support flag, passed on with the ids. Any
                        // other non-null argument is treated as the id supplier.
                        if (arg != null && !"java.lang.Boolean".equals(arg.getClass().getName())) {
                            // For arguments (true, supplier) the loop skips index 0 and calls
                            // getOaidFromObject(supplier, true) once.
                            getOaidFromObject(arg, (Boolean) args[0]);
                        }
                    }
                    return null;
                } else if ("equals".equals(method.getName())) {
                    // Identity comparison gives proxy equality without re-entering this handler.
                    return proxy == args[0];
                } else {
                    // hashCode and toString are the handler's own; invoking them on the proxy
                    // would call back into this handler.
                    return method.invoke(this, args);
                }
            }
        });
        return listenInstance;
    }

    /**
     * Reads OAID, VAID and AAID by reflection, shuts the supplier down, then reports the SDK's
     * support flag with them (a missing id stays null). If any of these methods is missing or
     * throws, the listener gets no callback.
     */
    private void getOaidFromObject(Object arg, boolean isSupport) {
        String oaid;
        try {
            Log.d(TAG, "name:" + arg.getClass().getName());
            // getDeclaredMethod looks only at the supplier's own class, so each getter must be
            // declared there, not inherited.
            oaid = (String) arg.getClass().getDeclaredMethod("getOAID").invoke(arg);
            Log.d(TAG, "oaid:" + oaid);
            String vaid = (String) arg.getClass().getDeclaredMethod("getVAID").invoke(arg);
            Log.d(TAG, "vaid:" + vaid);
            String aaid = (String) arg.getClass().getDeclaredMethod("getAAID").invoke(arg);
            Log.d(TAG, "aaid:" + aaid);
            // The ids are already read into strings, so releasing the supplier before reporting
            // them loses nothing.
            arg.getClass().getDeclaredMethod("shutDown").invoke(arg);
            if (_listener != null) {
                _listener.onIdsAvalid(isSupport, oaid, vaid, aaid);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every call in DirectCall passes true, so each of its messages is logged under TAG.
     */
    public static void logd(boolean bLog, String logs) {
        if (bLog) {
            Log.d(TAG, logs);
        }
    }
}
