// Stand-in for the loader hook that runs before the player starts: there is nothing to load here.
package com.android.support;

import android.content.Context;

public class Loader {
    public static void Start(Context context) {
    }
}
