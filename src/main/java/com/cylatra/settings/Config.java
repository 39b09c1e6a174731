/*
 * Static accessors for app-wide settings limits and lookups. Most methods read an integer or
 * string-array resource through the application context on every call, and a few delegate to
 * AppConfig. The ringtone methods query the system's notification ringtones instead. Only the
 * ringtone count is cached, in a static field. The counts returned here become the option ranges
 * that Preferences builds its entries with.
 */
package com.cylatra.settings;

import android.database.Cursor;
import android.media.RingtoneManager;

import com.cylatra.application.AppConfig;
import com.cylatra.application.AppContext;
import com.cylatra.resources.IntegerResources;
import com.cylatra.resources.StringArrayResources;

public class Config {
    /**
     * Six layer file names, in the fixed order background, frame, decoration, then the hour,
     * minute and second hands.
     */
    public static final String[] layerFiles;
    /**
     * A value of -1 means the ringtones have not been queried yet. Because 0 also triggers a new
     * query, a device with no notification ringtones is queried again on every call.
     */
    private static int ringtoneCount;

    static {
        layerFiles = new String[]{"background.lwp", "frame.lwp", "decoration.lwp", "hand_hours.lwp", "hand_minutes.lwp", "hand_seconds.lwp"};
        ringtoneCount = -1;
    }

    public static int getLayerSetThreshold() {
        return AppConfig.getLayerSetThreshold();
    }

    public static int getBackgroundLayerCount() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.backgroundLayerCount);
    }

    public static int getBackgroundStyleCount() {
        return AppConfig.getImageCount();
    }

    public static int getClockStyleCount() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.clockStyleCount);
    }

    public static int getColorCount() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.colorCount);
    }

    public static int getDecorationSizePercent() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.decorationSizePercent);
    }

    public static int getDecorationSpeedPercent() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.decorationSpeedPercent);
    }

    public static int getDecorationStyleCount() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.decorationStyleCount);
    }

    public static int getElementFrameCount() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.elementFrameCount);
    }

    public static int getParticleBaseCount() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.particleBaseCount);
    }

    public static int getParticleSizePercent() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.particleSizePercent);
    }

    public static int getParticleSpeedPercent() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.particleSpeedPercent);
    }

    public static int getElementStyleCount() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.elementStyleCount);
    }

    public static int getBackgroundFrameCount() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.backgroundFrameCount);
    }

    public static int getMagicTouchFrameCount() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.magicTouchFrameCount);
    }

    /**
     * Runs the cursor query only while the cached count is 0 or -1, and otherwise returns the
     * cached value. If an Exception occurs, the stack trace is printed and the cache keeps its old
     * value, so a failed first call returns -1 and the next call retries.
     */
    public static int getRingtoneCount() {
        if (ringtoneCount == 0 || ringtoneCount == -1) {
            Cursor cursor = null;
            try {
                RingtoneManager manager = new RingtoneManager(AppContext.getContext());
                manager.setType(RingtoneManager.TYPE_NOTIFICATION);
                cursor = manager.getCursor();
                ringtoneCount = cursor.getCount();
                cursor.close();
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }
                // Any non-Exception Throwable propagates to the caller once the cursor has been
                // closed.
                throw th;
            }
        }
        return ringtoneCount;
    }

    public static int getMagicTouchStyleCount() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.magicTouchStyleCount);
    }

    /**
     * Loads the whole string array on each call only to take its length.
     */
    public static int getPatternNameCount() {
        return getPatternNames().length;
    }

    public static String[] getPatternNames() {
        return AppContext.getContext().getResources().getStringArray(StringArrayResources.patternNames);
    }

    public static int getPatternCount() {
        return AppContext.getContext().getResources().getInteger(IntegerResources.patternCount);
    }

    public static String getTypefaceName(int index) {
        String[] names = getTypefaceNames();
        // An out-of-range index falls back to the first name. For example, index 5 with three
        // names returns names[0]. An empty array still throws.
        return names[(index < 0 || index >= names.length) ? 0 : index];
    }

    private static String[] getTypefaceNames() {
        return AppContext.getContext().getResources().getStringArray(StringArrayResources.typefaceNames);
    }

    public static int getTypefaceCount() {
        return getTypefaceNames().length;
    }

    /**
     * Index 0 is reserved for "no sound" and returns an empty string. Index n reads cursor row
     * n-1, which is why the selectable range is the ringtone count plus one. The result is the URI
     * column, then "/", then the ID column. A null cursor or any Exception gives an empty string.
     */
    public static String getRingtoneName(int index) {
        if (index == 0) {
            return "";
        }
        try {
            RingtoneManager manager = new RingtoneManager(AppContext.getContext());
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor cursor = manager.getCursor();
            if (cursor == null) {
                return "";
            }
            cursor.moveToPosition(index - 1);
            String result = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            result = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + result;
            cursor.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Converts value to a whole percent p (truncated) and returns 1 - log(100 - p)/log(100). For
     * example, 0 gives 0 and 0.9 gives p=90, so log 10/log 100 = 0.5 and the result is 0.5. A
     * value of 0.99 gives 1.0. A value of 1.0 takes the log of 0, which is -infinity, so the
     * result is +infinity. Values above 1 produce NaN.
     */
    public static float getLogScaledValue(float value) {
        return 1.0f - ((float) (Math.log(100.0d - ((int) (100.0f * value))) / Math.log(100.0d)));
    }
}
