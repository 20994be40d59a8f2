/*
 * Fallback RNAgent that RNAgent.createInstance builds when no agent class is configured or loading
 * one fails. Every operation is a no-op: listeners passed in are never called, and the query
 * methods return null or false.
 */
package com.lannorio.rn;

public class DefaultRNAgent extends RNAgent {
    @Override
    public void popAllWindow() {

    }

    @Override
    public void showTestPage() {

    }

    @Override
    public void updateGameConfig(String gameId, UpdateConfigListener listener) {

    }

    /**
     * The listener is never called, so code waiting for onResult from a window operation gets no
     * answer from this agent.
     */
    @Override
    public void showWindow(String windowName, WindowOperationListener listener) {

    }

    @Override
    public void hideWindow(String windowName, WindowOperationListener listener) {
    }

    @Override
    public void closeWindow(String windowName, WindowOperationListener listener) {
    }

    @Override
    public String getOpenedWindowList() {
        // Callers must handle null here, because this agent tracks no windows.
        return null;
    }

    @Override
    public void sendEventToRN(String window, String event, String eventPamsJson) {

    }

    @Override
    public void openFaceVerify(String logicEventJson, OpenFaceVerifyListener listener) {

    }

    @Override
    public boolean openMarketUrl(String gameId, OpenMarketUrlListener listener) {
        // Always false, and the listener is ignored.
        return false;
    }

    @Override
    public void queryActivityNotifyById(String activityId, QueryNotifyListener listener) {

    }

    @Override
    public void queryActivityNotifyByType(String notifyType, QueryNotifyListener listener) {

    }

    @Override
    public void queryConfigValueByKey(String key, ConfigLoadListener listener) {

    }

    /**
     * The flag is not stored: this discards it and getRNDebug always returns false.
     */
    @Override
    public void setRNDebug(boolean enable) {

    }

    @Override
    public boolean getRNDebug() {
        return false;
    }

    @Override
    public void registerNotificationListener(NotificationListener listener) {

    }

}
