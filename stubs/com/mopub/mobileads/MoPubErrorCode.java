// Stand-in for the MoPub ads SDK's error code (the SDK is served by no registry here): only the type is used.
package com.mopub.mobileads;

/**
 * Unlike the SDK's enum, this one has no constants.
 */
public enum MoPubErrorCode {
}
