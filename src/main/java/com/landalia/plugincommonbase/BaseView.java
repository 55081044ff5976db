package com.landalia.plugincommonbase;

/**
 * Marker for a page a presenter reports to.
 */
public interface BaseView {
}
