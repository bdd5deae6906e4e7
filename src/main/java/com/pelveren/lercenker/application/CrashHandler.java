/*
 * Installs itself as the process-wide default handler for uncaught exceptions, writes a plain-text
 * crash report to a log file, and then ends the process. buildDeviceInfo turns app and device
 * properties into sorted key=value lines. writeCrashLog puts those lines and the stack traces
 * between dashed rules and writes them to disk. init must run once with a context before any
 * crash, because that context supplies the log directory and init saves the handler that was in
 * place before.
 */
package com.pelveren.lercenker.application;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.pelveren.android.base.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;

import unnamed.StorageUtils;

public class CrashHandler implements UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private Context context;
    /**
     * Holds the default handler that was in place before init ran; uncaughtException hands the
     * exception to it only when handleException declines.
     */
    private UncaughtExceptionHandler defaultHandler;
    /**
     * The pattern is built with no locale argument, so it uses the device's default locale and
     * time zone, and its one-second resolution gives two crashes in the same second the same file
     * name.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * The current default is read before being replaced so that uncaughtException can still reach
     * it later.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        // handleException returns false only for a null throwable, and only then does the saved
        // handler take over. In every other case, including a null saved handler, the process is
        // killed and exits with status 1 without passing the exception on.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        String deviceInfo = buildDeviceInfo();
        writeCrashLog(deviceInfo, ex);
        return true;
    }

    private String buildDeviceInfo() {
        // TreeMap keeps keys in alphabetical order, so the report starts APP_VERSION_CODE,
        // APP_VERSION_NAME, BASE_OS, BOARD whatever the insertion order.
        Map<String, String> deviceInfo = new TreeMap<>();
        deviceInfo.put("APP_VERSION_NAME", "1.0.5");
        deviceInfo.put("APP_VERSION_CODE", String.valueOf(5));

        deviceInfo.put("DEVICE", Build.DEVICE);
        deviceInfo.put("PRODUCT", Build.PRODUCT);

        deviceInfo.put("SDK_VERSION", String.valueOf(Build.VERSION.SDK_INT));
        deviceInfo.put("RELEASE_VERSION", Build.VERSION.RELEASE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceInfo.put("BASE_OS", Build.VERSION.BASE_OS);
        }
        deviceInfo.put("MODEL", Build.MODEL);
        deviceInfo.put("BRAND", Build.BRAND);
        deviceInfo.put("MANUFACTURER", Build.MANUFACTURER);

        deviceInfo.put("BOARD", Build.BOARD);

        deviceInfo.put("DISPLAY", Build.DISPLAY);
        deviceInfo.put("HARDWARE", Build.HARDWARE);

        deviceInfo.put("TIMEZONE", TimeZone.getDefault().getDisplayName());
        deviceInfo.put("LANGUAGE", Locale.getDefault().getDisplayName());

        deviceInfo.put("CPU_ABI", getCpuAbis());
        // SERIAL is read by reflection, and if the field is absent, inaccessible or null, the
        // exception is logged and only the SERIAL line is left out.
        try {
            Object serial = Build.class.getField("SERIAL").get(null);
            deviceInfo.put("SERIAL", Objects.requireNonNull(serial).toString());
        } catch (Exception e) {
            Logger.t("Lercenker").l(e, "ExceptionHandler catch an exception while collect device info");
        }

        StringBuffer stringBuffer = new StringBuffer();
        for (Entry<String, String> entry : deviceInfo.entrySet()) {
            stringBuffer.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        return stringBuffer.toString();
    }

    /**
     * Appends every ABI followed by a comma, so arm64-v8a and armeabi-v7a give
     * "arm64-v8a,armeabi-v7a,". Before API 21 the primary and secondary ABI fields are used
     * instead.
     */
    private String getCpuAbis() {
        String[] abis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};

        StringBuilder stringBuilder = new StringBuilder();
        for (String abi : abis) {
            stringBuilder.append(abi);
            stringBuilder.append(',');
        }
        return stringBuilder.toString();
    }

    private void writeCrashLog(String deviceInfo, Throwable ex) {
        StringBuffer stringBuffer = new StringBuffer()
                .append("-----------------------------------------------------------------------").append("\n")
                .append(deviceInfo);

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);

        // Each cause in the chain is then printed as its own full trace, nearest first, until
        // getCause returns null.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing flushes the PrintWriter into the StringWriter before its text is read on the
        // next line.
        printWriter.close();
        stringBuffer.append(stringWriter.toString());
        stringBuffer.append("-----------------------------------------------------------------------");

        FileOutputStream fileOutputStream = null;
        try {
            // The name has the form crash-yyyy-MM-dd-HH-mm-ss.log, and the stream below is opened
            // without append, so an existing file with that name is overwritten.
            String crashFileName = "crash-" + dateFormat.format(new Date()) + ".log";
            File crashFile = new File(StorageUtils.getLogDir(context), crashFileName);
            // Creates the log directory on first use; the mkdirs result is not checked, so a
            // failure shows up as an exception from FileOutputStream and is logged below.
            if (!crashFile.getParentFile().exists()) {
                crashFile.getParentFile().mkdirs();
            }

            fileOutputStream = new FileOutputStream(crashFile);
            fileOutputStream.write(stringBuffer.toString().getBytes());
        } catch (Exception e) {
            Logger.t("Lercenker").l(e, "ExceptionHandler catch an exception while writing crash file");
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                Logger.t("Lercenker").l(e, "ExceptionHandler catch an exception while closing crash file");
            }
        }
    }
}
