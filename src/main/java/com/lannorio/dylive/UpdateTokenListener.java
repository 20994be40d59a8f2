package com.lannorio.dylive;

/**
 * Handed to the agent for token updates.
 */
public interface UpdateTokenListener {
}
