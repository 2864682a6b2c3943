/*
 * Holds the parameters of one purchase as mutable fields that callers fill through setters before
 * a payment is started. Getters return the stored values, except getBuyNum and getPer_price, which
 * replace a zero with a default and write it back into the field. verify reads the fields directly
 * and returns false when a required value is missing or inconsistent, so those defaults only count
 * in verify if the two getters were called first. toString prints the fields other than nafOrder
 * for logging.
 */
package com.drarefen.base.shell.proxy;

import android.text.TextUtils;

import com.drarefen.base.common.bean.IOrder;
import com.drarefen.base.common.utils.misc.RegexUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付参数类
 */

public class BQiPayParams {
    /**
     * 订单对象
     */
    private IOrder nafOrder;
    /**
     * 玩家在游戏中的角色名称。
     * 本参数应为非空字符串。
     */
    private String roleName;

    /**
     * 角色的vip等级
     */
    private String vip;

    /**
     * 角色的等级
     */
    private int roleLevel;

    /**
     * 角色id
     */
    private String roleId;
    /**
     * 区服的名称
     */
    private String serverName;
    /**
     * 区服的id
     */
    private String serverId;

    /**
     * 剩余钻石数量
     */
    private int remainCoinNum;
    /**
     * 当缺省时默认为 1
     * 购买道具的个数。
     */
    private int buyNum;
    /**
     * 比例
     */
    private int ratio;
    /**
     * 购买道具需要的总金额。
     * 需等于道具单价乘以购买数量。
     */
    private int totalPrice;

    /**
     * 获取比例
     */
    public int getRatio() {
        return ratio;
    }

    /**
     * 设置比例
     */
    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    private String partyName;

    /**
     * 购买道具的id
     */
    private String productId;
    private String extension;
    /**
     * 游戏方传过来的订单号
     */
    private String orderId;
    private long time;
    /**
     * 您购买的道具名称。
     * 本参数应为非空字符串，且不能包含数字。
     * 如：“元宝”：合法，“10元宝”：非法。
     */
    private String productName;
    /**
     * 您购买的道具描述。
     */
    private String productDesc;

    /**
     * 判断购买是否成功的回调接口url
     */
    private String callBackUrl;
    /**
     * 游戏额外的一些参数存储在该HashMap里面
     */
    private HashMap<String, String> spare;

    /**
     * 网页充值的地址
     */
    private String h5PayUrl;


    /**
     * 道具单价，当缺省时默认和总价相同
     */
    private int per_price;

    /**
     * The order object is only stored and returned here; verify does not look at it.
     */
    public IOrder getNafOrder() {
        return nafOrder;
    }

    public void setNafOrder(IOrder nafOrder) {
        this.nafOrder = nafOrder;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public HashMap<String, String> getSpare() {
        return spare;
    }

    public void setSpare(HashMap<String, String> spare) {
        this.spare = spare;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * A zero unit price is replaced by the total price and stored, so later reads and verify see
     * it; e.g. totalPrice 600 with per_price 0 returns 600. If totalPrice is also still 0, the
     * field stays 0.
     */
    public int getPer_price() {
        if (per_price == 0) {
            this.per_price = this.totalPrice;
        }
        return per_price;
    }

    public void setPer_price(int per_price) {
        this.per_price = per_price;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }


    /**
     * A zero count becomes 1 and is stored; a negative count is returned as it is and is then
     * rejected by verify.
     */
    public int getBuyNum() {
        if (buyNum == 0) {
            this.buyNum = 1;
        }
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }


    public int getRemainCoinNum() {
        return remainCoinNum;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * 服务器id
     */
    @Deprecated
    public void setServerId(int serverId) {
        // Keeps the id as text, e.g. 12 becomes "12", so both overloads fill the same String
        // field.
        this.serverId = String.valueOf(serverId);
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setH5PayUrl(String h5PayUrl) {
        this.h5PayUrl = h5PayUrl;
    }

    public String getH5PayUrl() {
        return h5PayUrl;
    }

    /**
     * 检测字段是否合法，不合法的原因记录在内部的文本中
     */
    public boolean verify() {
        // Each failed check appends one line to this builder and clears the flag; the method
        // returns only the flag.
        StringBuilder buider = new StringBuilder();
        buider.append("NafPayParams verify:").append('\n');
        boolean verify = true;

        // Reads the field, not getBuyNum, so a count left at 0 fails here unless getBuyNum was
        // called before.
        if (buyNum <= 0) {
            buider.append("buyNum 数据不能小于等于0").append('\n');
            verify = false;
        }
        // Fails when the URL is null, empty, or rejected by RegexUtils.isURL.
        if (TextUtils.isEmpty(callBackUrl) || !RegexUtils.isURL(callBackUrl)) {
            buider.append("callBackUrl 参数为空或者不是合法的url").append('\n');
            verify = false;
        }
        if (TextUtils.isEmpty(orderId)) {
            buider.append("orderId 参数为空").append('\n');
            verify = false;
        }
        // Compares the raw fields: totalPrice 600 with per_price 0 and buyNum 0 fails, since 0 * 0
        // = 0, but after getBuyNum and getPer_price it becomes 600 == 600 * 1 and passes. The
        // product is int arithmetic and wraps on overflow.
        if (totalPrice != per_price * buyNum) {
            buider.append("totalPrice 不等于 per_price 乘以 buyNum").append('\n');
            verify = false;
        }
        if (TextUtils.isEmpty(productName)) {
            buider.append("productName 参数为空").append('\n');
            verify = false;
        }
        // Any run of ASCII digits anywhere in the name counts, so both '10元宝' and '元宝10' are
        // rejected; digits outside 0-9 are not matched.
        Pattern pattern = Pattern.compile("[0-9]+");
        // A null name was already reported as empty above, so only the digit check is skipped for
        // it.
        if (productName != null) {
            Matcher matcher = pattern.matcher(productName);
            if (matcher.find()) {
                buider.append("productName 参数非法，如:‘元宝’:合法,‘10元宝’:非法'").append('\n');
                verify = false;
            }
        }
        if (TextUtils.isEmpty(roleId)) {
            buider.append("roleId 参数为空").append('\n');
            verify = false;
        }
        if (TextUtils.isEmpty(roleName)) {
            buider.append("roleName 参数为空").append('\n');
            verify = false;
        }
        // an empty serverId is only reported, it does not fail the check
        if (TextUtils.isEmpty(serverId)) {
            // The message shows the value as null or as an empty string, depending on which case
            // was hit.
            buider.append(String.format(Locale.getDefault(), "serverId 参数为%s 检查该参数是否是正确的", serverId)).append('\n');
        }

        if (TextUtils.isEmpty(serverName)) {
            buider.append("serverName 参数为空").append('\n');
            verify = false;
        }
        // Every check runs even after an earlier one fails, so the result is false if any of them
        // failed.
        return verify;
    }

    @Override
    public String toString() {
        // The label reads NafPayParams rather than the class name, and nafOrder is left out.
        return "NafPayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", totalPrice=" + totalPrice +
                ", per_price=" + per_price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", remainCoinNum=" + remainCoinNum +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", vip='" + vip + '\'' +
                ", extension='" + extension + '\'' +
                ", orderId='" + orderId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", time=" + time +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", h5PayUrl='" + h5PayUrl + '\'' +
                ", spare=" + spare +
                '}';
    }
}
