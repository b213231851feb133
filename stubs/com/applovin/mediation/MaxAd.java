package com.applovin.mediation;

/** Stand-in for AppLovin MAX's loaded ad: the facts the app logs about it. */
public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();
}
