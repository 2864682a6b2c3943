package com.drarefen.sdk.entry;

import org.json.JSONObject;

/**
 * The notice shown after login, from the init config's login_notice {id, title, content}.
 */
public class LoginNotice {
    private final String id;
    private final String title;
    private final String content;

    LoginNotice(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        content = json.optString("content");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
