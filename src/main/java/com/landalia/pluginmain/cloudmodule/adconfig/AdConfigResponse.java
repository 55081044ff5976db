/*
 * Holds the reply of CloudRequestUtils.queryAdConfig once Gson parses it. Each getter returns one
 * channel's switch unchanged, and toString prints all six.
 */
package com.landalia.pluginmain.cloudmodule.adconfig;

/**
 * The ad switches of each channel (non-zero = ads open), read with Gson from the cloud's config.
 */
public class AdConfigResponse {
    /**
     * Gson matches these field names to the JSON keys; a key absent from the reply leaves its
     * field 0, which reads as closed.
     */
    private int tencent_gdt_ad_is_open;
    private int xiaomi_gdt_ad_is_open;
    private int baidu_gdt_ad_is_open;
    private int huawei_gdt_ad_is_open;
    private int oppo_gdt_ad_is_open;
    private int vivo_gdt_ad_is_open;

    public int getTencent_gdt_ad_is_open() {
        return tencent_gdt_ad_is_open;
    }

    public int getXiaomi_gdt_ad_is_open() {
        return xiaomi_gdt_ad_is_open;
    }

    public int getBaidu_gdt_ad_is_open() {
        return baidu_gdt_ad_is_open;
    }

    public int getHuawei_gdt_ad_is_open() {
        return huawei_gdt_ad_is_open;
    }

    public int getOppo_gdt_ad_is_open() {
        return oppo_gdt_ad_is_open;
    }

    public int getVivo_gdt_ad_is_open() {
        return vivo_gdt_ad_is_open;
    }

    /**
     * Example: AdConfigResponse{tencent=1, xiaomi=0, ...} with all six values in field order.
     */
    @Override
    public String toString() {
        return "AdConfigResponse{tencent=" + tencent_gdt_ad_is_open + ", xiaomi=" + xiaomi_gdt_ad_is_open + ", baidu=" + baidu_gdt_ad_is_open
                + ", huawei=" + huawei_gdt_ad_is_open + ", oppo=" + oppo_gdt_ad_is_open + ", vivo=" + vivo_gdt_ad_is_open + "}";
    }
}
