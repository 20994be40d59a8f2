package com.lannorio.ug;

/**
 * Fallback agent: the UG calls are the base's no-ops.
 */
public class DefaultUGAgent extends UGAgent {
}
