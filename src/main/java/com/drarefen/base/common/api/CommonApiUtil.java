/*
 * Builds a device-and-game parameter map, encrypts it as JSON into a two-field form, posts it, and
 * turns the reply into a typed response. Typed calls go through postNafCommonApi, which lays
 * caller params over getHeadInfo, then postNafApi, which runs encodeNafParams, HttpRequest.post
 * into BaseResultInfo, processResultInfo to decrypt the payload, and Gson into responseClass.
 * Request and reply use one key derivation: the ts string is MD5-hashed, doubled, cut to 16
 * characters by getEncKey, and the appended timestamp is trimmed off again. Exceptions inside
 * postNafDataApi and postNafApi are logged under the bqi_sdk tag and come back as an empty string
 * or null.
 */
package com.drarefen.base.common.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.drarefen.base.common.abs.CommonParams;
import com.drarefen.base.common.bean.BaseResultInfo;
import com.drarefen.base.common.bean.IResponse;
import com.drarefen.base.common.bean.ServerResult;
import com.drarefen.base.common.utils.EmulatorCheck;
import com.drarefen.base.common.utils.encode.Encryption;
import com.drarefen.base.common.utils.encode.MD5Provider;
import com.drarefen.base.common.utils.misc.DevicesUtils;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.GsonUtil;
import com.drarefen.base.common.utils.misc.ManifestUtil;
import com.drarefen.base.common.utils.misc.PhoneInfo;
import com.drarefen.base.shell.module.ICommonInterface;
import com.drarefen.base.shell.proxy.BQiSdk;

import java.util.HashMap;
import java.util.Map;

public class CommonApiUtil {
    /**
     * Server code that marks a logical success; processResultInfo decrypts the payload only when
     * the reply code equals it.
     */
    public static final int SUCESS_CODE =0;

    //发送加密后的请求并直接返回服务器的原始结果
    public static String postNafDataApi(ICommonInterface iCommonInterface, String api, Map<String, String> paramsMap) {
        try {
            // Caller entries are merged after the header fields, so a caller key with the same
            // name, such as channel, overrides the header value.
            Map<String, String> headInfo = getHeadInfo(iCommonInterface);
            if(paramsMap!=null){
                headInfo.putAll(paramsMap);
            }
            // Unlike postNafApi, the reply is neither decrypted nor parsed; the caller gets the
            // raw body, and any exception, including one from getHeadInfo, yields an empty string.
            return HttpRequest.post(api,encodeNafParams(headInfo));
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk",e);
            return "";
        }
    }

    //由于使用接口的等级问题,所以采用了两个方法来实现，
    //统一使用common_api_util 来进行接口调用,每一个Api请求必须发送channel和versions在发送请求的Map里.
    public static <T extends IResponse> T postNafCommonApi(String channel, String version, String api, Map<String, String> paramsMap,
                                                           Class<? extends IResponse> responseClass) {
        // Same merge order as the other overload, but channel and version are passed in directly
        // instead of read from an ICommonInterface.
        Map<String, String> headInfo = getHeadInfo(channel,version);
        if(paramsMap!=null){
            headInfo.putAll(paramsMap);
        }
        return postNafApi(api, headInfo, responseClass);
    }

    public static <T extends IResponse> T postNafCommonApi(ICommonInterface iCommonInterface, String api, Map<String, String> paramsMap,
                                                           Class<? extends IResponse> responseClass) {
        // getHeadInfo dereferences iCommonInterface outside any try block, so a null interface
        // throws to the caller.
        Map<String, String> headInfo = getHeadInfo(iCommonInterface);
        if(paramsMap!=null){
            headInfo.putAll(paramsMap);
        }
        return postNafApi(api, headInfo, responseClass);
    }

    //原始公用接口
    public static <T extends IResponse> T postNafApi(String api, Map<String, String> paramsMap,
                                                     Class<? extends IResponse> responseClass) {
        try {
            // Null or empty params and a null class both return null before any network call; maps
            // from postNafCommonApi are never empty because getHeadInfo fills them.
            if(paramsMap==null || paramsMap.isEmpty()){
                return null;
            }
            if(responseClass==null){
                return null;
            }

            BaseResultInfo baseResultInfo = HttpRequest.post(api,encodeNafParams(paramsMap), BaseResultInfo.class);
            baseResultInfo = processResultInfo(baseResultInfo);
            // When the post yields nothing, a blank BaseResultInfo stands in so the caller still
            // receives an instance rather than null.
            if(baseResultInfo==null){
                baseResultInfo=new BaseResultInfo();
            }
            FLogger.v("bqi_sdk","解密序列化:"+baseResultInfo);
            // Without a payload the caller gets a bare responseClass instance carrying only the
            // server code and msg, so comparing getCode with SUCESS_CODE is how failure is
            // detected.
            if(baseResultInfo.getData()==null||baseResultInfo.getData().getD()==null){
                T result= (T) responseClass.newInstance();
                result.setCode(baseResultInfo.getCode());
                result.setMsg(baseResultInfo.getMsg());
                return result;
            }
            // After processResultInfo, getD holds the decrypted JSON; the concatenation turns it
            // into text and trim drops surrounding whitespace before Gson parses it.
            T dataResult = (T) GsonUtil.GsonToBean((""+baseResultInfo.getData().getD()).trim(),responseClass);
            if(dataResult==null){
                dataResult= (T) responseClass.newInstance();//如果 GsonToBean方法没有解析到对象,则创建一个，赋值吧data赋值出去。
            }
            // The envelope's code, msg and data object are written onto the parsed result,
            // replacing any same-named values Gson filled in.
            dataResult.setCode(baseResultInfo.getCode());
            dataResult.setMsg(baseResultInfo.getMsg());
            dataResult.setData(baseResultInfo.getData());
            return dataResult;
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk",e);
            return null;
        }
    }


    /**
     * 构建业务服务器能处理的请求数据,这个方法是把获取的数据直接存入value,避免由于SyncAPI的方式的限制用法。
     * 例如增加了SyncApi,但是需要异步调用的接口，在进行试用的时候，出现异常,则会有异常没有catch到应用外部
     */
    @Deprecated
    public static <T extends IResponse> T postNafApi(String api, Map<String, String> paramsMap, ServerResult<T> serverResult){
        // serverResult must be non-null; its recorded class type drives the parse, and the result
        // is both stored in it and returned.
        Class<?> tClass = serverResult.getResponseClassType();//获取序列化的类型名
        T result = postNafApi(api, paramsMap, (Class<? extends IResponse>) tClass);
        serverResult.setValue(result);
        return serverResult.getValue();
    }


    private static BaseResultInfo processResultInfo(BaseResultInfo baseResultInfo) {
        if(baseResultInfo==null){
            return null;
        }
        // Error replies keep their data untouched; only a success code with both d and ts present
        // gets decrypted.
        if(baseResultInfo.getCode()!=SUCESS_CODE){//如果错误码不为0,则表示产生了逻辑请求错误。
            return baseResultInfo;
        }
        if(baseResultInfo.getData()==null){
            return baseResultInfo;
        }

        if(TextUtils.isEmpty(baseResultInfo.getData().getD())||TextUtils.isEmpty(baseResultInfo.getData().getTs())){
            return baseResultInfo;
        }
        // The ts sent back in the reply, not the one from the request, seeds the key, so the
        // server must return the ts it encrypted with.
        String lastJsonData = decodeResult(baseResultInfo.getData().getD(), baseResultInfo.getData().getTs());
        FLogger.i("bqi_sdk","解密密文:"+lastJsonData);
        // The ciphertext in d is replaced in place by the plaintext JSON that postNafApi later
        // parses.
        baseResultInfo.getData().setD(lastJsonData);
        return baseResultInfo;
    }

    public static Map<String, String> getHeadInfo(ICommonInterface iCommonInterface) {
        return getHeadInfo(iCommonInterface.getChannelName(),iCommonInterface.getChannelVersion());
    }

    /**
     * Each call builds a fresh HashMap from the CommonParams and PhoneInfo singletons, using the
     * context held by the BQiSdk singleton.
     */
    public static Map<String, String> getHeadInfo(String channel,String version) {
        Context appContext= BQiSdk.getInstance().getContext();
        Map<String, String> headInfo = new HashMap<>();
        headInfo.put("channel",channel);
        // Channel and package id are each sent under two key names: channel and channel_id,
        // package_id and from_id.
        headInfo.put("channel_id",channel);
        headInfo.put("platform_version",version);
        headInfo.put("game_id",CommonParams.getInstance().getNafGameId());
        headInfo.put("game_name",CommonParams.getInstance().getNafGameName());
        headInfo.put("package_id",CommonParams.getInstance().getNafPackageId());
        headInfo.put("from_id",CommonParams.getInstance().getNafPackageId());
        headInfo.put("pf_game_id",CommonParams.getInstance().getNafPfGameId());
        headInfo.put("tf_planid",CommonParams.getInstance().getTf_planId());
        Log.e("tf_planid",""+CommonParams.getInstance().getTf_planId());
        headInfo.put("tf_pfname",CommonParams.getInstance().getTf_pfname());
        // version and version_int are fixed strings, unrelated to the game's own version, which
        // comes from the manifest as game_version.
        headInfo.put("version","2.1");
        headInfo.put("version_int","2");
        headInfo.put("game_version", ManifestUtil.getVersionName(appContext));
        headInfo.put("imei", PhoneInfo.getInstance(appContext).getImei());
        headInfo.put("oaid", PhoneInfo.getOAID());
        headInfo.put("mac", PhoneInfo.getInstance(appContext).mac);
        headInfo.put("deviceId", PhoneInfo.getInstance(appContext).deviceInfo);
        headInfo.put("utma", PhoneInfo.getInstance(appContext).utma);
        headInfo.put("screen", PhoneInfo.getInstance(appContext).resolution);
        headInfo.put("model", PhoneInfo.model);

        headInfo.put("brand", PhoneInfo.brand);

        headInfo.put("os", "1");
        headInfo.put("os_api", "" + PhoneInfo.getInstance(appContext).androidLevel);


        headInfo.put("os_version", PhoneInfo.androidVersion);
        headInfo.put("simulator", PhoneInfo.getInstance(appContext).isEmulator);
        headInfo.put("isroot", PhoneInfo.getInstance(appContext).isRoot);

        headInfo.put("serial", PhoneInfo.serial);
        headInfo.put("serial_number", PhoneInfo.getInstance(appContext).serialNumber);
        headInfo.put("imsi", PhoneInfo.getInstance(appContext).IMSI);
        headInfo.put("android_id", PhoneInfo.android_Id);
        headInfo.put("net", PhoneInfo.getInstance(appContext).getNetWorkType());
        headInfo.put("operators", PhoneInfo.getInstance(appContext).operatCodeStr);
        headInfo.put("location", PhoneInfo.getInstance(appContext).getLocation());
        headInfo.put("local_uuid", PhoneInfo.getInstance(appContext).uuidstr);
        headInfo.put("package_name", ManifestUtil.getPackageName(appContext));

        // Emulator and hardware checks travel as 1/0 flags, except is_qemu, which is the string
        // form of whatever pingQemu returns.
        headInfo.put("is_qemu:", ""+EmulatorCheck.pingQemu());
        headInfo.put("cpuinfo:", DevicesUtils.getSimpleCpuInfo());
        headInfo.put("has_x86:", EmulatorCheck.checkX86()?"1":"0");
        headInfo.put("has_lightsensor:", DevicesUtils.hasLightSensorManager(appContext)?"1":"0");
        headInfo.put("has_bin:", EmulatorCheck.checkStaticBin()?"1":"0");
        headInfo.put("abis:", PhoneInfo.getInstance(appContext).abi);
        FLogger.i("bqi_sdk","imei === :"+PhoneInfo.getInstance(appContext).IMEI);
        FLogger.i("bqi_sdk","oaid === :"+PhoneInfo.getInstance(appContext).OAID);
        FLogger.i("bqi_sdk","utma === :"+PhoneInfo.getInstance(appContext).utma);
        // unique_label names the identifier the device is keyed on: from API Q onward OAID when
        // non-empty, else UUID; below Q, IMEI when non-empty, else UUID. Example: an Android 9
        // device with an empty IMEI sends UUID.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            if(PhoneInfo.getInstance(appContext).OAID!=null&&!PhoneInfo.getInstance(appContext).OAID.equals("")){
                headInfo.put("unique_label", "OAID");
            }else{
                headInfo.put("unique_label", "UUID");
            }
        }else{
            if(PhoneInfo.getInstance(appContext).IMEI!=null&&!PhoneInfo.getInstance(appContext).IMEI.equals("")){
                headInfo.put("unique_label", "IMEI");
            }else{
                headInfo.put("unique_label", "UUID");
            }
        }


        // These account fields are always sent as an empty phone and 0 here; this method reads no
        // real binding or verification state.
        headInfo.put("phone", "");
        headInfo.put("is_bind_phone", "0");//0：未绑定 1：已绑定
        headInfo.put("is_realname", "0");//0：未实名 1：已实名

        return headInfo;
    }

    public static Map<String, String> encodeNafParams(Map<String, String> paramsMap) {
        //加密参数,把整个大数据进行参数加密,返回加密后的参数p，基础参数ts作为解密基础
        String inputPram= GsonUtil.GsonToString(paramsMap);//参数转json

        FLogger.v("bqi_sdk","加密前的参数:"+inputPram);
        // A fresh ts per request gives a fresh key, and ts travels in clear text so the server can
        // rebuild that key.
        String ts=getRandomMd5string();
        String key=MD5Provider.md5string(ts);
        key=key+key;// 原始方式采用的 key*2
        // getEncKey keeps the first 16 of the 64 hex characters and appends the millisecond time;
        // substring removes 13 characters, the length of a present-day timestamp, so the cipher
        // key is the first 16 hex characters of md5(ts).
        String secretKey = getEncKey(key,  "" + System.currentTimeMillis());

        String result=Encryption.encrypt(inputPram,secretKey.substring(0, secretKey.length() - 13));

        Map<String, String> resultDataMap = new HashMap<>();
        // The server receives only p, the ciphertext of all params as JSON, and ts.
        resultDataMap.put("p", result);
        resultDataMap.put("ts", ts);
        return resultDataMap;
    }



    private static String getRandomMd5string() {
        // The current time, the hash code of its MD5 and ten random digits are concatenated and
        // hashed again, so two requests in the same millisecond still differ in most cases.
        String time = System.currentTimeMillis() + "";
        String mdMd5 = MD5Provider.md5string(time);
        return MD5Provider.md5string(mdMd5.hashCode() + time + ranNumber());
    }

    /**
     * 生成10位随机数字
     */
    private static String ranNumber() {
        int i;
        String content = "";
        for (int j = 0; j < 10; j++) {
            // Math.random() times 10 lies in [0, 10), so the cast gives one digit 0 to 9; ten such
            // digits, e.g. 0372915846, may start with zero.
            i = (int) (Math.random() * 10);
            content += i;
        }
        return content;
    }


    private static String decodeResult(String d, String ts) {
        // An empty d or ts returns an empty string without attempting decryption.
        if (TextUtils.isEmpty(d)||TextUtils.isEmpty(ts)) {
            return "";
        }
        String key=MD5Provider.md5string(ts);
        key=key+key;// 原始方式采用的 key*2

        String secretKey = getEncKey(key,  "" + System.currentTimeMillis());

        return Encryption.decrypt(d, secretKey.substring(0, secretKey.length() - 13));
    }

    /**
     * Copies characters from source until 16 are taken or source runs out, then appends time.
     * Example: a 64-character source and a 13-character time give 29 characters; a 10-character
     * source is copied whole, giving 23. A null source throws inside the try and yields an empty
     * string.
     */
    public static String getEncKey(String source, String time) {
        try {
            String key = new String();
            int lastIndex = source.length() - 1;
            int index = 0;
            while (index <= lastIndex) {
                if (key.length() >= 16) {
                    break;
                } else {
                    key = key + source.charAt(index);
                }
                index++;
            }
            key = key + time;
            return key;
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk",e);
            return "";
        }
    }

}
