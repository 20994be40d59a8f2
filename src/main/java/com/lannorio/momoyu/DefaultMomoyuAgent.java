/*
 * Fallback agent whose init never invokes its listener and whose pay returns an empty string
 * without calling the pay listener.
 */
package com.lannorio.momoyu;

public class DefaultMomoyuAgent extends MomoyuAgent {
    @Override
    public void init(InitListener listener)
    {

    }

    @Override
    public String pay(String token, PayListener payListener)
    {
        return "";
    }

}
