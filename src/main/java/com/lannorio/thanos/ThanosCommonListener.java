package com.lannorio.thanos;

/**
 * Handed to queryForOwnRule.
 */
public interface ThanosCommonListener {
}
