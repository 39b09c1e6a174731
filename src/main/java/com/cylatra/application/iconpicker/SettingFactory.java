/*
 * Maps key strings to new model objects. createCategory builds a SettingGroup with an icon and a
 * description for a category key, and createSetting builds a Setting with a title, a preference
 * key and an optional hint for a setting key. Both compare the incoming key against strings read
 * from the app resources through AppContext, using an if-else chain, so the first matching branch
 * wins and a match depends on the current resource values. Nothing is cached: each call creates a
 * new object and re-reads every resource string it compares against.
 */
package com.cylatra.application.iconpicker;

import com.cylatra.application.AppContext;
import com.cylatra.render.DrawableRes;
import com.cylatra.render.ResourceIds;
import com.cylatra.render.StringRes;

public class SettingFactory {

    /**
     * Always returns a group with its key set, even when no branch matches. For an unknown key the
     * group keeps the constructor defaults, an image id of 0 and an empty description, so its
     * applyImage leaves the view's image unchanged. The key must be non-null, because key.equals
     * is called on it directly and a null key would throw NullPointerException.
     */
    public static SettingGroup createCategory(String key)
    {
        SettingGroup category = new SettingGroup();
        category.setKey(key);

        // Each branch pairs one category name resource with its own icon drawable and description
        // resource. Adding a category means adding a branch here, with a name string that differs
        // from the existing ones; otherwise the earlier branch would capture it.
        if(key.equals(AppContext.getInstance().getResources().getString(StringRes.category_first)))
        {
          category.setImageResId(DrawableRes.category_first_icon);
          category.setDescription(AppContext.getInstance().getResources().getString(StringRes.category_first_description));
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.category_second)))
        {
            category.setImageResId(DrawableRes.category_second_icon);
            category.setDescription(AppContext.getInstance().getResources().getString(StringRes.category_second_description));
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.category_third)))
        {
            category.setImageResId(DrawableRes.category_third_icon);
            category.setDescription(AppContext.getInstance().getResources().getString(StringRes.category_third_description));
        }
        else if(key.equals((AppContext.getInstance().getResources().getString(StringRes.category_fourth))))
        {
            category.setImageResId(DrawableRes.category_fourth_icon);
            category.setDescription(AppContext.getInstance().getResources().getString(StringRes.category_fourth_description));
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.category_fifth)))
        {
            category.setImageResId(DrawableRes.category_fifth_icon);
            category.setDescription(AppContext.getInstance().getResources().getString(StringRes.category_fifth_description));
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.category_sixth)))
        {
            category.setImageResId(DrawableRes.category_sixth_icon);
            category.setDescription(AppContext.getInstance().getResources().getString(StringRes.category_sixth_description));
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.category_more_apps)))
        {
            category.setImageResId(DrawableRes.category_seventh_icon);
            category.setDescription(AppContext.getInstance().getResources().getString(StringRes.category_seventh_description));
        }

        // A group produced here has no items yet. The caller fills it through addItem, so getItem
        // returns null on it until at least one entry is added.
        return category;
    }

    /**
     * Returns a new Setting whose title comes from a string resource and whose key is the passed
     * key, or null when the key is null or matches none of the branches. Callers must handle that
     * null. For example, if key equals the key_background_parallax string, the result has the
     * parallax title, the preference key "background_parallax_v3" and the frame hint. This factory
     * never attaches listeners, so both listeners stay null until the caller sets them.
     */
    public static Setting createSetting(String key)
    {
        // Returning early here keeps the key.equals calls below from throwing NullPointerException
        // on a null key.
        if(key == null)
        {
            return null;
        }

        // Branches are tested top to bottom, so a key near the end of the chain costs a resource
        // lookup and a string comparison for every earlier branch. If two key resources resolved
        // to the same text, only the earlier branch could ever be reached.
        if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_background_style)))
        {
            Setting background =  new Setting();
            background.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_background_style));
            // The preference key is a fixed literal, unlike the key and title, which come from
            // resources, so it stays the same under any resource configuration. Changing one of
            // these literals gives the setting a different preference key.
            background.setPreferenceKey("background_style_v3");
            background.setKey(key);

            // The hint about deleting added images is attached only when the SHOW_DELETE_HINT boolean
            // resource is true.
            if(AppContext.getInstance().getResources().getBoolean(ResourceIds.SHOW_DELETE_HINT))
            {
                // The hint is a literal rather than a resource string, so it does not follow
                // resource configuration the way the title does. When the boolean is false,
                // getHint returns null for this setting.
                background.setHint("*long press an added image to delete it");
            }

            return background;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_background_shuffle)))
        {
            // Like most branches, this one sets only a title, a preference key and the key, so its
            // hint stays null.
            Setting shuffleBackground =  new Setting();
            shuffleBackground.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_background_shuffle));
            shuffleBackground.setPreferenceKey("background_shuffle_v3");
            shuffleBackground.setKey(key);
            return shuffleBackground;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_background_add)))
        {
            Setting addBackground =  new Setting();
            addBackground.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_background_add));
            addBackground.setPreferenceKey("background_add_v3");
            addBackground.setKey(key);
            return addBackground;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_background_layers)))
        {
            Setting layers =  new Setting();
            layers.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_background_layers));
            layers.setPreferenceKey("background_layers_v3");
            layers.setKey(key);
            return layers;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_background_frame)))
        {
            Setting frame =  new Setting();
            frame.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_background_frame));
            frame.setPreferenceKey("background_frame_v3");
            frame.setKey(key);
            return frame;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_background_parallax)))
        {
            Setting parallax =  new Setting();
            parallax.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_background_parallax));
            parallax.setPreferenceKey("background_parallax_v3");
            // Unlike the background style hint, this hint is attached unconditionally, so the
            // parallax entry always carries it.
            parallax.setHint("*add a frame for improved parallax effect");
            parallax.setKey(key);
            return parallax;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_decoration_style)))
        {
            Setting decorations =  new Setting();
            decorations.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_decoration_style));
            decorations.setPreferenceKey("decoration_style_v3");
            decorations.setKey(key);
            return decorations;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_decoration_speed)))
        {
            Setting decorationsSpeed =  new Setting();
            decorationsSpeed.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_decoration_speed));
            // The preference key suffix varies between entries, v3 here for the decoration style
            // and v4 for the speed. Each literal has to be kept exactly as written, because a
            // different suffix is a different preference key.
            decorationsSpeed.setPreferenceKey("decoration_speed_v4");
            decorationsSpeed.setKey(key);
            return decorationsSpeed;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_element_style)))
        {
            Setting elementStyle =  new Setting();
            elementStyle.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_element_style));
            elementStyle.setPreferenceKey("element_style_v3");
            elementStyle.setKey(key);
            return elementStyle;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_element_number)))
        {
            Setting elementNumber =  new Setting();
            elementNumber.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_element_number));
            elementNumber.setPreferenceKey("element_number_v4");
            elementNumber.setKey(key);
            return elementNumber;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_element_size)))
        {
            Setting elementSize =  new Setting();
            elementSize.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_element_size));
            elementSize.setPreferenceKey("element_size_v4");
            elementSize.setKey(key);
            return elementSize;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_element_size_delta)))
        {
            Setting elementSizeDelta =  new Setting();
            elementSizeDelta.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_element_size_delta));
            elementSizeDelta.setPreferenceKey("element_size_delta_v4");
            elementSizeDelta.setKey(key);
            return elementSizeDelta;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_element_speed)))
        {
            Setting elementSpeed =  new Setting();
            elementSpeed.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_element_speed));
            elementSpeed.setPreferenceKey("element_speed_v4");
            elementSpeed.setKey(key);
            return elementSpeed;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_magictouch_style)))
        {
            Setting magicStyle =  new Setting();
            magicStyle.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_magictouch_style));
            magicStyle.setPreferenceKey("magictouch_style_v3");
            magicStyle.setKey(key);
            return magicStyle;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_magictouch_sound)))
        {
            Setting magicSound =  new Setting();
            magicSound.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_magictouch_sound));
            magicSound.setPreferenceKey("magictouch_sound_v3");
            magicSound.setKey(key);
            // This hint is also attached unconditionally, and it is a literal string like the
            // other hints.
            magicSound.setHint("*requires media volume");
            return magicSound;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_magictouch_volume)))
        {
            Setting magicVolume =  new Setting();
            magicVolume.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_magictouch_volume));
            magicVolume.setPreferenceKey("magictouch_volume_v4");
            magicVolume.setKey(key);
            return magicVolume;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_clock_style)))
        {
            Setting clockStyle =  new Setting();
            clockStyle.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_clock_style));
            clockStyle.setPreferenceKey("clock_style_v3");
            clockStyle.setKey(key);
            return clockStyle;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_clock_size)))
        {
            Setting clockSize =  new Setting();
            clockSize.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_clock_size));
            clockSize.setPreferenceKey("clock_size_v4");
            clockSize.setKey(key);
            return clockSize;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_clock_position)))
        {
            Setting clockPosition =  new Setting();
            clockPosition.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_clock_position));
            clockPosition.setPreferenceKey("clock_position_v3");
            clockPosition.setKey(key);
            return clockPosition;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_yourname_text)))
        {
           Setting nameText =  new Setting();
           nameText.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_yourname_text));
           nameText.setPreferenceKey("yourname_text_v3");
           nameText.setKey(key);
           return nameText;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_yourname_pattern)))
        {
            Setting namePattern =  new Setting();
            namePattern.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_yourname_pattern));
            namePattern.setPreferenceKey("yourname_pattern_v3");
            namePattern.setKey(key);
            return namePattern;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_yourname_color)))
        {
            Setting nameColor =  new Setting();
            nameColor.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_yourname_color));
            nameColor.setPreferenceKey("yourname_color_v3");
            nameColor.setKey(key);
            return nameColor;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_yourname_typeface)))
        {
            Setting nameTypeface =  new Setting();
            nameTypeface.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_yourname_typeface));
            nameTypeface.setPreferenceKey("yourname_typeface_v3");
            nameTypeface.setKey(key);
            return nameTypeface;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_yourname_size)))
        {
            Setting nameSize =  new Setting();
            nameSize.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_yourname_size));
            nameSize.setPreferenceKey("yourname_size_v4");
            nameSize.setKey(key);
            return nameSize;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_yourname_position)))
        {
            Setting namePosition =  new Setting();
            namePosition.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_yourname_position));
            namePosition.setPreferenceKey("yourname_position_v3");
            namePosition.setKey(key);
            return namePosition;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_emoji_items)))
        {
            Setting emojiItems =  new Setting();
            emojiItems.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_emoji_items));
            emojiItems.setPreferenceKey("emoji_items_v3");
            emojiItems.setKey(key);
            return emojiItems;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_emoji_animation)))
        {
            Setting emojiStyle =  new Setting();
            emojiStyle.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_emoji_animation));
            emojiStyle.setPreferenceKey("emoji_animation_v3");
            emojiStyle.setKey(key);
            return emojiStyle;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_emoji_number)))
        {
            Setting emojiNumber =  new Setting();
            emojiNumber.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_emoji_number));
            emojiNumber.setPreferenceKey("emoji_number_v4");
            emojiNumber.setKey(key);
            return emojiNumber;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_emoji_size)))
        {
            Setting emojiSize =  new Setting();
            emojiSize.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_emoji_size));
            emojiSize.setPreferenceKey("emoji_size_v4");
            emojiSize.setKey(key);
            return emojiSize;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_emoji_speed)))
        {
            Setting emojiSpeed =  new Setting();
            emojiSpeed.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_emoji_speed));
            emojiSpeed.setPreferenceKey("emoji_speed_v4");
            emojiSpeed.setKey(key);
            return emojiSpeed;
        }
        else if(key.equals(AppContext.getInstance().getResources().getString(StringRes.key_tails)))
        {
            // This is the only branch that sets no preference key, so getPreferenceKey returns
            // null for the tails entry. Any code that reads that key has to handle null for it.
            Setting tails =  new Setting();
            tails.setTitle(AppContext.getInstance().getResources().getString(StringRes.title_tails));
            tails.setKey(key);
            return tails;
        }

        // An unmatched key, including a stale key or one whose resource string has changed, lands
        // here and yields null rather than a default Setting.
        return null;
    }
}
