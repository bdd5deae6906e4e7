package com.pelveren.android.base.gpsparser;

import com.pelveren.android.base.logger.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the GPS track that the camera writes into its video files as NMEA RMC sentences
 * ("$GPRMC,hhmmss.sss,A,ddmm.mmmm,N,dddmm.mmmm,E,...*hh", one a second). In MP4 and MOV files the
 * sentences lie whole in the file's bytes; in a transport stream they are cut into 188-byte packets,
 * so each PID's payload is joined before it is read.
 */
public final class GPSParser {

    private static final int TYPE_MP4 = 0;
    private static final int TYPE_MOV = 2;
    private static final int TYPE_TS = 4;

    private static final String TAG = "GPSParser";
    private static final int TS_PACKET_SIZE = 188;
    private static final int MAX_SENTENCE = 100;

    private GPSParser() {
    }

    /**
     * Returns one RMCInfo per valid RMC sentence (status A, checksum right) in file order; an empty
     * list if the file can't be read, its type is unknown or it holds no track.
     */
    public static List<RMCInfo> parse(String path, int type) {
        List<RMCInfo> result = new ArrayList<>();
        try (InputStream in = new BufferedInputStream(new FileInputStream(path), 1 << 16)) {
            if (type == TYPE_MP4 || type == TYPE_MOV) {
                SentenceScanner scanner = new SentenceScanner(result);
                int b;
                while ((b = in.read()) != -1) {
                    scanner.feed(b);
                }
            } else if (type == TYPE_TS) {
                parseTransportStream(in, result);
            } else {
                Logger.t(TAG).warn("unsupported file type %d", type);
            }
        } catch (IOException e) {
            Logger.t(TAG).e(e, "read %s failed", path);
        }
        return result;
    }

    private static void parseTransportStream(InputStream in, List<RMCInfo> result) throws IOException {
        Map<Integer, SentenceScanner> scanners = new HashMap<>();
        byte[] packet = new byte[TS_PACKET_SIZE];
        int b;
        while ((b = in.read()) != -1) {
            if (b != 0x47) {
                continue; // find the next sync byte
            }
            packet[0] = (byte) b;
            if (readFully(in, packet, 1, TS_PACKET_SIZE - 1) < TS_PACKET_SIZE - 1) {
                break;
            }
            int pid = ((packet[1] & 0x1F) << 8) | (packet[2] & 0xFF);
            int adaptation = (packet[3] >> 4) & 0x03;
            if (pid == 0x1FFF || (adaptation & 0x01) == 0) {
                continue; // null packet or no payload
            }
            int offset = 4;
            if ((adaptation & 0x02) != 0) {
                offset += 1 + (packet[4] & 0xFF);
            }
            SentenceScanner scanner = scanners.get(pid);
            if (scanner == null) {
                scanner = new SentenceScanner(result);
                scanners.put(pid, scanner);
            }
            for (int i = offset; i < TS_PACKET_SIZE; i++) {
                scanner.feed(packet[i] & 0xFF);
            }
        }
    }

    private static int readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buf, off + total, len - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    /**
     * Collects printable text from '$' up to the two checksum digits after '*'; anything else
     * breaks the sentence off.
     */
    private static final class SentenceScanner {
        private final List<RMCInfo> out;
        private final StringBuilder sentence = new StringBuilder();
        private boolean collecting;

        SentenceScanner(List<RMCInfo> out) {
            this.out = out;
        }

        void feed(int b) {
            if (b == '$') {
                sentence.setLength(0);
                sentence.append('$');
                collecting = true;
            } else if (collecting) {
                if (b < 0x20 || b > 0x7E || sentence.length() >= MAX_SENTENCE) {
                    collecting = false;
                    return;
                }
                sentence.append((char) b);
                int len = sentence.length();
                if (len > 3 && sentence.charAt(len - 3) == '*') {
                    collecting = false;
                    RMCInfo info = parseSentence(sentence.toString());
                    if (info != null) {
                        out.add(info);
                    }
                }
            }
        }
    }

    /**
     * Reads one sentence "$ttRMC,time,status,lat,N|S,lng,E|W,...*hh"; null unless it is an RMC
     * sentence with a right checksum, status A (valid fix) and a position.
     */
    static RMCInfo parseSentence(String sentence) {
        int star = sentence.lastIndexOf('*');
        if (!sentence.startsWith("$") || star < 0 || star + 3 != sentence.length()) {
            return null;
        }
        String body = sentence.substring(1, star);
        int sum = 0;
        for (int i = 0; i < body.length(); i++) {
            sum ^= body.charAt(i);
        }
        try {
            if (sum != Integer.parseInt(sentence.substring(star + 1), 16)) {
                return null;
            }
            String[] fields = body.split(",", -1);
            if (fields.length < 7 || fields[0].length() != 5 || !fields[0].endsWith("RMC")
                    || !"A".equals(fields[2])) {
                return null;
            }
            double latitude = toDegrees(fields[3], fields[4], "N", "S");
            double longitude = toDegrees(fields[5], fields[6], "E", "W");
            return new RMCInfo(latitude, longitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "ddmm.mmmm" (or "dddmm.mmmm") with its hemisphere to signed degrees. */
    private static double toDegrees(String value, String hemisphere, String positive, String negative) {
        if (!positive.equals(hemisphere) && !negative.equals(hemisphere)) {
            throw new NumberFormatException("hemisphere " + hemisphere);
        }
        double raw = Double.parseDouble(value);
        int degrees = (int) (raw / 100);
        double result = degrees + (raw - degrees * 100) / 60.0;
        return negative.equals(hemisphere) ? -result : result;
    }
}
