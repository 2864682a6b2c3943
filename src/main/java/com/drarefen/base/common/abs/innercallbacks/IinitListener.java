/*
 * Callback for init outcome, with extra string data or a failure log.
 */
package com.drarefen.base.common.abs.innercallbacks;

import java.util.Map;

public interface IinitListener {
    void initSuc(Map<String, String> extra);
    void initFailed(String log);
}
