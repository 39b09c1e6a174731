package com.cylatra.promo;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoApp {

    @SerializedName("name")
    public String name;
    @SerializedName("link")
    public String link;
    @SerializedName("preview")
    public String preview;
    public transient Bitmap icon;

    public PromoApp(String name, String link, String preview) {
        this.name = name;
        this.link = link;
        this.preview = preview;
    }

    /**
     * Removes only the first entry whose normalized link matches, ignoring case and surrounding
     * spaces. A null list or package name is a no-op.
     */
    public static void removeByLink(List<PromoApp> list, String packageName) {
        if (list == null || packageName == null)
            return;
        int p = -1;
        for (int n = 0; n< list.size(); n++) {
            // Only the list entry is passed through Fonts.normalize. The argument is only
            // lowercased and trimmed.
            if (com.cylatra.application.Fonts.normalize(list.get(n).link.toLowerCase().trim()).equalsIgnoreCase(packageName.toLowerCase().trim())) {
                p = n;
                break;
            }

        }
        if (p != -1)
            list.remove(p);
    }
}
