/*
 * Stand-in for the download manager of a download-manager library that the app names only by its
 * shortened names (cn.a.a.*; the library is not identified): downloads a file into a folder on a
 * thread of its own and reports each step to the listener on the main thread; a(url) stops a
 * download, b(url) also removes what it wrote.
 */
package cn.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private static b_2 instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, File> running = new HashMap<String, File>();
    private final Map<String, File> files = new HashMap<String, File>();

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public void a(final String url, final String dir, final cn.a.a.e.b_2 listener) {
        final File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        synchronized (running) {
            running.put(url, file);
            files.put(url, file);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, file, listener);
            }
        }).start();
    }

    private void download(String url, final File file, final cn.a.a.e.b_2 listener) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            final int length = connection.getContentLength();
            final String address = url;
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (listener.a(1, "connected")) {
                        listener.a(file.getParent(), file.getName());
                    } else {
                        a(address);
                    }
                }
            });
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            long total = 0;
            while (isRunning(url) && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                total += count;
                final int percent = length > 0 ? (int) (total * 100 / length) : 0;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(percent);
                    }
                });
            }
            out.close();
            in.close();
            if (isRunning(url)) {
                a(url);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(file);
                    }
                });
            }
        } catch (final IOException e) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.a(String.valueOf(e));
                }
            });
        }
    }

    private boolean isRunning(String url) {
        synchronized (running) {
            return running.containsKey(url);
        }
    }

    private void onMain(Runnable runnable) {
        main.post(runnable);
    }

    /** Stops the download of url. */
    public File a(String url) {
        synchronized (running) {
            return running.remove(url);
        }
    }

    /** Stops the download of url and removes the file it was writing. */
    public void b(String url) {
        a(url);
        File file;
        synchronized (running) {
            file = files.remove(url);
        }
        if (file != null) {
            file.delete();
        }
    }
}
