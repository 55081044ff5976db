/*
 * Body of queryAdConfig; Gson sends the field as JSON key pkg_name.
 */
package com.landalia.pluginmain.cloudmodule.adconfig;

public class AdConfigRequest {
    private String pkg_name;

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }
}
