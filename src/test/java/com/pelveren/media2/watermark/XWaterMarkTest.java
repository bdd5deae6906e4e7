/*
 * Tests that XWaterMark's muxer writes every frame the encoder still holds when the decoder
 * reports its end. The muxer and the decoder listener are private fields, read by reflection. The
 * registered encoder copies its input to its output unchanged, so each queued string becomes one
 * sample and the written file is just their bytes in order.
 */
package com.pelveren.media2.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.pelveren.media2.watermark.decode.XMovieDecoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.EncodeMuxer;

/**
 * The encoder drain of XWaterMark. GL doesn't run here, so the test queues into Robolectric's encoder
 * what the render thread would draw into its surface, and gives the decoder's positions as the render
 * thread does.
 */
@RunWith(RobolectricTestRunner.class)
public class XWaterMarkTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void framesTheEncoderStillHoldsAtTheEndAreWritten() throws Exception {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        XWaterMark waterMark = new XWaterMark();
        EncodeMuxer muxer = (EncodeMuxer) field("muxer").get(waterMark);
        File output = new File(folder.getRoot(), "marked.mp4");
        // The assignment stores the prepare result in videoEnabled and asserts it in one step, for
        // a 16×16 encoder at 25 fps.
        assertTrue(muxer.videoEnabled = muxer.prepareVideoEncoder(16, 16, 25f, 0));
        assertTrue(muxer.prepareMuxer(output.getPath()));
        XMovieDecoder.DecoderListener decoder = (XMovieDecoder.DecoderListener) field("decoderListener").get(waterMark);

        // A is queued before the first position report, and B and C after it, followed by an empty
        // end-of-stream buffer. The -1 position then ends the run, and all three frames must reach
        // the file in order.
        draw(muxer.videoEncoder, "A", 0);
        decoder.onVideoPosition(0);
        draw(muxer.videoEncoder, "B", 0);
        draw(muxer.videoEncoder, "C", 0);
        draw(muxer.videoEncoder, "", MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        decoder.onVideoPosition(-1);

        assertTrue(muxer.finished);
        assertEquals("ABC", new String(Files.readAllBytes(output.toPath()), StandardCharsets.US_ASCII));
    }

    private static void draw(MediaCodec encoder, String frame, int flags) {
        int index = encoder.dequeueInputBuffer(0);
        encoder.getInputBuffer(index).put(frame.getBytes(StandardCharsets.US_ASCII));
        // Each frame fills one input buffer, timestamped in microseconds from nanoTime so that
        // times keep rising.
        encoder.queueInputBuffer(index, 0, frame.length(), System.nanoTime() / 1000, flags);
    }

    /**
     * Opens a private field of XWaterMark by name so the test can read it.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field field = XWaterMark.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
