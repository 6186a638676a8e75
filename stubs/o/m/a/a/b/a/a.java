/*
 * Stand-in for the JD union ad SDK's material data (JADMaterialData, under the obfuscated name the
 * code uses; not served here): c() = image urls, a() = interaction type (1 shake, 2 swipe).
 */
package o.m.a.a.b.a;

import java.util.List;

import vendor.ads.sdk.core.bean.material.MaterialData;

public class a implements MaterialData {
    private final String title;
    private final String description;
    private final List<String> imageUrls;
    private final int interactionType;

    public a(String title, String description, List<String> imageUrls, int interactionType) {
        this.title = title;
        this.description = description;
        this.imageUrls = imageUrls;
        this.interactionType = interactionType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public List<String> c() {
        return imageUrls;
    }

    public int a() {
        return interactionType;
    }

    @Override
    public List<String> getImageUrls() {
        return c();
    }

    @Override
    public int getEventInteractionType() {
        return a();
    }
}
