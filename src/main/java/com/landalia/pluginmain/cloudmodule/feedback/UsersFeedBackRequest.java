/*
 * Body of CloudRequestUtils.feedBackApi. The caller fills the feedback text and the app and device
 * details through the setters, and Gson sends each field under its own name as the JSON key.
 */
package com.landalia.pluginmain.cloudmodule.feedback;

public class UsersFeedBackRequest {
    private String feedBackContent;
    private String appName;
    private String pkgName;
    private String model;
    private String carrier;
    private String version;
    private String contact;
    /**
     * Unset fields stay null and are left out of the JSON by Gson's default settings.
     */
    private String umeng_channel;

    public void setFeedBackContent(String feedBackContent) {
        this.feedBackContent = feedBackContent;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setUmeng_channel(String umeng_channel) {
        this.umeng_channel = umeng_channel;
    }
}
