package com.landalia.pluginmain.cloudmodule.user;

/**
 * Changes the user's balance by increaseNum; task_id 1 (sign-in) and 2 (share) can be claimed once a day.
 */
public class UserBalanceUpdateRequest extends UserRequest {
    private int increaseNum;
    private int task_id;

    public void setIncreaseNum(int increaseNum) {
        this.increaseNum = increaseNum;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }
}
