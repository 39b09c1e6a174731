// Stand-in for com.google.android.gms.ads.AdView (not the real Google Mobile Ads SDK): a plain
// FrameLayout that shows an amber "Test Ad" placeholder once a load succeeds. From XML it reads
// the attributes named adUnitId and adSize (a string or a @string reference; adSize one of
// BANNER, LARGE_BANNER, FULL_BANNER, LEADERBOARD, MEDIUM_RECTANGLE, else full width x 50 dp).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private static final String TAG = "Ads";

    private final TextView placeholder;
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder = new TextView(context);
        placeholder.setText("Test Ad");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(0xFFFFC107);
        placeholder.setTypeface(Typeface.DEFAULT_BOLD);
        placeholder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setVisibility(GONE);
        placeholder.setOnClickListener(v -> onClicked());
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("adUnitId".equals(name)) {
                    adUnitId = attributeString(attrs, i);
                } else if ("adSize".equals(name)) {
                    adSize = AdSize.fromName(attributeString(attrs, i));
                }
            }
        }
    }

    private String attributeString(AttributeSet attrs, int index) {
        int resId = attrs.getAttributeResourceValue(index, 0);
        return resId != 0 ? getContext().getString(resId) : attrs.getAttributeValue(index);
    }

    /**
     * Setting the unit again just replaces it, while the SDK throws IllegalStateException on a
     * second set.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Likewise a new size simply replaces the old one, whereas the SDK throws on a second set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * An unset size measures as full width by 50 dp and an empty unit fails the load, whereas the
     * SDK throws IllegalStateException if either is unset.
     */
    public void loadAd(AdRequest request) {
        LoadAdError error = StandInAds.loadError("banner", adUnitId, request);
        StandInAds.post(() -> {
            AdListener listener = adListener;
            if (error != null) {
                if (listener != null) listener.onAdFailedToLoad(error);
                return;
            }
            placeholder.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onAdLoaded();
                listener.onAdImpression();
            }
        });
    }

    private void onClicked() {
        Log.i(TAG, "banner clicked unit=" + adUnitId);
        StandInAds.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdClicked();
                listener.onAdOpened();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize size = adSize != null ? adSize : AdSize.fromName(null);
        float density = getResources().getDisplayMetrics().density;
        int width = size.width > 0
                ? resolveSize(Math.round(size.width * density), widthMeasureSpec)
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(Math.round(size.height * density), heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
