package com.lannorio.upgrade;

/**
 * Handed to the agent for the result of an own-rule upgrade.
 */
public interface IUpgradeForOwnRuleCallback {
}
