/*
 * Holds the role and game-state snapshot that game code fills and passes to BQiSdk.submitData,
 * which forwards it unchanged to the channel module. dataType names the event being reported,
 * using the eight TYPE_ constants, and nothing here checks it. Many optional fields have preset
 * defaults so a partly filled object still carries values. Fields with no initializer stay null or
 * 0. toString writes out every field, spare included, for logging.
 */
package com.drarefen.base.shell.proxy;

import java.util.HashMap;

public class BQiUserExtraData {
    /**
     * Free-form extra key/value pairs, null unless set; the setter keeps the caller's map itself,
     * so later changes the caller makes to it show up here.
     */
    private HashMap<String, String> spare;

    public HashMap<String, String> getSpare() {
        return spare;
    }

    public void setSpare(HashMap<String, String> spare) {
        this.spare = spare;
    }

    /**
     * Event codes for dataType run from 1 to 8, so the default dataType of 0 matches none of them.
     */
    public static final int TYPE_SELECT_SERVER = 1;  // 选择游戏服务器
    public static final int TYPE_CREATE_ROLE = 2;  // 创建游戏角色
    public static final int TYPE_ENTER_GAME = 3;  // 进入游戏
    public static final int TYPE_LEVEL_UP = 4;  // 游戏中提升等级
    public static final int TYPE_EXIT_GAME = 5;  // 退出游戏
    public static final int TYPE_TASK = 6;  // 任务
    public static final int TYPE_HONOR = 7;  // 荣誉
    public static final int TYPE_VIP_UP = 8;  // VIP升级

    /**
     * Left at 0 if never set, since the field has no initializer.
     */
    private int dataType; // 当前数据类型,按以上8个常量为准
    private String serverId; // 服务器id
    private String serverName; // 服务器名字
    private String roleId; // 角色ID
    private String roleName; // 角色名字
    private int roleLevel; // 角色等级
    /**
     * Optional role fields start at 0 for numbers and at a placeholder string for text, rather
     * than null.
     */
    private int professionId = 0; // 角色职业id
    private String profession = "无"; // 角色的职业
    private String roleGender = "男"; // 角色的性别
    private int power = 0; // 战力值
    private int vip = 0; // vip等级
    private int payTotal = 0; // 充值总金额
    private int remainCoinNum = 0; // 剩余游戏币数量
    /**
     * The balance is kept as a String, while payTotal and remainCoinNum are ints.
     */
    private String banlance = "0"; // 剩余余额

    private int partyId = 0;   //帮派ID
    private String partyName = "无";   //帮派名称
    private int partyRoleId = 0;   //帮派角色id
    private String partyRoleName = "无"; //帮派角色名
    private String friendShip = "无";//角色好友关系
    /**
     * Both time fields are ints with no initializer, so they read 0 when unset.
     */
    private int roleCreateTime; //角色创建时间
    private int roleLevelUpTime; //角色升级时间

    /**
     * These public fields are also reached through the getters and setters below, so direct writes
     * and setter calls change the same value.
     */
    public int task_id; // 任务id
    public String task_name;//任务名称
    /**
     * task_status starts at 1, unlike the other task and honor fields, which start at 0 or null.
     */
    public int task_status = 1;//任务状态
    public int honor_id;//荣誉id
    public String honor_name;//荣誉名称


    public int getDataType() {
        return dataType;
    }

    /**
     * Accepts any int; no check against the TYPE_ constants.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public int getProfessionId() {
        return professionId;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(int payTotal) {
        this.payTotal = payTotal;
    }

    public int getRemainCoinNum() {
        return remainCoinNum;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    /**
     * The accessor names follow the field's spelling, so any rename must change all three
     * together.
     */
    public String getBanlance() {
        return banlance;
    }

    public void setBanlance(String banlance) {
        this.banlance = banlance;
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(int partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getFriendShip() {
        return friendShip;
    }

    public void setFriendShip(String friendShip) {
        this.friendShip = friendShip;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public int getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public int getHonor_id() {
        return honor_id;
    }

    public void setHonor_id(int honor_id) {
        this.honor_id = honor_id;
    }

    public String getHonor_name() {
        return honor_name;
    }

    public void setHonor_name(String honor_name) {
        this.honor_name = honor_name;
    }

    @Override
    public String toString() {
        // serverId is printed without quotes, unlike the other strings; null strings print as
        // "null", and spare is printed through HashMap's own toString.
        return "UserExtraData{" +
                "dataType=" + dataType +
                ", serverId=" + serverId +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", professionId=" + professionId +
                ", profession='" + profession + '\'' +
                ", roleGender='" + roleGender + '\'' +
                ", power=" + power +
                ", vip=" + vip +
                ", payTotal=" + payTotal +
                ", remainCoinNum=" + remainCoinNum +
                ", banlance='" + banlance + '\'' +
                ", partyId=" + partyId +
                ", partyName='" + partyName + '\'' +
                ", partyRoleId=" + partyRoleId +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", friendShip='" + friendShip + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", roleLevelUpTime=" + roleLevelUpTime +
                ", task_id=" + task_id +
                ", task_name='" + task_name + '\'' +
                ", task_status=" + task_status +
                ", honor_id=" + honor_id +
                ", honor_name='" + honor_name + '\'' +
                ", spare=" + spare +
                '}';
    }
}
