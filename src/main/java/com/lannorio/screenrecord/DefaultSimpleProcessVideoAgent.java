/*
 * Concrete empty subclass that createInstance builds when no configured agent class loads.
 */
package com.lannorio.screenrecord;

final class DefaultSimpleProcessVideoAgent extends SimpleProcessVideoAgent {}
