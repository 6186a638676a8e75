/*
 * Stand-in for the JD union ad SDK's material data (JADMaterialData) under the second name the
 * code uses; the stand-in's class is o.m.a.a.b.a.a, which implements it.
 */
package vendor.ads.sdk.core.bean.material;

import java.util.List;

public interface MaterialData {
    String getTitle();

    String getDescription();

    List<String> getImageUrls();

    int getEventInteractionType();
}
