package com.landalia.pluginmain.matisse;

import java.util.Set;

/**
 * SelectionBuilder under the name LoveRegionStep2Activity declares.
 */
public class SelectionCreator extends SelectionBuilder {
    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        super(matisse, mimeTypes);
    }
}
