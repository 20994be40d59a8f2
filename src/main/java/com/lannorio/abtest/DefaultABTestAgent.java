package com.lannorio.abtest;

/**
 * Fallback agent: the base answers, no experiments.
 */
public class DefaultABTestAgent extends ABTestAgent {
}
