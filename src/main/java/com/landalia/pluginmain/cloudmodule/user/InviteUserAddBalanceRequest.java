package com.landalia.pluginmain.cloudmodule.user;

/**
 * Names the user who invited this one (invited_inneruserid); both get the bonus, once.
 */
public class InviteUserAddBalanceRequest extends UserRequest {
    private int increaseNum;
    private String invited_inneruserid;

    public void setIncreaseNum(int increaseNum) {
        this.increaseNum = increaseNum;
    }

    public void setInvited_inneruserid(String invited_inneruserid) {
        this.invited_inneruserid = invited_inneruserid;
    }
}
