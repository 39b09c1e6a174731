/*
 * Gives each typeface role a sans-serif face in one of three styles: bold, regular or italic.
 * Several role names map onto the same getter, and each getter calls Typeface.create. Also holds
 * small helpers for HTML text, for store-link package names and for toasts.
 */
package com.cylatra.application;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's typefaces, store-link helpers and toasts. Each typeface role has one font, whatever
 * name a caller uses for it.
 */
public class Fonts {

    /**
     * Bold face; the primary, decoration, subtitle and featured roles all return this one.
     */
    public static Typeface getTitleFont() {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    /**
     * Regular face, shared by the secondary and input roles.
     */
    public static Typeface getTextFont() {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    public static Typeface getPrimaryTypeface() {
        return getTitleFont();
    }

    public static Typeface getSecondaryTypeface() {
        return getTextFont();
    }

    /**
     * Italic face, which the sponsored role also uses.
     */
    public static Typeface getFinePrintTypeface() {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
    }

    public static Typeface getDecorationTypeface() {
        return getTitleFont();
    }

    public static Typeface getSubtitleTypeface() {
        return getTitleFont();
    }

    public static Typeface getInputTypeface() {
        return getTextFont();
    }

    public static Typeface sponsoredFont() {
        return getFinePrintTypeface();
    }

    public static Typeface featuredFont() {
        return getTitleFont();
    }

    public static void setHtmlText(TextView textView, String html) {
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Turns a store link such as ".../details?id=com.example.app&referrer=x" into its package
     * name; a text without an id parameter is returned as it is.
     */
    public static String normalize(String link) {
        // For ".../details?id=com.a.b&hl=en", start is the index of "?id=" and adding 4 lands on
        // 'c'. The next '&' then ends the name at "com.a.b". "?id=" is searched first, so an id at
        // the head of the query wins over a later "&id=".
        int start = link.indexOf("?id=");
        if (start < 0) start = link.indexOf("&id=");
        if (start < 0) return link;
        start += 4;
        int end = link.indexOf('&', start);
        return end < 0 ? link.substring(start) : link.substring(start, end);
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Bottom-centred toast raised by yOffset pixels; duration takes Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String text, int duration, int yOffset) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }

    public static void showToastAt(Context context, String text, int gravity, int yOffset) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }
}
