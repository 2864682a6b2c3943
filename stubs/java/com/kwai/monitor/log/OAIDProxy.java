package com.kwai.monitor.log;

/**
 * Stand-in for Kuaishou's Turbo attribution SDK (not served by any registry): the app's own
 * source of the OAID, used when the SDK cannot read one itself.
 */
public interface OAIDProxy {
    String getOAID();
}
