/*
 * Stand-in for the qumeng ad SDK's IMultiAdRequest (com.qumeng.advlib, not served here): sends a
 * request; the answer comes through the request's load listener.
 */
package com.qumeng.advlib.core;

public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
