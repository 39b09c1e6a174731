/*
 * Feeds promoted apps to FeaturedViewHolder, taken from the server list or, when given null, from
 * three parallel resource string arrays. Each link gets a referrer suffix naming its source.
 * useServerData tells holders whether to fetch icons remotely or use bundled drawables. Entries
 * whose link points to this app's own package are removed from either list.
 */
package com.cylatra.application.featured;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.AppContext;
import com.cylatra.promo.PromoApp;
import com.cylatra.render.StringArrayIds;

import java.util.ArrayList;
import java.util.List;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedViewHolder> {

    private final String packageName;
    private Activity activity;
    private List<PromoApp> items;
    private boolean useServerData = true;

    public FeaturedAdapter(Activity activity, List<PromoApp> datasource) {
        this.activity = activity;
        packageName = activity.getPackageName();

        if (datasource != null) {
            items = datasource;
            useServerData = true;
            // Appends to the link of each passed PromoApp in place, so the caller's objects are
            // changed too.
            for (PromoApp a : items ) {
                a.link = a.link + "&referrer=utm_source%3Dfeatured_apps_server";
            }
        } else {
             String[] names = AppContext.get().getResources().getStringArray(StringArrayIds.names);
             String[] links = AppContext.get().getResources().getStringArray(StringArrayIds.links);
             String[] previews = AppContext.get().getResources().getStringArray(StringArrayIds.previews);
             items = new ArrayList<>();
             for (int i = 0; i < names.length; i++) {
                 // Entries are added only when names and previews have equal counts; if they
                 // differ, the local list stays empty.
                 if (names.length == previews.length) {
                     items.add(new PromoApp(names[i], links[i] + "&referrer=utm_source%3Dfeatured_apps_local", previews[i]));
                 }
             }
             useServerData = false;
        }
        PromoApp.removeByLink(items, packageName);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(FeaturedViewHolder holder, int position) {
        // Passes notifyItemChanged as the ready listener so that a row can be rebound once its
        // remote icon arrives.
        holder.bind(activity, useServerData, items.get(holder.getAdapterPosition()), this::notifyItemChanged);
    }

    @Override
    public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FeaturedViewHolder.create(parent);
    }
}
