/* Stand-in for the vivo ad SDK's NativeAdListener (com.vivo, not served here): self-render load, show and click events. */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> ads);

    void onNoAD(AdError error);

    void onClick(NativeResponse ad);

    void onAdShow(NativeResponse ad);

    void onAdClose();
}
