/*
 * Groups an ordered list of Setting entries under a category key, with a description and an image
 * shown through applyImage. SettingFactory.createCategory sets the key, image and description, and
 * callers append entries with addItem.
 */
package com.cylatra.application.iconpicker;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class SettingGroup {

    private String key;
    private String description;
    private List<Setting> items;

    private int imageResId;
    private Bitmap bitmap;

    public SettingGroup()
    {
        items = new ArrayList<>();
        description = "";
    }

    public SettingGroup addItem(Setting item)
    {
        items.add(item);
        return this;
    }

    public String getKey() {
        return key;
    }

    /**
     * Out-of-range positions fall back to the first entry instead of throwing. With three items,
     * position 5 or -1 returns item 0, and an empty list returns null.
     */
    public Setting getItem(int position)
    {
         if(items == null || items.size() == 0)
         {
             return null;
         }

         if(position < 0 || position >= items.size())
         {
             position = 0;
         }

         return items.get(position);
    }

    /**
     * Returns the backing list itself, so edits through it change this group.
     */
    public List<Setting> getItems() {
        return items;
    }

    public String getDescription() {
        return description;
    }

    public SettingGroup setKey(String key)
    {
        this.key = key;
        return this;
    }

    public SettingGroup setImageResId(int resId) {
        this.imageResId = resId;
        return this;
    }

    public SettingGroup setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * A bitmap takes priority over the resource id. With neither, the view keeps whatever image it
     * already shows.
     */
    public void applyImage(ImageView imageView)
    {
        if(bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
        }
        else if(imageResId != 0)
        {
            imageView.setImageResource(imageResId);
        }
    }
}
