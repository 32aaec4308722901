/*
 * Stand-in for the TorsaTo channel SDK's signed-in account.
 */
package com.torsato.bean;

public class UserInfo {
    private final String uid;
    private final String username;
    private final String token;

    public UserInfo(String uid, String username, String token) {
        this.uid = uid;
        this.username = username;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
