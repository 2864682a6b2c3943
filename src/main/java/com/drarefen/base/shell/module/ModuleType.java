/*
 * Numeric type codes for loadable modules. TYPE_USER_PAY keys the channel module in ModuleFactory.
 */
package com.drarefen.base.shell.module;

public class ModuleType {

    //渠道信息
    public static final int TYPE_USER_PAY = 0x1;

}
