/*
 * Runs the native decoder on a three-second, 10 fps video with a 44.1 kHz tone and checks what
 * reaches XMovieDecoder. The checks cover width, height, duration, frame rate, sample rate, the
 * codec name, the SPS and PPS in the format's codec data, one decoder input per frame and about
 * three seconds of PCM. Robolectric is given a surface-capable AVC codec entry and a decoder whose
 * transform counts frame inputs. The listener records preparation, audio bytes, end markers and
 * errors. await polls these while idling the main looper, and drain releases output buffers so
 * decoding can keep going.
 */
package com.pelveren.media2.watermark.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;

import com.pelveren.media2.TestVideos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import unnamed.GlFrameRenderer;

/**
 * The native decoder (libwatermark) on a made video: stream parameters, codec data, every video packet
 * and the audio samples reach XMovieDecoder. GL and the hardware decoder don't run here: the render
 * thread is left unstarted with a texture id, and Robolectric's MediaCodec takes the packets.
 */
@RunWith(RobolectricTestRunner.class)
public class XMovieDecoderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportsSizeDurationFramesAndSamplesOfAMadeVideo() throws Exception {
        System.loadLibrary("watermark"); // as XWaterMark does
        File video = TestVideos.make(folder.getRoot(), "drive.mp4", 3);
        // The codec entry offers AVC at 320×240 with surface output, the same size as the made
        // video.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
        AtomicInteger frames = new AtomicInteger();
        // 1 << 20 bytes (1 MiB) per input buffer holds a whole packet. The transform writes
        // nothing out and only counts inputs that start with a four-byte start code.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 20, 64,
                (in, out) -> {
                    if (in.limit() > 4 && in.get(0) == 0 && in.get(1) == 0 && in.get(2) == 0 && in.get(3) == 1) { // an Annex-B access unit
                        frames.incrementAndGet();
                    }
                }));
        AtomicLong pcmBytes = new AtomicLong();
        AtomicInteger ends = new AtomicInteger();
        AtomicInteger errors = new AtomicInteger();
        // An array, so the anonymous listener can set the flag from inside.
        boolean[] prepared = {false};

        XMovieDecoder decoder = new XMovieDecoder();
        // The render thread is built but never started. Its render state and the thread itself are
        // put into private fields by reflection, so the decoder finds texture id 1 without GL
        // running.
        XMovieDecoder.RenderThread renderThread = new XMovieDecoder.RenderThread(decoder);
        GlFrameRenderer renderState = new GlFrameRenderer();
        renderState.externalTextureId = 1;
        set(renderThread, "renderState", renderState);
        set(decoder, "renderThread", renderThread);
        decoder.listener = new Listener() {
            @Override
            public void onPrepared(XMovieDecoder d) {
                prepared[0] = true;
            }

            @Override
            public void onAudioFrame(byte[] data, int sampleSize, long presentationTimeUs) {
                pcmBytes.addAndGet(sampleSize);
                // A sampleSize of 0 marks the end of audio, and the wait below ends on it.
                ends.addAndGet(sampleSize == 0 ? 1 : 0);
            }

            @Override
            public void onError(int what, int extra) {
                errors.incrementAndGet();
            }
        };

        // The source is set, preparation runs asynchronously, and the stream properties are read
        // only after onPrepared has fired.
        decoder.n_set_source(video.getPath());
        decoder.n_prepare_async();
        await(() -> prepared[0]);
        assertEquals(320, decoder.n_get_video_width());
        assertEquals(240, decoder.n_get_video_height());
        // The duration is in microseconds: ffprobe's milliseconds times 1000, within 1 ms.
        assertEquals(TestVideos.durationMs(video) * 1000, decoder.n_get_movie_duration(), 1000);
        assertEquals(10f, decoder.n_get_video_fps(), 0.01f);
        assertEquals(44100, decoder.n_get_audio_samplerate());

        decoder.n_start();
        // Each poll releases decoded buffers so decoding doesn't stall, and waiting stops at the
        // end of audio or at the first error.
        await(() -> {
            drain(decoder);
            return ends.get() > 0 || errors.get() > 0;
        });
        MediaFormat format = (MediaFormat) field(XMovieDecoder.class, "mediaFormat").get(decoder);
        // Byte 4 follows the four-byte start code, and its low five bits are the H.264 NAL type: 7
        // for SPS, 8 for PPS.
        assertEquals(7, format.getByteBuffer("csd-0").get(4) & 0x1f); // the SPS, then the PPS
        assertEquals(8, format.getByteBuffer("csd-1").get(4) & 0x1f);
        decoder.n_stop();
        decoder.n_release();

        assertEquals(0, errors.get());
        assertEquals("h264", decoder.codecName);
        // 3 s at 10 frames a second gives 30 frames, each passed to the decoder once.
        assertEquals(30, frames.get());
        // 3 s × 44100 samples × 2 bytes = 264600, allowing a tenth of a second (8820 bytes) either
        // way.
        assertEquals(3 * 44100 * 2, pcmBytes.get(), 44100 * 2 / 10);
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about ten seconds), idling the main looper each time so
     * posted callbacks run. The final assert makes a timeout fail the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What the render thread does with the decoder's output: release each buffer. */
    private static void drain(XMovieDecoder decoder) {
        try {
            android.media.MediaCodec codec = (android.media.MediaCodec) field(XMovieDecoder.class, "mediaCodec").get(decoder);
            android.media.MediaCodec.BufferInfo info = new android.media.MediaCodec.BufferInfo();
            // Dequeues with a zero timeout until no output is ready. Nothing is done while the
            // codec field is still null.
            for (int i; codec != null && (i = codec.dequeueOutputBuffer(info, 0)) >= 0; ) {
                codec.releaseOutputBuffer(i, false);
            }
        } catch (ReflectiveOperationException | IllegalStateException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        field(target.getClass(), name).set(target, value);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Leaves every callback the test doesn't watch empty, so the anonymous listener overrides only
     * the three it records.
     */
    private abstract static class Listener implements XMovieDecoder.DecoderListener {
        @Override
        public void onReady() {
        }

        @Override
        public void onCompletion(XMovieDecoder decoder) {
        }

        @Override
        public void onFrame(int textureId, long presentationTimeUs) {
        }

        @Override
        public Surface onRequestEncoderSurface() {
            return null;
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onSizeChanged(int width, int height) {
        }

        @Override
        public void onVideoPosition(long currentPosition) {
        }
    }
}
