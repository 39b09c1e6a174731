/*
 * Screen that lists promoted apps in a two-column staggered grid. onCreate styles the title, the
 * sponsored label and the accent-tinted back button, then asks PromoRepository for the featured
 * list. The adapter is created only in the callback, with the parsed server list or with null,
 * which makes FeaturedAdapter use its bundled list. Back presses from the button and from the
 * system both pass through onBackPressed, so each is logged once; every resume logs a screen view.
 */
package com.cylatra.application.featured;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.AppContext;
import com.cylatra.application.Fonts;
import com.cylatra.promo.PromoApp;
import com.cylatra.promo.PromoRepository;
import com.cylatra.render.ColorRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

import java.util.List;

public class FeaturedActivity extends AppCompatActivity {

    private RecyclerView featuredRecycler;
    private ImageView backButton;
    private TextView titleView;
    private TextView sponsoredView;

    /**
     * Routes the button through onBackPressed so that its analytics event is logged the same way
     * as the system back.
     */
    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        AnalyticsEvents.logSFeaturedBack();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityFeatured);
        backButton = findViewById(IdRes.button_back);
        titleView = findViewById(IdRes.text_title);
        sponsoredView = findViewById(IdRes.text_sponsored);
        titleView.setTypeface(Fonts.getTitleFont());
        sponsoredView.setTypeface(Fonts.sponsoredFont());
        int tintColor = AppContext.get().getResources().getColor(ColorRes.accent);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        backButton.setColorFilter(colorFilter);
        backButton.setOnClickListener((v) -> onBackClicked(v));
        featuredRecycler = findViewById(IdRes.recycler_featured);
        // Marks the RecyclerView's size as fixed, so adapter content changes do not make it
        // re-measure itself.
        featuredRecycler.setHasFixedSize(true);
        featuredRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        PromoRepository.loadFeaturedApps(new PromoRepository.LoadCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                // If the payload is the JSON literal null, Gson returns null and the adapter then
                // falls back to the bundled list; a payload that is no list falls back too.
                List<PromoApp> featuredApps;
                // A payload that is not valid JSON throws JsonParseException, or its subclass
                // JsonSyntaxException, and is treated like a missing list.
                try {
                    featuredApps = gson.fromJson(data, new TypeToken<List<PromoApp>>() {}.getType());
                } catch (JsonParseException e) {
                    featuredApps = null;
                }
                featuredRecycler.setAdapter(new FeaturedAdapter(FeaturedActivity.this, featuredApps));
            }

            @Override
            public void onFailure() {
                // Passing null makes the adapter build its items from the resource string arrays.
                featuredRecycler.setAdapter(new FeaturedAdapter(FeaturedActivity.this, null));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvents.logFeaturedScreen(this);
    }
}
