/*
 * Stand-in for the Kuaishou ad SDK's KsAdVideoPlayConfig (com.kwad, not served here).
 */
package com.kwad.sdk.api;

public interface KsAdVideoPlayConfig {
}
