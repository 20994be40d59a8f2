package com.lannorio.rate;

/**
 * Fallback agent: the rating calls are the base's no-ops.
 */
public class DefaultRateAgent extends RateAgent {
}
