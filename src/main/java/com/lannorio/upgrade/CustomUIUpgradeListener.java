package com.lannorio.upgrade;

/**
 * Handed to the agent for a custom upgrade screen.
 */
public interface CustomUIUpgradeListener {
}
