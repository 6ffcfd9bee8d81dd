/*
 * Single-method callback that hands one int result back to its caller.
 */
package com.brilerel.vrlib;

public interface IntCallback {
    void onResult(int val);
}
