/*
 * Fallback RTC agent that keeps every logging-only base behavior of NewRTCAgent unchanged.
 */
package com.lannorio.rtc;

public class DefaultNewRTCAgent extends NewRTCAgent {
    public DefaultNewRTCAgent() {}
}
