/*
 * Stand-in for the ad mediation SDK's MediationConstant (not served here): the readiness answer an
 * adapter gives the host.
 */
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY,
        /** The adapter has no readiness check of its own; the host treats its ad as ready. */
        ADN_NO_READY_API
    }
}
