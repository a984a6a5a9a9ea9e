/*
 * Appends timestamped lines to a per-day log file in a fixed folder on external storage and
 * mirrors each line to logcat. writeLog looks up the file through getLogFile on every call, so
 * logging moves to a new file when the date changes. logAppInfo writes a header with app, OS and
 * device details, then trims the folder with deleteOldLogs. IOExceptions inside the logger are
 * swallowed or sent only to logcat rather than thrown to callers.
 */
package org.britedor.mspa.console.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class FileLogger {
    /**
     * Only files with the log-name prefix are counted. With 18 such files, indexes 15 to 17, the
     * three oldest, are deleted. If the folder can't be listed, files is null, the sort throws,
     * and the catch logs it.
     */
    private static void deleteOldLogs() {
        try {
            String ROOT = Environment.getExternalStorageDirectory() + "/SolarWinds/Logs/Dameware Remote Everywhere Console/";
            File directory = new File(ROOT);
            File[] files = directory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith("Dameware Remote Everywhere Console ");
                }
            });
            // Newest first, so the fifteen most recent logs are the ones kept.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            if (files.length > 15) {
                for (int i = 15; i < files.length; ++i) {

                    boolean deleted = files[i].delete();
                    if (!deleted) {
                        writeLog("[BALog] - Error deleting old logs - " + files[i].getName());
                    }
                }
            }
        } catch (Exception e) {
            writeLog("[BALog] - ControlLogs - " + e.getLocalizedMessage());
        }
    }

    /**
     * Pruning runs after the header even when the package info lookup fails.
     */
    public static void logAppInfo(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            writeLog("_________________________________________________________");
            writeLog("Dameware Remote Everywhere Console Version - " + pInfo.versionName + " - " + pInfo.versionCode);
            writeLog("Android Version - " + Build.VERSION.RELEASE);
            writeLog("Device - " + Build.MANUFACTURER + " - " + Build.MODEL);
        } catch (PackageManager.NameNotFoundException e) {
            writeLog("[BALog] - Error getting package info");
        }
        deleteOldLogs();
    }

    /**
     * The dd-MM-yyyy date is part of the file name, so calls on different days return different
     * files. The folder and file are created on demand. The returned File may not exist if
     * creation failed.
     */
    public static File getLogFile() {
        File file = null;
        try {
            //Create a new filename that includes the current date
            String ROOT = Environment.getExternalStorageDirectory() + "/SolarWinds/Logs/Dameware Remote Everywhere Console/";
            String FILENAME = "Dameware Remote Everywhere Console " + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + ".log";

            //Create the root folder
            File root = new File(ROOT);
            root.mkdirs();

            file = new File(ROOT + FILENAME);
            if(!file.exists()) {
                file.createNewFile();
            }
        } catch(IOException ex) {
            // Ignored: the file reference is still returned
        }
        return file;
    }

    /**
     * Opens the file in append mode and closes it after one line on every call, so each entry is
     * flushed at once. Each line is the dd-MM-yyyy HH:mm:ss time, " - ", then the message.
     */
    public static void writeLog(String message) {
        try {
            File logFile = FileLogger.getLogFile();
            if (logFile != null) {
                Log.e("BAWriteToLog", message);
                String currentDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
                currentDate += " - ";
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                buf.append(currentDate).append(message);
                buf.newLine();
                buf.close();
            }
        } catch(IOException e) {
            Log.e("LogException", "[BALog] - WriteToLog - Exception: " + e.getLocalizedMessage());
        }
    }
}
