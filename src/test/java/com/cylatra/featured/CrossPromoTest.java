/*
 * Checks cross-promotion data against a PromoServer run inside the test. App lists fetched during
 * the splash are cached and then shown, with cached icons, in the customize screen's promo tiles
 * and the featured apps screen, and store links carry a referrer naming the source. With the
 * server down, or answering with an HTML error page, the bundled app lists are shown instead.
 * Helpers find a promo tile by view type, list the featured rows' titles with icon marks, and ask
 * whether a list loads from cache.
 */
package com.cylatra.featured;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.Settle;
import com.cylatra.application.OpenActivity;
import com.cylatra.application.OptionsActivity;
import com.cylatra.application.featured.FeaturedActivity;
import com.cylatra.application.iconpicker.PromoViewHolder;
import com.cylatra.promo.PromoRepository;
import com.cylatra.render.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest {
    /**
     * Stopped after each test, so a failing test does not leave it running; null when a test never
     * started one.
     */
    PromoServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** The customize screen's first more-apps tile of the view type, scrolled into view. */
    static PromoViewHolder tile(RecyclerView recycler, int type) {
        // Searches for the first position of the view type and scrolls there; if none exists, the
        // position equals the item count and the result is null.
        int position = 0;
        while (position < recycler.getAdapter().getItemCount() && recycler.getAdapter().getItemViewType(position) != type) position++;
        recycler.scrollToPosition(position);
        Settle.run(200);
        return (PromoViewHolder) recycler.findViewHolderForAdapterPosition(position);
    }

    /** The featured list's titles, each marked when it shows an image in place of the placeholder. */
    static List<String> featured(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        // Only laid-out children are read, so rows not yet bound are missing from the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            shown.add(((TextView) item.findViewById(R.id.featured_title)).getText()
                    + (((ImageView) item.findViewById(R.id.image_featured)).getDrawable() instanceof BitmapDrawable ? "+icon" : ""));
        }
        return shown;
    }

    static boolean cached(Consumer<PromoRepository.LoadCallback<String>> load) {
        // The flag is read as soon as load returns, so only an onSuccess called before then counts
        // as cached.
        boolean[] hit = {false};
        load.accept(new PromoRepository.LoadCallback<String>() {
            public void onSuccess(String json) { hit[0] = true; }
            public void onFailure() { }
        });
        return hit[0];
    }

    /**
     * Store link prefix; the tests append the app id and a referrer.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.example.";

    @Test
    public void serverAppsAreCachedBySplashShownAsTilesAndFeatured() throws Exception {
        server = PromoServer.start();
        // Opening the launcher activity starts the promo fetch during the splash; the wait ends
        // once the icon file exists in the app's cache folder.
        Robolectric.buildActivity(OpenActivity.class).setup();
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "cache0/https:/apps.example/inapp/cross_promo/icon/star_notes.png");
        Settle.until(cached::exists);
        // With the server stopped, everything below must come from the cache.
        server.stop();

        // Server down now: the customize screen's icon tiles show the server's apps, icons from the cache.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        Settle.run(300);
        RecyclerView recycler = options.findViewById(R.id.recycler_customize);
        // View type 9 is an icon tile and 10 the featured tile.
        PromoViewHolder icon = tile(recycler, 9);
        // The tile shows exactly the cached icon file's pixels.
        assertTrue(BitmapFactory.decodeFile(cached.getPath()).sameAs(((BitmapDrawable) icon.image.getDrawable()).getBitmap()));
        icon.image.performClick();
        // The store link names the server's app with an icon_apps_server referrer, and an
        // analytics event names its package.
        assertEquals(STORE + "starnotes&referrer=utm_source%3Dicon_apps_server", shadowOf(options).getNextStartedActivity().getDataString());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("iose_com.example.starnotes")));

        // The featured tile opens the featured apps: the server's, with their icons, not this app.
        tile(recycler, 10).image.performClick();
        Intent open = shadowOf(options).getNextStartedActivity();
        // The featured screen loads its own list, so the server is started again.
        server = PromoServer.start();
        FeaturedActivity activity = Robolectric.buildActivity(FeaturedActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_featured);
        // Waits until exactly the server's two apps show, both with icons, so this app is left
        // out.
        Settle.until(() -> featured(list).equals(List.of("Aurora Clock+icon", "Pixel Garden+icon")));
        list.getChildAt(1).performClick();
        assertEquals(STORE + "pixelgarden&referrer=utm_source%3Dfeatured_apps_server", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheServerDownOrAnsweringWithAnErrorPageTheBundledAppsStay() throws Exception {
        // A failed fetch clears what an earlier load cached.
        PromoRepository.loadFeaturedApps(null);
        PromoRepository.loadIconApps(null);
        // Null callbacks just start the fetches; with no server running they fail, and the wait
        // ends when neither list answers from cache.
        Settle.until(() -> !cached(PromoRepository::loadFeaturedApps) && !cached(PromoRepository::loadIconApps));
        bundledAppsShow();

        // Each list file holds an HTML error page in place of JSON.
        File data = Files.createTempDirectory("promo").toFile();
        for (String list : new String[]{"featured", "icon"}) {
            File json = new File(data, "inapp/cross_promo/" + list + "/apps.json");
            json.getParentFile().mkdirs();
            Files.writeString(json.toPath(), "<html>Service unavailable</html>");
        }
        // The server takes its keystore from the promo.keystore system property and serves files
        // from the folder above.
        server = PromoServer.start(new File(System.getProperty("promo.keystore")), data);
        PromoRepository.loadFeaturedApps(null);
        PromoRepository.loadIconApps(null);
        // This time both lists do answer from cache, yet the bundled apps still show.
        Settle.until(() -> cached(PromoRepository::loadFeaturedApps) && cached(PromoRepository::loadIconApps));
        bundledAppsShow();
    }

    static void bundledAppsShow() {
        // The first icon tile still has an image and links to the bundled app with an
        // icon_apps_local referrer.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        Settle.run(300);
        PromoViewHolder icon = tile(options.findViewById(R.id.recycler_customize), 9);
        assertNotNull(icon.image.getDrawable());
        icon.image.performClick();
        assertEquals(STORE + "iconone&referrer=utm_source%3Dicon_apps_local", shadowOf(options).getNextStartedActivity().getDataString());

        // The featured screen lists the three bundled apps with icons, and still does after 1000
        // ms, so no later load replaces them.
        FeaturedActivity activity = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_featured);
        List<String> bundled = List.of("Snow Live Wallpaper+icon", "Ocean Live Wallpaper+icon", "Night Sky Live Wallpaper+icon");
        assertEquals(bundled, featured(list));
        Settle.run(1000);
        assertEquals(bundled, featured(list));
    }
}
