/*
 * A non-cancelable full-screen dialog with a progress bar that closes itself three seconds after
 * each show.
 */
package com.cylatra.application.ads.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

import com.cylatra.application.ErrorLogger;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;
import com.cylatra.render.StyleIds;

public class LoadingDialog extends Dialog
{

    /**
     * The no-argument Handler binds to the creating thread's Looper, so the dialog must be
     * constructed on a thread with one, such as the UI thread.
     */
    private Handler handler = new Handler();
    private ProgressBar progressBar;
    public LoadingDialog(Context context)
    {
        super(context, StyleIds.fullScreenDialog);
        setContentView(LayoutRes.loadingLayout);
        progressBar = findViewById(IdRes.progress);

        try
        {
            setCancelable(false);
            progressBar.setIndeterminate(false);

        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
    /**
     * Runs on the handler's thread. The isShowing check skips dialogs already closed by hand, and
     * exceptions from dismiss are printed and swallowed.
     */
    private void dismissIfShowing()
    {
        try
        {
            if(isShowing())
                dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void dismissDelayed(long delayMillis)
    {
        // Earlier posts are never removed. For example, showing at 0 s, dismissing, then showing
        // again at 2 s lets the first timer close the dialog at 3 s.
        handler.postDelayed(() -> dismissIfShowing(), delayMillis);
    }

    @Override
    public void show()
    {
        super.show();
        // Every show queues its own 3000 ms auto-dismiss.
        dismissDelayed(3000);
    }

}
