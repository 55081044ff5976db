package com.landalia.pluginmain.matisse;

/**
 * Matisse under the name the first love-region step 2 screen uses.
 */
public class a_2 extends Matisse {
    private a_2() {
        super(null, null);
    }
}
