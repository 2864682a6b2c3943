package com.bytedance.applog;

/**
 * Stand-in for ByteDance's AppLog conversion SDK (not served by any registry): the settings
 * handed to AppLog.init.
 */
public class InitConfig {
    final String aid;
    final String channel;
    int uriConfig;
    boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "aid=" + aid + ",channel=" + channel + ",uri=" + uriConfig + ",play=" + enablePlay;
    }
}
