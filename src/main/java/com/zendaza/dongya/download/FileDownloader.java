package com.zendaza.dongya.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into localPath in threadNum parts at once (one part when the server sends no
 * ranges). Each block written is reported to the handler: what 1, obj the address, arg1 the
 * bytes, data "localFile" the file.
 */
public class FileDownloader {
    private final String url;
    private final String localPath;
    private final Handler handler;
    private int threadNum;
    private int fileSize = -1;
    private int[] done;
    private volatile boolean downloading;

    public FileDownloader(String url, String localPath, int threadNum, Context context, Handler handler) {
        this.url = url;
        this.localPath = localPath;
        this.threadNum = threadNum;
        this.handler = handler;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Asks the server for the file's size (on a worker thread); null when it can't be reached. A single
     * part starts again at byte zero, as the server sends it whole.
     */
    public DownloadProgress getDownloadProgress() {
        if (fileSize < 0) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Range", "bytes=0-0");
                boolean ranges = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                String range = connection.getHeaderField("Content-Range");
                fileSize = ranges && range != null ? Integer.parseInt(range.substring(range.lastIndexOf('/') + 1))
                        : connection.getContentLength();
                connection.disconnect();
                if (!ranges || fileSize < threadNum) {
                    threadNum = 1;
                }
                done = new int[threadNum];
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
        if (threadNum == 1) {
            done[0] = 0;
        }
        int complete = 0;
        for (int part : done) {
            complete += part;
        }
        return new DownloadProgress(fileSize, complete);
    }

    /** Starts (or goes on with) each part not yet whole on its own thread. */
    public void download() {
        downloading = true;
        int block = fileSize / threadNum;
        for (int i = 0; i < threadNum; i++) {
            final int part = i;
            final int start = i * block;
            final int end = i == threadNum - 1 ? fileSize - 1 : start + block - 1;
            if (start + done[part] > end) {
                continue;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadPart(part, start, end);
                }
            }).start();
        }
    }

    private void downloadPart(int part, int start, int end) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (threadNum > 1) {
                connection.setRequestProperty("Range", "bytes=" + (start + done[part]) + "-" + end);
            }
            RandomAccessFile file = new RandomAccessFile(localPath, "rw");
            file.seek(start + done[part]);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            int count;
            while (downloading && (count = in.read(buffer)) != -1) {
                file.write(buffer, 0, count);
                done[part] += count;
                Message message = handler.obtainMessage(1, count, 0, url);
                Bundle data = new Bundle();
                data.putString("localFile", localPath);
                message.setData(data);
                handler.sendMessage(message);
            }
            in.close();
            file.close();
            connection.disconnect();
        } catch (IOException e) {
            downloading = false;
        }
    }

    public void pause() {
        downloading = false;
    }

    /** Forgets the finished download of this address. */
    public void delete(String url) {
        if (this.url.equals(url)) {
            done = new int[threadNum];
        }
    }

    public void reset() {
        downloading = false;
        fileSize = -1;
    }
}
