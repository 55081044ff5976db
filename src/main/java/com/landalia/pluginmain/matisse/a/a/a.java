package com.landalia.pluginmain.matisse.a.a;

import com.landalia.pluginmain.matisse.engine.impl.ImageEngine;

/**
 * ImageEngine under the name QRTypeFragment uses.
 */
public class a extends ImageEngine {
}
