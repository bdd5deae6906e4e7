package com.pelveren.android.base.gpsparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPSParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An NMEA sentence with its checksum. */
    public static String sentence(String body) {
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return String.format("$%s*%02X", body, sum);
    }

    /** i-th second of a made track: 22°32.1000'+i·0.01' N, 113°56.2000'+i·0.015' E. */
    public static String trackSentence(int i) {
        return sentence(String.format("GPRMC,1200%02d.000,A,2232.%04d,N,11356.%04d,E,10.5,90.0,010124,,,A",
                i, 1000 + i * 100, 2000 + i * 150));
    }

    /**
     * A video of the given seconds with one RMC sentence a second, as an mp4/mov subtitle track or a
     * data stream of a transport stream.
     */
    public static File makeVideo(File dir, String name, int seconds) throws Exception {
        StringBuilder srt = new StringBuilder();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < seconds; i++) {
            srt.append(String.format("%d\n00:00:%02d,000 --> 00:00:%02d,900\n%s\n\n", i + 1, i, i, trackSentence(i)));
            text.append(trackSentence(i)).append("\r\n");
        }
        File track = new File(dir, name + (name.endsWith(".ts") ? ".txt" : ".srt"));
        Files.write(track.toPath(), (name.endsWith(".ts") ? text : srt).toString().getBytes(StandardCharsets.US_ASCII));
        File out = new File(dir, name);
        String video = "testsrc=duration=" + seconds + ":size=160x120:rate=5";
        ProcessBuilder pb = name.endsWith(".ts")
                ? new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", video, "-f", "data", "-i",
                        track.getPath(), "-map", "0", "-map", "1", "-c:v", "mpeg2video", "-c:d", "copy", out.getPath())
                : new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", video, "-i", track.getPath(),
                        "-c:v", "mpeg4", "-c:s", "mov_text", out.getPath());
        assertEquals(0, pb.inheritIO().start().waitFor());
        return out;
    }

    @Test
    public void madeVideosYieldOnePointPerSentence() throws Exception {
        String[] names = {"a.mp4", "a.mov", "a.ts"};
        int[] types = {0, 2, 4};
        for (int n = 0; n < names.length; n++) {
            List<RMCInfo> track = GPSParser.parse(makeVideo(folder.getRoot(), names[n], 5).getPath(), types[n]);
            assertEquals(names[n], 5, track.size());
            for (int i = 0; i < 5; i++) {
                assertEquals(22 + (32.1 + i * 0.01) / 60, track.get(i).getLatitude(), 1e-9);
                assertEquals(113 + (56.2 + i * 0.015) / 60, track.get(i).getLongitude(), 1e-9);
            }
        }
    }

    @Test
    public void onlyValidRmcSentencesCount() throws Exception {
        String bad = sentence("GPRMC,120000.000,A,2232.1000,N,11356.2000,E,0,0,010124,,,A");
        String text = sentence("GNRMC,120001.000,A,3351.5000,S,15112.6000,W,0,0,010124,,,A") // kept, negative
                + bad.substring(0, bad.length() - 2) + "00"                                   // wrong checksum
                + sentence("GPRMC,120002.000,V,2232.1000,N,11356.2000,E,0,0,010124,,,N")      // no fix
                + sentence("GPGGA,120003.000,2232.1000,N,11356.2000,E,1,08,1.0,10.0,M,,M,,")  // not RMC
                + "$GPRMC,120004.000,A,22\u0000" + sentence("GPRMC,120005.000,A,0130.0000,N,00200.0000,E,0,0,010124,,,A");
        File file = folder.newFile("x.mp4");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));

        List<RMCInfo> track = GPSParser.parse(file.getPath(), 0);
        assertEquals(2, track.size());
        assertEquals(-(33 + 51.5 / 60), track.get(0).getLatitude(), 1e-9);
        assertEquals(-(151 + 12.6 / 60), track.get(0).getLongitude(), 1e-9);
        assertEquals(1.5, track.get(1).getLatitude(), 1e-9);
        assertEquals(2.0, track.get(1).getLongitude(), 1e-9);
        assertTrue(GPSParser.parse(file.getPath(), 9).isEmpty());
        assertTrue(GPSParser.parse(new File(folder.getRoot(), "none.mp4").getPath(), 0).isEmpty());
    }
}
