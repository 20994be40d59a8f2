/*
 * Fallback RomeAgent whose report methods do nothing. In particular, loginReport never calls its
 * listener.
 */
package com.lannorio.rome;

public class DefaultRomeAgent extends RomeAgent {
    @Override
    public void loginReport(String reportTime, LoginListener listener) {
    }

    @Override
    public void activeReport(String reportTime) {
    }

    @Override
    public void roleReport(String reportTime, String accessToken, String roleInfo) {
    }

    @Override
    public void payReport(String reportTime, String orderNumber, String payInfo) {
    }
}
