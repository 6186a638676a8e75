/* Stand-in for the vivo ad SDK's IActionView (com.vivo, not served here): an app ad's download button. */
package com.vivo.ad.view;

import android.view.View;

public interface IActionView {
    View getView();
}
