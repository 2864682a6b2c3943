/*
 * Lazily creates the single channel module. getChannelModule first reads the implementing class
 * name from the manifest meta-data key "bqi_userimp" into supportedModules. It then instantiates
 * that class through its public no-argument constructor, names it, and caches it. Any lookup or
 * construction failure is logged and yields null. Because null is never cached, each later call
 * retries.
 */
package com.drarefen.base.shell.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ModuleFactory {
    /**
     * volatile makes double-checked locking in getInstance publish a fully constructed instance.
     */
    private static volatile ModuleFactory instance;

    /**
     * Cache that holds the module once a load succeeds.
     */
    ICommonInterface channelModule;
    /**
     * Maps a module type code to a fully qualified class name. Only ICommonInterface.MODULE_TYPE
     * is ever put here.
     */
    private Map<Integer, String> supportedModules = new HashMap<>();

    private ModuleFactory() {
    }

    public static ModuleFactory getInstance() {
        if (instance == null) {
            synchronized (ModuleFactory.class) {
                if (instance == null) {
                    instance = new ModuleFactory();
                }
            }
        }
        return instance;
    }

    private boolean isSupportModule(int typeCode) {
        return supportedModules.containsKey(typeCode);
    }

    private String getModuleName(int typeCode) {
        if (supportedModules.containsKey(typeCode)) {
            return supportedModules.get(typeCode);
        }
        return null;
    }

    /**
     * Any failure (class not found, no accessible no-argument constructor, constructor exception,
     * class not implementing IModule) is caught, logged and turned into null.
     */
    private <T extends IModule> Object loadModule(int typeCode) {
        try {
            if (!isSupportModule(typeCode)) {
                FLogger.e("bqi_sdk", "The config of the naf is not support module typeCode:" + typeCode);
                return null;
            }
            String moduleName = getModuleName(typeCode);
            if (TextUtils.isEmpty(moduleName)) {
                FLogger.e("bqi_sdk", "the module type is exist ,but the name is not find in list");
                return null;
            }
            Object obj = Class.forName(moduleName).getDeclaredConstructor().newInstance();
            ((IModule) obj).setModuleName(moduleName);
            return obj;
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
            return null;
        }
    }

    public ICommonInterface getChannelModule(Context context) {
        // If the manifest lacks the key, the map stays empty and the manifest is read again on
        // every call.
        if (supportedModules.isEmpty()) {
            loadModuleInfo(context);
        }
        if (channelModule == null) {
            // This cast is outside loadModule's try, so a class that implements IModule but not
            // ICommonInterface throws ClassCastException to the caller.
            channelModule = (ICommonInterface) getInstance().loadModule(ICommonInterface.MODULE_TYPE);
        }
        return channelModule;
    }

    private void loadModuleInfo(Context context) {
        // The meta-data value must be a fully qualified class name, because it is passed straight
        // to Class.forName.
        String moduleInfo = ManifestUtil.getMetaString(context, "bqi_userimp");
        if (!TextUtils.isEmpty(moduleInfo)) {
            supportedModules.put(ICommonInterface.MODULE_TYPE, moduleInfo);
            FLogger.d("bqi_sdk", "Cur Supported Module type: " + ICommonInterface.MODULE_TYPE + ", name:" + moduleInfo);
        } else {
            FLogger.w("bqi_sdk", "meta naf_userimp has not declare in manifest ? ");
        }
    }
}
