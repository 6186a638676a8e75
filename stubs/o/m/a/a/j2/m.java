/*
 * Stand-in for the JD union ad SDK's splash listener (JADSplashListener, under the obfuscated name
 * the code uses; not served here).
 */
package o.m.a.a.j2;

import android.view.View;

public interface m {
    void onLoadSuccess();

    void onLoadFailure(int code, String error);

    void onRenderSuccess(View view);

    void onRenderFailure(int code, String error);

    void onClick();

    void onExposure();

    void onClose();
}
