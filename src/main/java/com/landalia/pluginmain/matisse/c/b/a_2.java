package com.landalia.pluginmain.matisse.c.b;

import com.landalia.pluginmain.matisse.engine.impl.ImageEngine;

/**
 * ImageEngine under the name LoveRegionStep2Activity uses.
 */
public class a_2 extends ImageEngine {
}
