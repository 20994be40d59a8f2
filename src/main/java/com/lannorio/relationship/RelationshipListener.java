package com.lannorio.relationship;

/**
 * Result of a friend chain request.
 */
public interface RelationshipListener {
    void OnFetched(boolean success, String result);
}
