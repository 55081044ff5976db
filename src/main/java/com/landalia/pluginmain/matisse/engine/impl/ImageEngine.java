package com.landalia.pluginmain.matisse.engine.impl;

/**
 * The thumbnail loader a pick is given. Android's picker draws its own thumbnails, so nothing is
 * asked of it.
 */
public class ImageEngine {
}
