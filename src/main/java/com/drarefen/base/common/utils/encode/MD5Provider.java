/*
 * Single entry point for md5 hashing, passing the input straight to MD5Util.
 */
package com.drarefen.base.common.utils.encode;

import com.brilevik.utils.MD5Util;

public class MD5Provider {

    /**
     * 32 位小写 md5, 出错时为 null
     */
    public static String md5string(String input) {
        return MD5Util.encrypt(input);
    }
}
