/*
 * Downloads the body at a URL into a byte array on a background thread and hands it to a
 * PromoRepository.LoadCallback on the main thread, with a null result standing for any failure.
 */
package com.cylatra.promo;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

class ByteDownloadTask extends AsyncTask<String, Void, byte[]> {

    private PromoRepository.LoadCallback<byte[]> callback;

    public ByteDownloadTask(PromoRepository.LoadCallback<byte[]> callback) {
        this.callback = callback;
    }

    @Override
    protected byte[] doInBackground(String... urls) {

        try {

            URL url = new URL(urls[0]);
            ByteArrayOutputStream buffer= new ByteArrayOutputStream();


            try (InputStream inputStream = url.openStream()) {
                byte[] chunk = new byte[1024];
                int bytesRead;
                while (-1 != (bytesRead = inputStream.read(chunk)))
                    buffer.write(chunk, 0, bytesRead);
                return buffer.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onPostExecute(byte[] result) {
        if (result != null)
            callback.onSuccess(result);
        else
            callback.onFailure();
    }
}
