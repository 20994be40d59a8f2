package com.lannorio.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * -1 marks that the target's starting Y has not been recorded yet.
     */
    private float initialY = -1;

    public BottomNavigationViewBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child,
                                  View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target,
                dx, dy, consumed, type);
        float translationY = Math.abs(target.getY());
        // The fraction of the initial offset already scrolled away. For example, initialY 200 with
        // the target at 150 gives 0.25, which moves the child down a quarter of its height.
        float alpha =  (initialY - translationY) / initialY;
        child.setTranslationY(child.getHeight() * alpha);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int axes, int type) {

        // Only the first nested scroll records the target's position. Later scrolls reuse it.
        if (initialY == -1) {
            initialY = target.getY();
        }

        // Reacts only to vertical nested scrolls.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
