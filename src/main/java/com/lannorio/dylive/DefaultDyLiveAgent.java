package com.lannorio.dylive;

/**
 * Fallback agent: live streaming is not available, every call is the base's no-op.
 */
public class DefaultDyLiveAgent extends DyLiveAgent {
}
