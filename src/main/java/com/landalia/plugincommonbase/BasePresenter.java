package com.landalia.plugincommonbase;

/**
 * A presenter is started when its page is created and destroyed with it.
 */
public interface BasePresenter {
    void start();

    void destroy();
}
