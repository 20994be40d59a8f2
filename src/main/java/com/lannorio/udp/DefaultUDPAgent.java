/*
 * Fallback UDPAgent whose start, end and parameter methods all do nothing; it inherits the base
 * class's empty lifecycle handlers.
 */
package com.lannorio.udp;

public class DefaultUDPAgent extends UDPAgent{
    @Override
    public void StartManually(String serverLoginResult, String gameId) {}

    @Override
    public void EndManually() {}

    @Override
    public void setExtraParams(String extraParams) {}
}
