package com.lannorio.gift;

/**
 * Fallback agent: gift requests are the base's no-ops.
 */
public class DefaultGiftAgent extends GiftAgent {
}
