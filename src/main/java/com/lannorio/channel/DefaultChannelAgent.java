/*
 * Serves as the fallback agent that createInstance builds when no channel class is configured or
 * the configured one cannot be created. It answers most requests at once with a success callback
 * and an empty payload, so the app can run through its init, login, bind, pay and exit flows
 * without a real channel. Login and logout report through the listener stored by
 * setAccountListener, so that call must come first.
 */
package com.lannorio.channel;

import com.lannorio.Logger.Logger;

final class DefaultChannelAgent extends ChannelAgent {

    /**
     * Read by login and logout without a null check, so those calls throw NullPointerException
     * until setAccountListener has run.
     */
    private AccountListener accountListener;

    DefaultChannelAgent() {}

    @Override
    public boolean isDebugEnable() { return false; }

    @Override
    public void setDebug(boolean debug) {
        Logger.i("Oasis.Channel", "DefaultChannelAgent.setDebug: " + debug);
    }

    @Override
    public int getServerRegion() { return 0; }

    @Override
    public String getChannelOp() { return ""; }

    @Override
    public String getChannelID() { return ""; }

    /**
     * Returns the placeholder without the base class's resource lookup, even if the resource
     * exists.
     */
    @Override
    public String getGSdkVersion() { return "No GSdk!"; }

    @Override
    public void initialize(InitializeListener listener) {
        Logger.i("Oasis.Channel", "DefaultChannelAgent.initialize");
        // Reports success first, then broadcasts completion. gSdkInitState is left untouched here,
        // so gSDKInitialized still returns false afterwards.
        listener.onInitializeSuccess();
        gSdkInitFinishEventsSender.onGSdkInitFinish(true);
    }

    @Override
    public void setAccountListener(AccountListener accountListener) {
        Logger.i("Oasis.Channel", "DefaultChannelAgent.setAccountListener");
        this.accountListener = accountListener;
    }

    @Override
    public boolean isSupportBindAccount() { return false; }

    @Override
    public void bindAccount(String extraJsonData, BindAccountListener listener) {
        Logger.i("Oasis.Channel", "DefaultChannelAgent.bindAccount with params: " + extraJsonData);
        // Always reports success with an empty payload and binds nothing.
        listener.onBindAccountSuccess("");
    }

    @Override
    public boolean isCurrentAccountBindDY() {
        return false;
    }

    @Override
    public boolean isCurrentAccountBindTT() {
        return false;
    }

    @Override
    public boolean isCurrentAccountBindPhone() {
        return false;
    }

    @Override
    public void login(String extraJsonData) {
        Logger.i("Oasis.Channel", "DefaultChannelAgent.login with params: " + extraJsonData);
        // Reports a successful login with an empty payload; no credentials are checked.
        accountListener.onLoginSuccess("");
    }

    @Override
    public void logout(String extraJsonData) {
        Logger.i("Oasis.Channel", "DefaultChannelAgent.logout with params: " + extraJsonData);
        accountListener.onLogout("");
    }

    @Override
    public void logoutAndSetTokenExpired() {
    }

    @Override
    public boolean isSupportUserCenter() { return false; }

    @Override
    public void openUserCenter(String extraJsonData) {
        Logger.i("Oasis.Channel", "DefaultChannelAgent.openUserCenter with params: " + extraJsonData);
    }

    @Override
    public void pay(String extraJsonData, PayListener listener) {
        Logger.i("Oasis.Channel", "DefaultChannelAgent.pay with params: " + extraJsonData);
        // Reports success with an empty payload, whatever the order data contains.
        listener.onPaySuccess("");
    }

    @Override
    public void queryProducts(String productsJson, QueryGoodsListener listener) {
        // Unlike queryGoods, which keeps the base no-op, this fails at once with a fixed message.
        listener.onQueryFail("not sdk environment");
    }

    @Override
    public void exit(String extraJsonData, ExitListener listener) {
        Logger.i("Oasis.Android", "DefaultChannelAgent.exit with params: " + extraJsonData);
        // Calls onExit synchronously, so the caller continues its exit flow right away.
        listener.onExit();
    }

    @Override
    public void switchAccount(String extraJsonData) {
        Logger.i("Oasis.Channel", "DefaultChannelAgent.switchAccount with params: " + extraJsonData);
    }

    @Override
    public int openBindMobilePanel(BindMobilePanelListener listener) {
        return -1;
    }

    @Override
    public boolean isHaveGSdk() {
        return false;
    }
}
