/*
 * Stand-in for the Kuaishou ad SDK's common ad type (com.kwad, not served here): the bid notices
 * an ad receives. This stand-in keeps every notice, "<ad class> win|loss ...", in NOTICES.
 */
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface BaseKSAd {
    List<String> NOTICES = new CopyOnWriteArrayList<>();

    int getECPM();

    default void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        NOTICES.add(getClass().getSimpleName() + " win bidEcpm=" + bidEcpm + " highestLoss=" + highestLossEcpm);
    }

    default void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        NOTICES.add(getClass().getSimpleName() + " loss status=" + status + " winEcpm=" + reason.winEcpm);
    }
}
