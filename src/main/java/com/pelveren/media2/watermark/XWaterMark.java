/*
 * Runs a movie through a native decoder, draws each decoded frame through an optional
 * XMovieFilter, and re-encodes audio and video into an output file through EncodeMuxer. The caller
 * sets input and output paths, calls prepareAsync, and waits for onPrepared before calling start.
 * The decoder then calls back into decoderListener: onPrepared configures the encoders and muxer,
 * onFrame draws, onVideoPosition drains the video encoder, and onAudioFrame feeds PCM to the audio
 * encoder. The muxer's fields are shared by these callbacks and the audio encode thread, and
 * TRACK_LOCK coordinates them. Results reach WaterMarkProcessListener as messages posted to
 * EventHandler on a Looper thread.
 */
package com.pelveren.media2.watermark;

import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.media2.watermark.decode.XMovieDecoder;
import com.pelveren.media2.watermark.filter.XMovieFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import unnamed.CodecSupport;
import unnamed.EncodeMuxer;

public class XWaterMark {
    private String inputPath;
    private String outputPath;
    private EventHandler handler = null;
    private WaterMarkProcessListener processListener;
    /**
     * Message codes. MSG_ERROR carries the event type in arg1 and the detail code in arg2; a
     * prepare failure uses MSG_PREPARED as arg1 and a negative code from onPrepared as arg2.
     */
    private static final int MSG_PREPARED = 0x0;
    private static final int MSG_COMPLETE = 0x1;
    private static final int MSG_ERROR = 0x2 ;

    private XMovieDecoder decoder;
    private XMovieFilter filter;
    private EncodeMuxer muxer;

    static {
        // Loaded once, when the class initializes, so the native library is there before any
        // decoder is created.
        System.loadLibrary("watermark");
    }

    /**
     * Listener callbacks run on the constructing thread's Looper if it has one, otherwise on the
     * main Looper; with no Looper at all the handler stays null and no prepare, complete or error
     * message is ever delivered.
     */
    public XWaterMark() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new EventHandler(this, looper);
        } else {
            handler = null;
        }

        decoder = new XMovieDecoder();
        decoder.listener = decoderListener;
        muxer = new EncodeMuxer();
        muxer.listener = muxerListener;
    }

    public void setInput(String path) {
        inputPath = path;
        // The path goes to the native decoder at once, so setInput must come before prepareAsync.
        decoder.n_set_source(path);
    }

    public void setOutput(String path) {
        outputPath = path;
    }

    public void setWaterMarkProcessListener(WaterMarkProcessListener listener) {
        processListener = listener;
    }

    private static boolean isSupported() {
        return true;
    }

    /**
     * Pending messages are dropped first so that no stale prepared, complete or error callback
     * arrives after the reset; the muxer is released before the decoder is reset.
     */
    public void reset() {
        clearMessages();
        if (muxer != null) {
            muxer.release();
        }
        if (decoder != null) {
            decoder.n_reset();
        }
    }

    /**
     * Same order as reset, except that the decoder is stopped instead of reset.
     */
    public void stop() {
        clearMessages();
        if (muxer != null) {
            muxer.release();
        }
        if (decoder != null) {
            decoder.n_stop();
        }
    }

    /**
     * The decoder's own pending events are removed and its handler and listener detached before
     * and after the native release, so no decoder callback reaches this object afterwards. Nulling
     * handler makes later muxer or decoder callbacks post nothing.
     */
    public void release() {
        if (muxer != null) {
            muxer.release();
        }
        if (decoder != null) {
            Handler eventHandler = decoder.eventHandler;
            if (eventHandler != null) {
                eventHandler.removeCallbacksAndMessages(null);
                decoder.eventHandler = null;
            }
            decoder.n_release();
            decoder.listener = null;
        }
        clearMessages();
        handler = null;
    }

    /**
     * Returns -1 only when there is no muxer; otherwise the muxer's progress, which onPrepared
     * resets to 0.
     */
    public float getProcess() {
        if (muxer == null){
            return -1;
        }
        return muxer.progress;
    }

    public void setFilter(XMovieFilter filter) {
        // A null argument installs a fresh XMovieFilter. Until setFilter is called the field is
        // null and the size, stop and frame callbacks skip drawing.
        this.filter = filter != null ? filter : new XMovieFilter();
    }

    // asynchronous
    public void prepareAsync() {
        // Returns silently, with no error message, when either path is empty; nothing is posted to
        // the listener in that case.
        if (TextUtils.isEmpty(inputPath)
                || TextUtils.isEmpty(outputPath)
                || decoder == null) {
            return;
        }

        decoder.n_prepare_async();
    }

    public void start() {
        if (decoder == null) return;
        decoder.n_start();
    }

    private void clearMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private XMovieDecoder.DecoderListener decoderListener = new XMovieDecoder.DecoderListener() {

        @Override
        public void onPrepared(XMovieDecoder decoder) {
            if (muxer == null) {
                return;
            }

            String videoCodec = decoder.codecName;
            int audioSampleRate = decoder.n_get_audio_samplerate();
            int audioNbChannels = decoder.n_get_audio_nbchannels();
            long audioBitRate = decoder.n_get_audio_bitrate();
            int videoWidth = decoder.n_get_video_width();
            int videoHeight = decoder.n_get_video_height();
            float videoFps = decoder.n_get_video_fps();
            long videoBitRate = decoder.n_get_video_bitrate();
            long movieDuration = decoder.n_get_movie_duration();
            String outputFile = outputPath;

            int err;
            if (!CodecSupport.isMuxerSupported()) {
                Logger.t("Media2").e("muxer not support");
                err = -1;
            } else if (!TextUtils.isEmpty(videoCodec) && !CodecSupport.hasCodecForMimeType(videoCodec, true)) {
                Logger.t("Media2").e("muxer: video codec: %s not support", videoCodec);
                err = -2;
            } else {
                muxer.audioEnabled = muxer.prepareAudioEncoder(audioSampleRate, audioNbChannels, audioBitRate);
                boolean videoEnabled = muxer.videoEnabled = muxer.prepareVideoEncoder(videoWidth, videoHeight,
                        videoFps, videoBitRate);
                if (!muxer.audioEnabled && !videoEnabled) {
                    err = -3;
                } else if (!muxer.prepareMuxer(outputFile)) {
                    err = -4;
                } else {
                    // Per-run muxer state is reset here, so progress and timing start fresh; -1
                    // marks that no sample has been written yet.
                    muxer.aborted = false;
                    muxer.finished = false;
                    muxer.duration = movieDuration;
                    muxer.lastPresentationTimeUs = -1L;
                    muxer.progress = 0.0F;
                    Logger.t("Media2").info("media duration: %d", movieDuration);
                    if (movieDuration <= 0L) {
                        Logger.t("Media2")
                                .warn("media duration is 0 or a negative number, progress cannot be calculated");
                    }
                    // The audio encoder gets its own thread, created only if none exists yet,
                    // whereas the video encoder is drained inside onVideoPosition on the caller's
                    // thread.
                    if (muxer.audioEnabled && muxer.audioEncodeThread == null) {
                        (muxer.audioEncodeThread = new EncodeMuxer.AudioEncodeThread(muxer)).start();
                    }
                    err = 0;
                }
            }

            // The handler is read once into a local, because release can null the field from
            // another thread between the null check and its use.
            EventHandler eventHandler = handler;
            if (err != 0) {
                if (eventHandler != null) {
                    Message msg = eventHandler.obtainMessage(MSG_ERROR, MSG_PREPARED, err);
                    eventHandler.sendMessage(msg);
                }
            } else {
                if (eventHandler != null) {
                    eventHandler.sendEmptyMessage(MSG_PREPARED);
                }
            }
        }

        @Override
        public void onCompletion(XMovieDecoder decoder) {
            // Decoding ending does not report completion; MSG_COMPLETE is posted only when the
            // muxer reports that it is complete.
            Logger.t("Media2").info("media decode complete");
            decoder.n_stop();
        }

        @Override
        public void onError(int event, int errno) {
            Logger.t("Media2").e("decode error, event type: %d, detail: %d", event, errno);
            EventHandler eventHandler = handler;
            if (eventHandler != null) {
                Message msg = eventHandler.obtainMessage(MSG_ERROR, event, errno);
                eventHandler.sendMessage(msg);
            }
        }

        @Override
        public void onReady() {

        }

        @Override
        public void onSizeChanged(int width, int height) {
            // Sets the filter up for the new frame size before any onFrame call draws with it;
            // onStop destroys it again.
            if (filter != null) {
                filter.init(width, height);
            }
        }

        @Override
        public void onStop() {
            if (filter != null) {
                filter.destroy();
            }
        }

        @Override
        public void onFrame(int textureId, long textureTimeUs) {
            // A frame time of -1 carries no frame, so nothing is drawn.
            if (filter != null && textureTimeUs != -1) {
                filter.draw(textureId, textureTimeUs);
            }
        }

        @Override
        public Surface onRequestEncoderSurface() {
            // Returns null when there is no muxer; otherwise the surface that feeds the video
            // encoder.
            if (muxer == null) {
                return null;
            }

            return muxer.inputSurface;
        }

        // Drains the video encoder; a time of -1 marks the end of the video stream
        @Override
        public void onVideoPosition(long timeUs) {
            if (muxer == null) {
                return;
            }
            if (timeUs == -1L) {
                // End of stream is signalled only if the encoder has started, since signalling an
                // unstarted codec throws; a failure is logged and the drain below still runs.
                if (muxer.videoEnabled && muxer.videoEncoderStarted) {
                    MediaCodec videoEncoder = muxer.videoEncoder;
                    if (videoEncoder != null) {
                        try {
                            videoEncoder.signalEndOfInputStream();
                        } catch (Exception e) {
                            Logger.t("Media2").error(e, "catch an exception while signal video stream end");
                        }
                    }
                }
            }
            if (!muxer.videoEnabled) {
                return;
            }
            // Records whether at least one output buffer has been handled. For a normal frame the
            // loop polls in 1 ms steps until one buffer is out, then returns on the next empty
            // poll; at end of stream it keeps polling until the end-of-stream buffer.
            boolean drained = false;
            drain:
            while (!muxer.aborted) {
                try {
                    int outputIndex = muxer.videoEncoder.dequeueOutputBuffer(muxer.videoBufferInfo, 1000L);
                    muxer.videoOutputIndex = outputIndex;
                    if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // At the end of the video stream the drain goes on until the end-of-stream
                        // buffer.
                        if (drained && timeUs != -1L) {
                            return;
                        }
                        continue;
                    }
                    if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        Logger.t("Media2").info("muxer: video output format changed!");
                        // The video track is added as soon as the encoder reports its format.
                        // Under TRACK_LOCK this thread then waits until the audio track is added
                        // too, if audio is enabled, starts the muxer if the audio side has not
                        // started it already, and wakes the other waiter.
                        muxer.videoTrackIndex = muxer.mediaMuxer.addTrack(muxer.videoEncoder.getOutputFormat());
                        synchronized (EncodeMuxer.TRACK_LOCK) {
                            muxer.videoTrackAdded = true;
                            while (!muxer.aborted) {
                                // the muxer can only start once every track is added
                                if (muxer.audioEnabled && !muxer.audioTrackAdded) {
                                    try {
                                        Logger.t("Media2").e("muxer: waiting for audio track added");
                                        EncodeMuxer.TRACK_LOCK.wait();
                                        continue;
                                    } catch (InterruptedException e) {
                                        Logger.t("Media2")
                                                .error(e,
                                                "muxer: catch an exception while waiting for audio track added");
                                        continue;
                                    }
                                }
                                if (!muxer.muxerStarted) {
                                    muxer.mediaMuxer.start();
                                    muxer.muxerStarted = true;
                                    Logger.t("Media2").info("muxer: muxer start in video encode thread");
                                }
                                EncodeMuxer.TRACK_LOCK.notify();
                                continue drain;
                            }
                            // Aborted while waiting: the outer loop sees aborted and exits.
                            Logger.t("Media2").warn("muxer: abort while waiting for audio track added");
                            continue;
                        }
                    }
                    // Any other negative status, such as a buffers-changed notice, ends this call
                    // without writing anything.
                    if (outputIndex < 0) {
                        return;
                    }
                    // Below API 21 the buffer comes from the output buffer array, indexed by the
                    // same output index.
                    if (Build.VERSION.SDK_INT < 21) {
                        muxer.videoOutputBuffer = muxer.videoEncoder.getOutputBuffers()[muxer.videoOutputIndex];
                    } else {
                        muxer.videoOutputBuffer = muxer.videoEncoder.getOutputBuffer(outputIndex);
                    }
                    ByteBuffer outputBuffer = muxer.videoOutputBuffer;
                    if (outputBuffer != null) {
                        MediaCodec.BufferInfo bufferInfo = muxer.videoBufferInfo;
                        // The end-of-stream buffer carries no sample to write; it finishes the
                        // video stream instead.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Logger.t("Media2").e("muxer: reach end of video stream, encode finish");
                            muxer.finishVideoStream();
                        } else {
                            ((Buffer) outputBuffer).position(bufferInfo.offset);
                            ((Buffer) muxer.videoOutputBuffer).limit(muxer.videoBufferInfo.offset
                                    + muxer.videoBufferInfo.size);
                            // Example: with lastPresentationTimeUs at 1,000,000 and
                            // frameDurationUs at 33,333, a buffer drained after the end signal is
                            // stamped 1,033,333.
                            MediaCodec.BufferInfo sampleInfo = muxer.videoBufferInfo;
                            // Samples are stamped with the decoder's timestamp rather than the
                            // encoder's, so output timing follows the source. Frames the encoder
                            // still holds at the end of the stream follow the last one a frame apart.
                            sampleInfo.presentationTimeUs = timeUs >= 0L ? timeUs
                                    : muxer.lastPresentationTimeUs + muxer.frameDurationUs;
                            // Samples that arrive before the muxer has started are dropped with a
                            // warning, not queued.
                            if (!muxer.muxerStarted) {
                                Logger.t("Media2").warn("muxer has not start");
                            } else {
                                muxer.mediaMuxer.writeSampleData(muxer.videoTrackIndex, muxer.videoOutputBuffer,
                                        sampleInfo);
                                muxer.updateProgress(muxer.videoBufferInfo.presentationTimeUs);
                            }
                        }
                        ((Buffer) muxer.videoOutputBuffer).clear();
                    }
                    // Every dequeued buffer goes back to the encoder, written or not; clearing it
                    // first resets its position and limit.
                    muxer.videoEncoder.releaseOutputBuffer(muxer.videoOutputIndex, false);
                    drained = true;
                    if ((muxer.videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                } catch (Exception e) {
                    Logger.t("Media2").error(e, "video encode thread catch an exception");
                    // A failure while holding a buffer releases it, and the index is set to -1 so
                    // that the same index is not released twice; counting it as drained lets the
                    // next empty poll end the call.
                    if (muxer.videoOutputIndex >= 0) {
                        try {
                            muxer.videoEncoder.releaseOutputBuffer(muxer.videoOutputIndex, false);
                        } catch (Exception ignored) {
                        }
                        muxer.videoOutputIndex = -1;
                        drained = true;
                        if ((muxer.videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            return;
                        }
                    }
                }
            }
        }

        // A size of 0 marks the end of the audio stream
        @Override
        public void onAudioFrame(byte[] pcm, int size, long timeUs) {
            if (muxer == null) {
                return;
            }
            if (!muxer.audioEnabled) {
                return;
            }
            // audioInputEnded is set before the dequeue, so once the end of stream has been queued
            // every later call returns at once.
            while (!muxer.aborted && !muxer.audioInputEnded) {
                muxer.audioInputEnded = size == 0;
                try {
                    int inputIndex = muxer.audioInputIndex = muxer.audioEncoder.dequeueInputBuffer(1000L);
                    // A normal frame retries the outer loop until an input buffer is free; the end
                    // marker spins here instead, because it may not be dropped.
                    if (muxer.audioInputEnded) {
                        // the end of stream must be queued, so wait for a free input buffer
                        while (muxer.audioInputIndex < 0) {
                            if (muxer.aborted) {
                                return;
                            }
                            muxer.audioInputIndex = muxer.audioEncoder.dequeueInputBuffer(1000L);
                        }
                    } else if (inputIndex < 0) {
                        continue;
                    }
                    if (Build.VERSION.SDK_INT < 21) {
                        muxer.audioInputBuffer = muxer.audioEncoder.getInputBuffers()[muxer.audioInputIndex];
                    } else {
                        muxer.audioInputBuffer = muxer.audioEncoder.getInputBuffer(muxer.audioInputIndex);
                    }
                    ByteBuffer inputBuffer = muxer.audioInputBuffer;
                    if (inputBuffer == null) {
                        continue;
                    }
                    ((Buffer) inputBuffer).clear();
                    if (size == 0) {
                        muxer.audioEncoder.queueInputBuffer(muxer.audioInputIndex, 0, 0, 0L,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        return;
                    }
                    muxer.audioInputBuffer.put(pcm, 0, size);
                    muxer.audioEncoder.queueInputBuffer(muxer.audioInputIndex, 0, size, timeUs, 0);
                    return;
                } catch (Exception e) {
                    Logger.t("Media2").error(e, "catch an exception while enqueue audio samples");
                    if (muxer.audioInputIndex >= 0) {
                        try {
                            // The held input buffer is returned to the encoder empty, so its index
                            // is not lost; the frame itself is dropped.
                            muxer.audioEncoder.queueInputBuffer(muxer.audioInputIndex, 0, 0, timeUs, 0);
                        } catch (Exception ignored) {
                        }
                        muxer.audioInputIndex = -1;
                    }
                    return;
                }
            }
        }
    };

    /**
     * Relays muxer outcomes to the listener through the same handler used by the decoder
     * callbacks.
     */
    private EncodeMuxer.MuxerListener muxerListener = new EncodeMuxer.MuxerListener() {
        @Override
        public void onComplete(EncodeMuxer encoder) {
            Logger.t("Media2").info("media muxer complete");
            // The muxer is released before the listener hears about completion, so getProcess
            // still reads its stored progress.
            encoder.release();
            EventHandler eventHandler = handler;
            if (eventHandler != null) {
                eventHandler.sendEmptyMessage(MSG_COMPLETE);
            }
        }

        @Override
        public void onError(int event, int errno) {
            Logger.t("Media2").e("muxer error, event type: %d, detail: %d", event, errno);
            EventHandler eventHandler = handler;
            if (eventHandler != null) {
                Message msg = eventHandler.obtainMessage(MSG_ERROR, event, errno);
                eventHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Delivers results on the Looper chosen in the constructor. processListener is read when each
     * message is handled, not when it is posted, so a listener set after prepareAsync still
     * receives it.
     */
    final class EventHandler extends Handler {
        private XWaterMark owner;

        public EventHandler(XWaterMark owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PREPARED: {
                    if (processListener != null) {
                        processListener.onPrepared(owner);
                    }
                } break;
                case MSG_COMPLETE: {
                    if (processListener != null) {
                        processListener.onComplete(owner);
                    }
                } break;
                case MSG_ERROR: {
                    if (processListener != null) {
                        processListener.onError(owner, msg.arg1, msg.arg2);
                    }
                } break;
                default: {
                    Logger.t("Media2").e("unknow event type");
                } break;
            }
        }
    }

    /**
     * onError receives arg1 and arg2 of the MSG_ERROR message: the decoder's or muxer's event type
     * and detail, or MSG_PREPARED with a negative code when preparation failed.
     */
    public interface WaterMarkProcessListener {
        void onPrepared(XWaterMark framework);
        void onComplete(XWaterMark framework);
        void onError(XWaterMark framework, int event, int errno);
    }

}
