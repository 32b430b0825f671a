/*
 * Keeps one shared instance whose folder is the app's external files log folder, or the internal
 * one when external storage is unavailable. start launches at most one daemon thread. That thread
 * runs logcat at info level and above and appends each line containing this process's id to a new
 * file named after the start time.
 */
package com.evrozo.ftjt.test.util;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Writes this process's error log lines to a file in the app's files folder.
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    private final File dir;
    private LogDumper dumper;

    private LogcatHelper(Context context) {
        File external = context.getExternalFilesDir("log");
        dir = external != null ? external : new File(context.getFilesDir(), "log");
        dir.mkdirs();
    }

    public static LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    public void start() {
        if (dumper == null) {
            // Later calls do nothing once a dumper exists, so each instance writes to a single
            // file.
            dumper = new LogDumper(String.valueOf(Process.myPid()), new File(dir, "log-" + System.currentTimeMillis() + ".log"));
            dumper.start();
        }
    }

    private static class LogDumper extends Thread {
        private final String pid;
        private final File file;

        LogDumper(String pid, File file) {
            this.pid = pid;
            this.file = file;
            // A daemon thread, so it does not keep the process alive.
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "*:I"});
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
                     FileOutputStream out = new FileOutputStream(file, true)) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // A plain text match of the pid string anywhere in the line.
                        if (line.contains(pid)) {
                            out.write((line + "\n").getBytes());
                        }
                    }
                }
            } catch (IOException e) {
                // no logcat on this device
            }
        }
    }
}
