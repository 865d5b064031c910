/*
 * A fixed pool of MediaPackage objects ordered by sequence number. push takes a package from the
 * free list, fills it from raw packet bytes and inserts it into the data list in number order. pop
 * returns the front package to the free list. No package is allocated after construction, so the
 * pool size limits how many packets can wait. There is no synchronization. enableLog can
 * optionally log each push.
 */
package com.welvidex.ftcodec.buffer;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;

public class PackageBuffer {
    public PackageBuffer(int bufferSize) {
        for (int i = 0; i < bufferSize; ++i) {
            listFree.add(new MediaPackage());
        }
    }

    public void enableLog() {
        if (logWriter != null) {
            return;
        }
        try {
            String appDir = Environment.getExternalStorageDirectory() + "/ftcodec";
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            File logFile = new File(appDir, format.format(new Date()) + ".txt");
            new File(logFile.getParent()).mkdirs();
            logWriter = new PrintWriter(logFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        this.firstPackage = true;
    }

    /**
     * The package stays owned by the pool. After pop a later push may refill it, so copy it or use
     * pop(MediaPackage) to keep its contents.
     */
    public MediaPackage front() {
        if (listData.size() <= 0) {
            return null;
        } else {
            return listData.getFirst();
        }
    }

    public int getSize() {
        return listData.size();
    }

    public void log(MediaPackage pkg) {
        if (firstPackage) {
            firstPackage = false;
            initTime = System.nanoTime();
            this.lastNumber = pkg.getNumber();
        }

        long time = (System.nanoTime() - initTime) / 1000000;
        // Each line holds, separated by tabs: the number, its difference from the previous number,
        // milliseconds since the first logged packet, and milliseconds since the previous one.
        logWriter.printf("%d\t%d\t%d\t%d\n", pkg.getNumber(), pkg.getNumber() - lastNumber, time, time - lastTime);
        lastTime = time;
        lastNumber = pkg.getNumber();
    }

    public boolean pop() {
        if (listData.size() <= 0) {
            return false;
        } else {
            MediaPackage mediaPackage = listData.removeFirst();
            listFree.addLast(mediaPackage);
            return true;
        }
    }

    public boolean pop(MediaPackage pkg) {
        if (listData.size() <= 0) {
            return false;
        } else {
            MediaPackage mediaPackage = listData.removeFirst();
            pkg.copyFrom(mediaPackage);
            listFree.addLast(mediaPackage);
            return true;
        }
    }

    public boolean push(byte[] mediaData, int offset, int size) {
        // When the pool is exhausted, the new packet is rejected and the oldest is not evicted.
        if (listFree.size() <= 0) {
            return false;
        }

        MediaPackage pkg = listFree.removeFirst();
        pkg.init(mediaData, offset, size);

        if (logWriter != null) {
            log(pkg);
        }

        // The scan goes from the back and inserts after the last package whose number is not
        // later. The difference is cast to short so ordering survives wrap-around: -32768 after
        // 32767 gives 1. Equal numbers go after the existing package.
        ListIterator iter = listData.listIterator(listData.size());
        while (iter.hasPrevious()) {
            MediaPackage p = (MediaPackage) iter.previous();
            if ((short)(pkg.getNumber() - p.getNumber()) >= 0) {
                iter.next();
                iter.add(pkg);
                return true;
            }
        }
        // This is reached when the list is empty or every queued number is later.
        listData.addFirst(pkg);
        return true;
    }

    public void release() {
        if (logWriter != null) {
            logWriter.close();
            logWriter = null;
        }
    }

    private LinkedList<MediaPackage> listFree = new LinkedList<>();
    private LinkedList<MediaPackage> listData = new LinkedList<>();

    private PrintWriter logWriter;
    private boolean firstPackage;
    private long initTime;
    private long lastTime;
    private short lastNumber;
}
