package com.drarefen.base.common.bean;

/**
 * 登录状态检查
 */
public class LogStatus extends BaseResultInfo {

}
