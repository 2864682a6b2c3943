package com.qq.gdt.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Tencent's GDT user-action SDK (not served by any registry). It keeps the action
 * set it was initialised with and records each action in {@link #actions}; it sends nothing.
 * Actions logged before init are dropped, as they have no action set to go to.
 */
public class GDTAction {
    /** "init <actionSetId>" and then each action logged, in order. */
    public static final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
    private static String userActionSetId;

    public static void init(android.content.Context context, String userActionSetId, String secretKey) {
        GDTAction.userActionSetId = userActionSetId;
        actions.add("init " + userActionSetId);
    }

    public static void logAction(String action) {
        if (userActionSetId != null) {
            actions.add(action);
        }
    }
}
