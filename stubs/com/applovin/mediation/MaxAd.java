// Stand-in for AppLovin MAX's ad: only the members the project reads.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();
}
