package com.applovin.sdk;

/** Stand-in for AppLovin's SDK configuration, handed to SdkInitializationListener. */
public interface AppLovinSdkConfiguration {
}
