// Stand-in for AppLovin's SDK configuration: only the consent dialog state is read.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
    /** The game reads the ordinal, so the order is the library's. */
    enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    ConsentDialogState getConsentDialogState();
}
