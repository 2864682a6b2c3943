package com.drarefen.sdk.entry;

/**
 * One account kept in the shared account file on the SD card (see UserFileUtil).
 */
public class UserInfo {
    private final String userName;
    private final String userPassword;
    private String phone;

    public UserInfo(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
