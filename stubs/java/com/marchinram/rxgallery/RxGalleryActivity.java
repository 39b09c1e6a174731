// Stand-in helper for the RxGallery library (not the real library): a transparent Activity that
// starts one request for a result and hands the result to the waiting Observable.
package com.marchinram.rxgallery;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RxGalleryActivity extends Activity {

    private static final String EXTRA_REQUEST = "rxgallery.request";
    private static final String EXTRA_ID = "rxgallery.id";
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final Map<Integer, ObservableEmitter<ActivityResult>> PENDING = new ConcurrentHashMap<>();

    /** Starts {@code request} for a result; emits the result once, or an error if nothing handles it. */
    static Observable<ActivityResult> forResult(Activity caller, Intent request) {
        return Observable.create(emitter -> {
            int id = NEXT_ID.incrementAndGet();
            PENDING.put(id, emitter);
            emitter.setCancellable(() -> PENDING.remove(id));
            caller.startActivity(new Intent(caller, RxGalleryActivity.class)
                    .putExtra(EXTRA_REQUEST, request).putExtra(EXTRA_ID, id));
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return; // recreated while the request is open
        try {
            startActivityForResult(getIntent().getParcelableExtra(EXTRA_REQUEST), 1);
        } catch (RuntimeException e) {
            ObservableEmitter<ActivityResult> emitter = PENDING.remove(getIntent().getIntExtra(EXTRA_ID, 0));
            if (emitter != null) emitter.tryOnError(e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ObservableEmitter<ActivityResult> emitter = PENDING.remove(getIntent().getIntExtra(EXTRA_ID, 0));
        if (emitter != null) {
            emitter.onNext(new ActivityResult(resultCode, data));
            emitter.onComplete();
        }
        finish();
    }
}
