/*
 * Fallback ThanosAgent built by createInstance; it adds nothing to the base class's empty methods.
 */
package com.lannorio.thanos;

final class DefaultThanosAgent extends ThanosAgent {
    public DefaultThanosAgent() {
        super();
    }
}
