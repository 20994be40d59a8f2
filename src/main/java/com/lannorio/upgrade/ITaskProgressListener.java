package com.lannorio.upgrade;

/**
 * Handed to the agent for the progress of an own-rule upgrade.
 */
public interface ITaskProgressListener {
}
