/*
 * Stand-in for the vivo ad SDK's VCustomController (com.vivo, not served here): what the app lets the SDK read; each
 * answer has a default an app may override.
 */
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }
}
