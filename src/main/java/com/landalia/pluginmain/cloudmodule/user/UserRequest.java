package com.landalia.pluginmain.cloudmodule.user;

/**
 * A request about one signed-in user, named by the cloud's inner user id.
 */
public class UserRequest {
    private String inneruserid;
    private String source;

    public void setInneruserid(String inneruserid) {
        this.inneruserid = inneruserid;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
