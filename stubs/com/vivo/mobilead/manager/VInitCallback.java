/*
 * Stand-in for the vivo ad SDK's VInitCallback (com.vivo, not served here): the result of SDK init ("suceess" as the SDK
 * spells it).
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
