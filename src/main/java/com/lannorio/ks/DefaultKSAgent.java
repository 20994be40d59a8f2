/*
 * Fallback KS agent; it reports an empty channel string.
 */
package com.lannorio.ks;

public class DefaultKSAgent extends KSAgent
{
    @Override
    public String getChannel()
    {
        return "";
    }
}
