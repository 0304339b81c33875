/*
 * Mutable holder for one account's token, nickname, avatar URL and secret; each field starts as
 * null and changes only through its setter, which stores the value as given without any check.
 */
package com.sylelix.hoursekeeper.library.account;

public class UserAccount {
    private String token;
    private String nickname;
    private String avatarUrl;
    private String secret;

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSecret() {
        return secret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
