/* Stand-in for the vivo ad SDK's AppElement (com.vivo, not served here): a download app's compliance data. */
package com.vivo.ad.model;

public interface AppElement {
    String getName();

    String getVersionName();

    String getDeveloper();
}
