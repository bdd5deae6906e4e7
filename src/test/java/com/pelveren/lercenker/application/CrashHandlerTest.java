/*
 * Checks that the application leaves a CrashHandler as the default uncaught-exception handler.
 * Invoking it must end the process with status 1 and write exactly one crash log to the app's log
 * directory. The log must name the exception and its cause.
 */
package com.pelveren.lercenker.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelveren.lercenker.ProcessExit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionLeavesACrashFileAndEndsTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);

        // The exception carries a cause so that the log can be checked for the cause's message as
        // well as the top exception's.
        Integer status = ProcessExit.trap(() -> handler.uncaughtException(Thread.currentThread(),
                new IllegalStateException("camera gone", new RuntimeException("socket closed"))));

        assertEquals(Integer.valueOf(1), status);
        File[] logs = StorageUtils.getLogDir(app).listFiles();
        // Exactly one file is expected, so the log directory has to start out empty.
        assertEquals(1, logs.length);
        // The name is "crash-", then a four-digit group and five two-digit groups joined by
        // dashes, then ".log".
        assertTrue(logs[0].getName().matches("crash-\\d{4}(-\\d{2}){5}\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("APP_VERSION_NAME=1.0.5"));
        assertTrue(log.contains("IllegalStateException: camera gone"));
        assertTrue(log.contains("socket closed"));
    }
}
