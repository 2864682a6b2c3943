/*
 * Turns a BQiUserExtraData role snapshot plus a user id into a flat string map and posts it
 * through CommonApiUtil to one of three role endpoints, chosen by the data type constant.
 * getBaseParam builds the shared fields and sendData2 adds user_id and picks the URL.
 */
package com.drarefen.base.common.abs;

import com.drarefen.base.common.api.CommonApiUtil;
import com.drarefen.base.common.api.CommonApis;
import com.drarefen.base.shell.module.ICommonInterface;
import com.drarefen.base.shell.proxy.BQiUserExtraData;

import java.util.HashMap;
import java.util.Map;

public class DataDispatcher {
    /**
     * Posts role data to the endpoint picked by dataType: 2 is role add, 3 is role login, 4 is role
     * level. Any other value sends nothing. user_id is added on top of the base params.
     */
    public static void sendData2(ICommonInterface iCommonInterface, BQiUserExtraData data, String userId, int dataType) {
        Map<String, String> map = getBaseParam(data);
        // A new map is built on each call, so concurrent calls share no state.
        map.put("user_id",userId);
        switch (dataType) {
            case BQiUserExtraData.TYPE_CREATE_ROLE:
                CommonApiUtil.postNafDataApi(iCommonInterface, CommonApis.BASIC_URL_ROLD_ADD, map);
                break;
            case BQiUserExtraData.TYPE_ENTER_GAME:
                CommonApiUtil.postNafDataApi(iCommonInterface, CommonApis.BASIC_URL_ROLD_LOGIN, map);
                break;
            case BQiUserExtraData.TYPE_LEVEL_UP:
                CommonApiUtil.postNafDataApi(iCommonInterface, CommonApis.BASIC_URL_ROLD_LEVEL, map);
                break;
        }
    }

    /**
     * Copies ten role and server fields under the key names the endpoints receive.
     */
    private static Map<String, String> getBaseParam(BQiUserExtraData data) {
        Map<String, String> baseParams = new HashMap<>();
        baseParams.put("role_id", data.getRoleId());
        baseParams.put("role_name", data.getRoleName());
        // Numeric getters are joined with "" into text, for example level 35 becomes "35". String
        // getters are stored exactly as returned, including null, which HashMap accepts.
        baseParams.put("role_level", data.getRoleLevel() + "");
        baseParams.put("server_id", data.getServerId() + "");
        baseParams.put("server_name", data.getServerName());
        baseParams.put("vip_level", data.getVip() + "");
        baseParams.put("balance", data.getRemainCoinNum() + "");
        baseParams.put("guild_name", data.getPartyName());
        baseParams.put("guild_id", data.getPartyId() + "");
        baseParams.put("fighting", data.getPower() + "");
        return baseParams;
    }


}
