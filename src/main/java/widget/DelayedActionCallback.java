package widget;

/**
 * Called once a wait shown to the user is over.
 */
public interface DelayedActionCallback {
    void onFinish();
}
