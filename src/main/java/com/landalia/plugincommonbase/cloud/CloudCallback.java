package com.landalia.plugincommonbase.cloud;

/**
 * Reply of a cloud request, delivered on the main thread. onSuccess gets code 0 and the reply body as a String;
 * onFailure gets the HTTP status (or -1 when the server was not reached) and the body or error message.
 */
public interface CloudCallback {

    void onSuccess(int code, Object result);

    void onFailure(int code, Object result);
}
