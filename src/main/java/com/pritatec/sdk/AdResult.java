package com.pritatec.sdk;

/**
 * The results that ImplBaseMainActivity counts per position and hands to its AdCallbacks.
 */
public enum AdResult {
    CREATE, OPEN, CLOSE, ERROR, UNDEFINED
}
