package com.landalia.pluginmain.beans;

/**
 * The about text (HTML) the cloud keeps for an app package.
 */
public class AboutContentByPkg {
    private String content;

    public String getContent() {
        return content;
    }
}
