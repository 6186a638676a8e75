package ad.core.base.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the ad SDKs may use the device's location: only when the app holds a location
 * permission. The vivo adapters ask it from their SDK's privacy controller.
 */
public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();
    private volatile Context context;

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isAllowed() {
        Context c = context;
        return c != null
                && (c.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || c.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean canUseLocation() {
        return isAllowed();
    }
}
