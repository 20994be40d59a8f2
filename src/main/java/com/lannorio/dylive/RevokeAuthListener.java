package com.lannorio.dylive;

/**
 * Handed to revokeAccountAuth.
 */
public interface RevokeAuthListener {
}
