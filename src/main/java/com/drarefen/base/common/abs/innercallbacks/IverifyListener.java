/*
 * Callback that receives a ServerLoginResult and returns a string map to its caller.
 */
package com.drarefen.base.common.abs.innercallbacks;

import com.drarefen.base.common.bean.ServerLoginResult;

import java.util.Map;

public interface IverifyListener {
    Map<String, String> onVerifySuccess(ServerLoginResult result);

}
