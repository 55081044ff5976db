/*
 * Media kinds a pick may ask for, each holding its MIME pattern; ofImage and ofAll give the sets a
 * selection is made from.
 */
package com.landalia.pluginmain.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The kinds of media the picker offers.
 */
public enum MimeType {
    IMAGE("image/*"), VIDEO("video/*");

    final String type;

    MimeType(String type) {
        this.type = type;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }
}
