/*
 * Holds the backend host and the endpoint paths used by the KLWSDKApi annotations; they are
 * compile-time constants so they can appear inside annotations.
 */
package com.brilevik.net;

public class KLWSDKURLMsg {
	public static final String KLW_URL = "https://service.example";
	public static final String NOTICE = "/sdk/notice/";//公告
	public static final String ACTIVATE_URL = "/sdk/activate";//激活
	public static final String AGREE = "/sdk/kagree";//协议
	public static final String PY_WX = "/sdk/v2/pay/weixin";//微信支付
	public static final String PY_AL = "/sdk/v2/pay/alipay";//支付宝
	public static final String PY_PN = "/sdk/py/pn";//盼牛支付
	public static final String PY_PLATFORM = "/sdk/py/platform";//盼牛信息
	public static final String PY_WE_QUERY = "/sdk/py/we/query";//订单充值状态
	
	/**
	 * There is no leading slash here; Retrofit resolves it against the base URL's path, which for
	 * the host-only KLW_URL is the root, so it lands where a slash-prefixed path would.
	 */
	public static final String INIT_URL ="sdk/v2/partner/init";
    
    public static final String PT_PREPARE = "/sdk/v2/partner/order";
    
    public static final String SDK_LOGIN = "sdk/v2/partner/login";
    
    //微信游戏
    public static final String YSDK_PREPARE = "/sdk/ysdk/prepare"; //创建预支付订单
    public static final String YSDK_GAMEPAY = "/sdk/ysdk/gamepay"; //创建米大师订单
    public static final String ORDER_CANCEL = "/sdk/order/cancel";//取消微信订单
    public static final String SYNC_ROLE = "/sdk/sync/role/login";//同步角色数据
}
