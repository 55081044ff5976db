/*
 * Plain data holder for one home-menu grid entry, read by MenuAdapter when it binds a card.
 */
package com.landalia.towdemensioncodewithlogo.d;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class MenuItem {
    @StringRes
    public int titleRes;
    @DrawableRes
    public int iconRes;
    /**
     * Zero means no card image; MenuAdapter loads it only when above zero.
     */
    @DrawableRes
    public int imageRes;
    public int actionType;

    public MenuItem(int title, int iconRes, int imageRes, int actionType) {
        this.titleRes = title;
        this.iconRes = iconRes;
        this.imageRes = imageRes;
        this.actionType = actionType;
    }
}
