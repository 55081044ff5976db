package com.landalia.pluginmain.cloudmodule.joke;

/**
 * Counts one view (type 1) or one love (type 2) of the joke with this id.
 */
public class JokeViewOrLoveNumRequest {
    private int id;
    private int type;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
