// Stand-in for Unity's player activity: the engine is not part of this build.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the place of the player view
        setContentView(new FrameLayout(this));
    }
}
