/*
 * Provides a PKAgent whose init, login, pay, role-submission and logout hooks all do nothing.
 */
package com.lannorio.pk;

/** No service and SDK */
public class DefaultPKAgent extends PKAgent {
    @Override public void init(InitListener initListener) {}

    @Override public void login() {}

    @Override public void pay(String payInfo) {}

    @Override public void submitRoleInfo(String roleInfo) {}

    @Override public void onGameLogout() {}
}
