package com.pelveren.media2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Makes short test videos with the ffmpeg command (a test pattern with a tone, a key frame every
 * second) and reads their duration with ffprobe.
 */
public final class TestVideos {

    private TestVideos() {
    }

    public static File make(File dir, String name, int seconds) throws IOException, InterruptedException {
        File file = new File(dir, name);
        dir.mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440:sample_rate=44100", "-t", String.valueOf(seconds), "-c:v", "libx264",
                "-g", "10", "-pix_fmt", "yuv420p", "-c:a", "aac", file.getPath());
        return file;
    }

    /** Duration in milliseconds, as ffprobe reads it from the container. */
    public static long durationMs(File file) throws IOException, InterruptedException {
        String out = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath());
        return Math.round(Double.parseDouble(out.trim()) * 1000);
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + ": " + out);
        }
        return out;
    }
}
