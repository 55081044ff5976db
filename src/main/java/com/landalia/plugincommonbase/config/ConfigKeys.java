package com.landalia.plugincommonbase.config;

/**
 * Preference keys of stored configuration.
 */
public class ConfigKeys {
    /** The ad config JSON fetched from the cloud. */
    public static final String AD_CONFIG = "AD_CONFIG";
}
