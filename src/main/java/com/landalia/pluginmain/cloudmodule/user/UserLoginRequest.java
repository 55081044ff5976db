package com.landalia.pluginmain.cloudmodule.user;

/**
 * Signs in at the cloud with the profile the sign-in platform gave.
 */
public class UserLoginRequest extends UserRequest {
    private String uid;
    private String nickname;
    private String avatar;

    public UserLoginRequest(String uid, String nickname, String avatar) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
