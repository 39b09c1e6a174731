/*
 * Fetches a URL's body as text on a background thread and passes it to a
 * PromoRepository.LoadCallback on the main thread, with PromoRepository.fetchJson starting it. A
 * null result marks failure and becomes onFailure.
 */
package com.cylatra.promo;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

class JsonDownloadTask extends AsyncTask<String, Void, String> {

    private PromoRepository.LoadCallback<String> callback;

    public JsonDownloadTask(PromoRepository.LoadCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        BufferedReader reader = null;
        try {

            URL url = new URL(urls[0]);
            URLConnection urlConnection = url.openConnection();
            // InputStreamReader without a charset decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuffer readerBuffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with no separator
                // between them.
                readerBuffer.append(line);
            }
            return readerBuffer.toString();

        } catch (Exception e) {
            Log.e("App", "yourDataTask", e);
            return null;
        } finally {
            // The reader is closed on both the success and error paths, and a close failure is
            // only printed without changing the returned value.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null)
            callback.onSuccess(result);
        else
            callback.onFailure();
    }
}
