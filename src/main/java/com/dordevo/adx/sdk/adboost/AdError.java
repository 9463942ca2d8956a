/*
 * The two reasons an ad load fails: no network, or no cached ad to fill it.
 */
package com.dordevo.adx.sdk.adboost;

public enum AdError {
    NETWORK_ERROR, NO_FILL
}
