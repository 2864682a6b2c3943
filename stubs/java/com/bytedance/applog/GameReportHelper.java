/*
 * Each event adds one line to AppLog.events, made of the event name and Arrays.toString of its
 * arguments; for example, onEventLogin("phone", true) records "log_in [phone, true]", and nothing
 * leaves the device.
 */
package com.bytedance.applog;

import java.util.Arrays;

/**
 * Stand-in for ByteDance's AppLog conversion SDK (not served by any registry): the game events,
 * each recorded in {@link AppLog#events} as its name and arguments.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        report("register", method, success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        report("purchase", type, name, id, num, channel, currency, success, amount);
    }

    public static void onEventAccessAccount(String type, boolean success) {
        report("access_account", type, success);
    }

    public static void onEventAccessPaymentChannel(String channel, boolean success) {
        report("access_payment_channel", channel, success);
    }

    public static void onEventAddCart(String type, String name, String id, int num, boolean success) {
        report("add_cart", type, name, id, num, success);
    }

    public static void onEventAddToFavorite(String type, String name, String id, int num, boolean success) {
        report("add_to_favourite", type, name, id, num, success);
    }

    public static void onEventCheckOut(String type, String name, String id, int num, boolean virtualCurrency, String virtualCurrencyType,
                                       String currency, boolean success, int amount) {
        report("check_out", type, name, id, num, virtualCurrency, virtualCurrencyType, currency, success, amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        report("create_gamerole", roleId);
    }

    public static void onEventLogin(String method, boolean success) {
        report("log_in", method, success);
    }

    public static void onEventUpdateLevel(int level) {
        report("update_level", level);
    }

    public static void onEventQuest(String id, String type, String name, int no, boolean success, String desc) {
        report("quest", id, type, name, no, success, desc);
    }

    public static void onEventViewContent(String type, String name, String id) {
        report("view_content", type, name, id);
    }

    private static void report(String event, Object... values) {
        AppLog.record(event + " " + Arrays.toString(values));
    }
}
