package com.lannorio.multiplechannel;

/**
 * Fallback agent: no channel service is available.
 */
public class DefaultMultiChannelAgent extends MultiChannelAgent {
}
