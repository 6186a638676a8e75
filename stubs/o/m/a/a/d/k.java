/*
 * Stand-in for the JD union ad SDK's feed listener (JADFeedListener, under the obfuscated name the
 * code uses; not served here).
 */
package o.m.a.a.d;

import android.view.View;

public interface k {
    void onLoadSuccess();

    void onLoadFailure(int code, String error);

    void onRenderSuccess(View view);

    void onRenderFailure(int code, String error);

    void onClick();

    void onExposure();

    void onClose();
}
