/*
 * Stand-in for the qumeng ad SDK's QMCustomControl (com.qumeng.advlib, not served here): what the
 * app lets the SDK read about the device. Each answer has a default an app may override.
 */
package com.qumeng.advlib.core;

public abstract class QMCustomControl {
    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public String getOaid() {
        return "";
    }
}
