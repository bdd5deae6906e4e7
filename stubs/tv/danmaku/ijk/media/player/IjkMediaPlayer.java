/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (a custom build with snapshot; not
 * served by any registry here), with only the members the app calls. It decodes nothing and draws nothing:
 * for a local MP4/MOV/TS file it reads the duration (and, for MP4/MOV, the video size) from the container
 * and then reports prepared, position, seek and completion on the clock; a missing or unreadable file
 * gives an error. An http(s) URL whose server answers a range with a media file is read the same way, by
 * HTTP ranges. Another network URL (rtsp, http) is prepared once its server answers (RTSP DESCRIBE, whose
 * SDP may give the size in "a=framesize:" or "a=x-dimensions:"; HTTP GET) and plays live until stopped.
 * Callbacks arrive on the looper of the thread that created the player, as in the real one.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_SILENT = 8;

    private static final int ERROR_UNKNOWN = 1;
    private static final int ERROR_IO = -1004;
    private static final int ERROR_UNSUPPORTED = -1010;
    private static final Pattern CONTENT_RANGE = Pattern.compile("/(\\d+)$");
    private static final Pattern SDP_SIZE = Pattern.compile("a=(?:framesize:\\d+ (\\d+)-(\\d+)|x-dimensions:(\\d+),(\\d+))");

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private OnBufferingUpdateListener bufferingListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeListener;

    private Context context;
    private String path;
    private Uri uri;
    private boolean preparing, prepared, playing, stopped, released;
    private long duration, position, startedAt;
    private int width, height;

    public static void native_setLogLevel(int level) {
    }

    /** Options tune the real engine's demuxer and decoders; nothing here reads them. */
    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setAudioStreamType(int streamType) {
    }

    /**
     * Ignored here; the real player keeps the screen on through the display's SurfaceHolder while
     * it plays.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void setDataSource(String path) throws IOException {
        checkIdle();
        this.path = path;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        checkIdle();
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            path = uri.getPath();
        } else if ("content".equals(scheme)) {
            this.context = context;
            this.uri = uri;
        } else {
            path = uri.toString();
        }
    }

    public void prepareAsync() {
        if (released || (path == null && uri == null) || preparing || prepared) {
            throw new IllegalStateException("prepareAsync in a wrong state");
        }
        preparing = true;
        stopped = false;
        if (path != null && path.matches("(?i)(rtsp|https?)://.*")) {
            final String url = path;
            new Thread(() -> {
                final boolean answered = probeNetwork(url);
                handler.post(() -> onOpened(answered ? 0 : ERROR_IO, duration));
            }, "ijk-open").start();
            return;
        }
        handler.post(() -> {
            int error = 0;
            try (FileChannel channel = openChannel()) {
                error = readContainer(channel::read, channel.size()) ? 0 : ERROR_UNSUPPORTED;
            } catch (IOException | SecurityException e) {
                error = ERROR_IO;
            }
            onOpened(error, duration);
        });
    }

    private FileChannel openChannel() throws IOException {
        if (uri != null) {
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd == null) {
                throw new IOException("no descriptor for " + uri);
            }
            return new ParcelFileDescriptor.AutoCloseInputStream(pfd).getChannel();
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("no such file " + path);
        }
        return new FileInputStream(file).getChannel();
    }

    private void onOpened(int error, long duration) {
        if (!preparing) {
            return;
        }
        preparing = false;
        if (error != 0) {
            if (errorListener == null || !errorListener.onError(this, ERROR_UNKNOWN, error)) {
                if (completionListener != null) {
                    completionListener.onCompletion(this);
                }
            }
            return;
        }
        this.duration = duration;
        position = 0;
        prepared = true;
        // The sample aspect ratio goes out as 1:1 here, where the real player passes the stream's
        // own; a size is reported only when an MP4/MOV header or the RTSP description gave both
        // dimensions, so a TS file never reports one.
        if (width > 0 && height > 0 && videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(this, width, height, 1, 1);
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    public void start() {
        if (!prepared || stopped) {
            throw new IllegalStateException("start in a wrong state");
        }
        if (playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void pause() {
        if (!prepared) {
            throw new IllegalStateException("pause in a wrong state");
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void stop() {
        if (prepared) {
            position = getCurrentPosition();
        }
        playing = false;
        stopped = true;
        handler.removeCallbacks(completion);
    }

    public void seekTo(long msec) {
        if (!prepared) {
            throw new IllegalStateException("seekTo in a wrong state");
        }
        position = duration > 0 ? Math.max(0, Math.min(msec, duration)) : Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        handler.post(() -> {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(this);
            }
        });
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        path = null;
        uri = null;
        preparing = prepared = playing = stopped = false;
        duration = position = 0;
        width = height = 0;
    }

    public void release() {
        reset();
        released = true;
        bufferingListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        preparedListener = null;
        seekCompleteListener = null;
        videoSizeListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        // Position is the uptime since the last start or seek, added to the position held then and
        // capped at the duration: resumed at 2000 ms, it reads 2700 after 700 ms, or 2500 if the
        // file is 2500 ms long; the real player reports its playback clock.
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    /** The custom build copies the shown frame into the bitmap; with no decoded frame this fills it plainly. */
    public boolean snapshot(Bitmap bitmap) {
        if (!prepared || bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
            return false;
        }
        bitmap.eraseColor(Color.DKGRAY);
        return true;
    }

    /**
     * The buffering and info listeners are kept but never called here, while the real player
     * reports buffering percentages and info events such as the first rendered frame.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    private void checkIdle() {
        if (released || preparing || prepared) {
            throw new IllegalStateException("setDataSource in a wrong state");
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - position));
        }
    }

    private void complete() {
        position = duration;
        playing = false;
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    private boolean probeNetwork(String url) {
        try {
            Uri u = Uri.parse(url);
            if (!"rtsp".equalsIgnoreCase(u.getScheme())) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("Range", "bytes=0-0");
                int code = connection.getResponseCode();
                Matcher total = CONTENT_RANGE.matcher(String.valueOf(connection.getHeaderField("Content-Range")));
                connection.disconnect();
                // Any 2xx answer prepares the player here, even one that is not a media file: only
                // a 206 with a total in Content-Range has its container read for a duration,
                // otherwise it plays as live with duration 0; the real player fails on a stream it
                // cannot demux.
                if (code == 206 && total.find()) {
                    readContainer(new HttpSource(url), Long.parseLong(total.group(1)));
                }
                return code / 100 == 2;
            }
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(u.getHost(), u.getPort() > 0 ? u.getPort() : 554), 5000);
                socket.setSoTimeout(5000);
                OutputStream out = socket.getOutputStream();
                out.write(("DESCRIBE " + url + " RTSP/1.0\r\nCSeq: 1\r\nAccept: application/sdp\r\n\r\n").getBytes("US-ASCII"));
                out.flush();
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
                String status = in.readLine();
                // Only the DESCRIBE status and SDP are read here; no SETUP or PLAY follows, unlike
                // the real player, which opens an RTSP session.
                if (status == null || !status.matches("RTSP/1\\.0 200.*")) {
                    return false;
                }
                int length = 0;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                char[] body = new char[length];
                for (int read = 0, n; read < length && (n = in.read(body, read, length - read)) > 0; ) {
                    read += n;
                }
                Matcher m = SDP_SIZE.matcher(new String(body));
                if (m.find()) {
                    width = Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(3));
                    height = Integer.parseInt(m.group(2) != null ? m.group(2) : m.group(4));
                }
                return true;
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Reads duration (and size) from an ISO media (MP4/MOV) or MPEG-TS container; false if it is neither. */
    private boolean readContainer(Source ch, long size) throws IOException {
        ByteBuffer head = ByteBuffer.allocate(8);
        if (ch.read(head, 0) < 8) {
            return false;
        }
        String type = new String(head.array(), 4, 4, "ISO-8859-1");
        // Only ISO media, known by the first box's type, and MPEG-TS, known by its 0x47 sync byte,
        // are read here; any other local file fails with ERROR_UNSUPPORTED, where the real player
        // opens whatever its FFmpeg demuxers support.
        if (type.matches("ftyp|moov|mdat|free|wide|skip")) {
            return readBoxes(ch, 0, size) && duration > 0;
        }
        if (head.get(0) == 0x47) {
            return readTransportStream(ch, size);
        }
        return false;
    }

    private boolean readBoxes(Source ch, long start, long end) throws IOException {
        boolean found = false;
        ByteBuffer header = ByteBuffer.allocate(16);
        for (long at = start; at + 8 <= end; ) {
            header.clear();
            ch.read(header, at);
            long size = header.getInt(0) & 0xffffffffL;
            String type = new String(header.array(), 4, 4, "ISO-8859-1");
            long body = at + 8;
            if (size == 1) {
                size = header.getLong(8);
                body += 8;
            } else if (size == 0) {
                size = end - at;
            }
            if (size < 8) {
                return found;
            }
            if (type.equals("moov") || type.equals("trak")) {
                found |= readBoxes(ch, body, at + size);
            } else if (type.equals("mvhd") || type.equals("tkhd")) {
                ByteBuffer box = ByteBuffer.allocate((int) Math.min(size, 128));
                ch.read(box, body);
                boolean v1 = box.get(0) == 1;
                if (type.equals("mvhd")) {
                    long timescale = box.getInt(v1 ? 20 : 12) & 0xffffffffL;
                    long units = v1 ? box.getLong(24) : box.getInt(16) & 0xffffffffL;
                    duration = timescale > 0 ? units * 1000 / timescale : 0;
                    found = true;
                } else if (width == 0) {
                    int offset = v1 ? 88 : 76;
                    width = box.getInt(offset) >>> 16;
                    height = box.getInt(offset + 4) >>> 16;
                }
            }
            at += size;
        }
        return found;
    }

    /** Duration = span of the presentation time stamps of the first elementary stream met. */
    private boolean readTransportStream(Source ch, long size) throws IOException {
        long packets = size / 188;
        int pid = -1;
        long first = -1;
        long last = -1;
        ByteBuffer packet = ByteBuffer.allocate(188);
        for (long i = 0; i < packets && first < 0; i++) {
            packet.clear();
            ch.read(packet, i * 188);
            long pts = pesTimestamp(packet.array(), pid);
            if (pts >= 0) {
                pid = ((packet.get(1) & 0x1f) << 8) | (packet.get(2) & 0xff);
                first = pts;
            }
        }
        for (long i = packets - 1; i >= 0 && i >= packets - 20000 && first >= 0; i--) {
            packet.clear();
            ch.read(packet, i * 188);
            last = Math.max(last, pesTimestamp(packet.array(), pid));
        }
        // A TS file yields only a duration, the PTS span of the first stream met on the 90 kHz
        // clock (900000 to 1800000 gives 10000 ms); unlike the real player, no video size is read
        // from it.
        duration = last > first ? (last - first) / 90 : 0;
        return duration > 0;
    }

    private static long pesTimestamp(byte[] p, int pid) {
        if (p[0] != 0x47 || (p[1] & 0x40) == 0) {
            return -1;
        }
        if (pid >= 0 && (((p[1] & 0x1f) << 8) | (p[2] & 0xff)) != pid) {
            return -1;
        }
        int at = 4;
        if ((p[3] & 0x20) != 0) {
            at += 1 + (p[4] & 0xff);
        }
        if ((p[3] & 0x10) == 0 || at + 14 > 188 || p[at] != 0 || p[at + 1] != 0 || p[at + 2] != 1
                || (p[at + 3] & 0xe0) != 0xe0 && (p[at + 3] & 0xe0) != 0xc0 || (p[at + 7] & 0x80) == 0) {
            return -1;
        }
        at += 9;
        return ((long) (p[at] & 0x0e) << 29) | ((p[at + 1] & 0xff) << 22) | ((p[at + 2] & 0xfe) << 14)
                | ((p[at + 3] & 0xff) << 7) | ((p[at + 4] & 0xff) >> 1);
    }

    /** Bytes of the media at an offset: a local file's channel, or a remote file's {@link HttpSource}. */
    private interface Source {
        int read(ByteBuffer buffer, long at) throws IOException;
    }

    /** A remote file read by HTTP ranges of 64 KiB, as the real player's http protocol reads it; the last one is kept. */
    private static final class HttpSource implements Source {
        private final String url;
        private byte[] block = new byte[0];
        private long blockAt;

        HttpSource(String url) {
            this.url = url;
        }

        @Override
        public int read(ByteBuffer buffer, long at) throws IOException {
            int start = buffer.position();
            while (buffer.hasRemaining()) {
                if (at < blockAt || at >= blockAt + block.length) {
                    blockAt = at - at % 65536;
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestProperty("Range", "bytes=" + blockAt + "-" + (blockAt + 65535));
                    try (InputStream in = connection.getInputStream()) {
                        block = in.readAllBytes();
                    } finally {
                        connection.disconnect();
                    }
                    if (at >= blockAt + block.length) {
                        break;
                    }
                }
                int n = (int) Math.min(buffer.remaining(), blockAt + block.length - at);
                buffer.put(block, (int) (at - blockAt), n);
                at += n;
            }
            return buffer.position() - start;
        }
    }
}
