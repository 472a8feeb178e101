/*
 * Each call starts its own thread and writes to destinationPath plus ".part", renaming the file
 * only once it is complete. onProgressUpdate comes after every chunk of up to 16 KiB, and its
 * total is -1 when the server sends no length.
 */
package es.voghdev.pdfviewpager.library.remote;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Replacement of PdfViewPager's DownloadFileUrlConnectionImpl: downloads over HTTP(S) on a background
 * thread and reports progress, success or failure through the handler's thread.
 */
public class DownloadFileUrlConnectionImpl implements DownloadFile {
    private final Handler uiHandler;
    private final Listener listener;

    public DownloadFileUrlConnectionImpl(Handler uiHandler, Listener listener) {
        this.uiHandler = uiHandler;
        this.listener = listener;
    }

    @Override
    public void download(String url, String destinationPath) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                int total = connection.getContentLength();
                File target = new File(destinationPath);
                File partial = new File(destinationPath + ".part");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[16 * 1024];
                    int done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = done;
                        uiHandler.post(() -> listener.onProgressUpdate(progress, total));
                    }
                } finally {
                    connection.disconnect();
                }
                if (!partial.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
                uiHandler.post(() -> listener.onSuccess(url, destinationPath));
            } catch (IOException | RuntimeException e) {
                uiHandler.post(() -> listener.onFailure(e));
            }
        }, "DownloadFile").start();
    }
}
