/*
 * Contract implemented by each device-specific notch helper and chosen by NotchUtils.
 */
package com.lannorio.ui;

import android.content.Context;

interface NotchProvider {
    boolean supportUniformAPI();
    boolean hasNotch(Context context);
    boolean isFoldDisplay();
    int[] getNotchSize(Context context);
}
