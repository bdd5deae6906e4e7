/*
 * Decodes a compressed video stream with MediaCodec into a SurfaceTexture whose OES texture
 * belongs to a dedicated GL render thread, draws each new frame into an offscreen framebuffer
 * texture and reports that texture, its timestamp and the position through DecoderListener.
 * checkSupport must store a valid size first; startMovieDecoder then starts RenderThread, waits
 * until it has created the external texture, and builds the SurfaceTexture, decode Surface and
 * codec around that texture id. decodeVideoFrame feeds compressed samples, while the render thread
 * drains decoded output until end of stream. Completion is posted on the second signalCompletion
 * call, which may come from the video drain or from an empty audio sample. stopMovieDecoder joins
 * the render thread before releasing the codec and surfaces.
 */
package com.pelveren.media2.watermark.decode;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.pelveren.android.base.logger.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

import unnamed.CodecSupport;
import unnamed.EglHelper;
import unnamed.GlFrameRenderer;
import unnamed.GlProgramFactory;

/*
 * 入口
 * */
public class XMovieDecoder {

    /*
     * 事件Id
     * */
    private static final int EVENT_PREPARED = 100;
    private static final int EVENT_SIZE_CHANGED = 101;
    private static final int EVENT_STARTED = 102;
    private static final int EVENT_POSITION = 103;
    private static final int EVENT_COMPLETED = 104;
    private static final int EVENT_ERROR = 105;
    private static final int EVENT_FRAME = 106;

    /*
     * 异常Id
     * */
    private static final int ERROR_UNKNOWN = 200;
    private static final int ERROR_CODEC_UNSUPPORTED = 201;
    /**
     * ERROR_RENDER_TIMEOUT, ERROR_RENDER_INTERRUPTED and ERROR_DECODER_CREATE are returned by
     * startMovieDecoder, and ERROR_INVALID_SIZE and ERROR_CODEC_UNSUPPORTED by checkSupport; both
     * methods return 0 on success.
     */
    private static final int ERROR_RENDER_TIMEOUT = 202;
    private static final int ERROR_RENDER_INTERRUPTED = 203;
    private static final int ERROR_DECODER_CREATE = 204;
    private static final int ERROR_INVALID_SIZE = 205;
    private static final int ERROR_SURFACE_CREATE = 206;

    /**
     * Sentinel meaning no texture: getTextureId returns it while renderState is null,
     * startMovieDecoder polls until the id differs from it, and stopMovieDecoder puts textureId
     * back to it.
     */
    public static final int NO_VALUE = -1;
    
    /**
     * One millisecond wait for each dequeueInputBuffer and dequeueOutputBuffer call, so the render
     * loop rechecks exitRequested about once per empty poll and decodeVideoFrame gives up quickly
     * on an ordinary sample.
     */
    private static final long DEQUEUE_TIMEOUT_US = 1000L;
    
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_STOPPED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_SEEKING = 5;
    private static final int STATE_ERROR = 6;
    
    private static final int MODE_NONE = 0;
    private static final int MODE_VIDEO = 1;
    private static final int MODE_AUDIO = 2;

    /**
     * Callbacks for the decoder's consumer. onFrame, onSizeChanged, onVideoPosition and onStop run
     * on the render thread, while onPrepared, onCompletion and onError arrive through EventHandler
     * on its Looper. onRequestEncoderSurface is asked once when the render thread builds its EGL
     * surface, and a null answer selects an offscreen pbuffer.
     */
    public interface DecoderListener {
        void onReady();
        void onPrepared(XMovieDecoder decoder);
        void onCompletion(XMovieDecoder decoder);
        void onFrame(int textureId, long presentationTimeUs);
        Surface onRequestEncoderSurface();
        void onAudioFrame(byte[] data, int sampleSize, long presentationTimeUs);
        void onError(int what, int extra);
        void onStop();
        void onSizeChanged(int width, int height);
        void onVideoPosition(long currentPosition);
    }

    /**
     * Owns the EGL context and every GL object the decoder uses, so all GL calls must stay on this
     * thread. The owning decoder is held weakly, and the loop stops itself once that reference has
     * been cleared.
     */
    static final class RenderThread extends Thread {
        private WeakReference<XMovieDecoder> ownerRef;
        private boolean initialized;
        private volatile boolean exitRequested;
        private EglHelper eglHelper;
        private EGLSurface eglSurface;
        private GlFrameRenderer renderState;
        /**
         * Timestamp of the most recently dequeued output buffer; it is what renderFrame passes to
         * onFrame and onVideoPosition.
         */
        private long presentationTimeUs;
        /**
         * Timestamp of the previous output buffer, -1 before the first one. A frame is drawn only
         * when its timestamp is strictly greater than this; for timestamps 0, 33333, 33333, 66666
         * only 33333 and 66666 are drawn, because the first buffer is compared with itself.
         */
        private long lastPresentationUs;
        /**
         * Set once the end-of-stream output buffer has been seen; the next empty dequeue then runs
         * the finish path.
         */
        private boolean outputEnded;
        private int outputIndex;
        private long lastSyncTime;
        private int frameCounter;
        /**
         * Only stores the owner and names the thread; no EGL or GL work happens here, because the
         * context has to be created on the thread that will issue the GL calls.
         */
        public RenderThread(XMovieDecoder decoder) {
            this.ownerRef = null;
            this.initialized = false;
            this.exitRequested = false;
            this.eglHelper = null;
            this.eglSurface = null;
            this.renderState = null;
            this.presentationTimeUs = -1;
            this.lastPresentationUs = -1;
            this.outputEnded = false;
            this.outputIndex = -1;
            this.lastSyncTime = -1;
            this.frameCounter = 0;
            setName("VideoDecodeRenderThread");
            ownerRef = new WeakReference<>(decoder);
        }

        /**
         * Creates the EGL context and surface, the shader program, the offscreen framebuffer with
         * its RGBA texture and the external OES texture, then reports the video size. The
         * initialized flag makes a repeat call return at once. It must run on this thread, like
         * the same sequence at the start of run.
         */
        private void setupRenderTarget() {
            if (initialized) {
                return;
            }
            eglHelper = new EglHelper();
            eglHelper.initialize(EGL10.EGL_NO_CONTEXT);
            Surface surface = null;
            if (ownerRef.get() != null) {
                surface = ownerRef.get().fetchSurface();
            }
            // A null listener surface, or a collected owner, leads to an offscreen pbuffer sized
            // to videoWidth by videoHeight.
            if (surface == null) {
                // 创建离屏渲染器
                eglSurface = eglHelper.egl.eglCreatePbufferSurface(eglHelper.display, eglHelper.config,
                        new int[]{EGL10.EGL_WIDTH, ownerRef.get().videoWidth, EGL10.EGL_HEIGHT, ownerRef.get().videoHeight, EGL10.EGL_NONE});
                Logger.t("Media2").k("create PbufferSurface");
            } else {
                // 创建可视化渲染器
                Logger.t("Media2").k("create WindowSurface");
                eglSurface = eglHelper.egl.eglCreateWindowSurface(eglHelper.display, eglHelper.config, surface, null);
            }
            // The context must be current before any GLES20 call below, since every GL name
            // created afterwards belongs to it.
            eglHelper.egl.eglMakeCurrent(eglHelper.display, eglSurface, eglSurface, eglHelper.context);
            initialized = true;
            renderState = new GlFrameRenderer();
            int width = ownerRef.get().videoWidth;
            int height = ownerRef.get().videoHeight;
            renderState.width = width;
            renderState.height = height;
            renderState.pixelBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            ((Buffer) renderState.pixelBuffer).position(0);
            // When program creation returns 0 no attribute lookups, framebuffer or textures are
            // made, but the size is still reported at the end.
            renderState.program = GlProgramFactory.createProgram(renderState.vertexShaderSource, renderState.fragmentShaderSource);
            if (renderState.program == 0) {
                Logger.t("Media2").e("render: create program failed");
            } else {
                renderState.vertexPositionLocation = GLES20.glGetAttribLocation(renderState.program, "vertexPosition");
                renderState.texturePositionLocation = GLES20.glGetAttribLocation(renderState.program, "texturePosition");
                renderState.samplerLocation = GLES20.glGetUniformLocation(renderState.program, "samplerObject");
                GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 1);
                int[] framebufferIdHolder = new int[1];
                GLES20.glGenFramebuffers(1, framebufferIdHolder, 0);
                renderState.framebufferId = framebufferIdHolder[0];
                int[] textureIdHolder = new int[1];
                GLES20.glGenTextures(1, textureIdHolder, 0);
                renderState.renderedTextureId = textureIdHolder[0];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderState.framebufferId);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderState.renderedTextureId);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, renderState.renderedTextureId, 0);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, renderState.width, renderState.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glGenTextures(1, textureIdHolder, 0);
                renderState.externalTextureId = textureIdHolder[0];
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, renderState.externalTextureId);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            }
            if (ownerRef.get() != null) {
                ownerRef.get().dispatchSizeChanged(ownerRef.get().videoWidth, ownerRef.get().videoHeight);
            }
        }

        /**
         * Called from the decoder's own thread by startMovieDecoder while run is still building
         * renderState; it gives NO_VALUE until renderState is assigned, then the external texture
         * id that the SurfaceTexture wraps.
         */
        private int getTextureId() {
            return renderState == null ? NO_VALUE : renderState.externalTextureId;
        }

        /**
         * Latches the newest decoded image into the external texture, draws it as a four-vertex
         * triangle strip into the framebuffer whose color attachment is renderedTextureId, and
         * gives that 2D texture id to onFrame before swapping the EGL surface and reporting the
         * position. updateTexImage is called here because this thread holds the context that owns
         * externalTextureId.
         */
        private void renderFrame() {
            ownerRef.get().surfaceTexture.updateTexImage();
            GLES20.glViewport(0, 0, renderState.width, renderState.height);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderState.framebufferId);
            GLES20.glUseProgram(renderState.program);
            GLES20.glEnableVertexAttribArray(renderState.vertexPositionLocation);
            // Stride 8 bytes is two floats per vertex, matching the size 2 and GL_FLOAT arguments;
            // the texture coordinates below use the same layout.
            GLES20.glVertexAttribPointer(renderState.vertexPositionLocation, 2, GLES20.GL_FLOAT, false, 8, renderState.vertexBuffer);
            GLES20.glEnableVertexAttribArray(renderState.texturePositionLocation);
            GLES20.glVertexAttribPointer(renderState.texturePositionLocation, 2, GLES20.GL_FLOAT, false, 8, renderState.textureBuffer);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, renderState.externalTextureId);
            // The sampler reads texture unit 0, where the external texture was just bound.
            GLES20.glUniform1i(renderState.samplerLocation, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            if (ownerRef.get() != null) {
                // 空的帧处理回调
                noop();
            }
            GLES20.glDisableVertexAttribArray(renderState.vertexPositionLocation);
            GLES20.glDisableVertexAttribArray(renderState.texturePositionLocation);
            // Unbinding the framebuffer before onFrame leaves the default framebuffer current
            // while the listener handles renderedTextureId.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            if (ownerRef.get() != null) {
                ownerRef.get().dispatchFrame(renderState.renderedTextureId, presentationTimeUs);
            }
            eglHelper.egl.eglSwapBuffers(eglHelper.display, eglSurface);
            if (ownerRef.get() != null) {
                ownerRef.get().dispatchPosition(presentationTimeUs);
            }
        }
        
        /**
         * One drain step: waits up to DEQUEUE_TIMEOUT_US for an output buffer, renders it to the
         * decode Surface and draws it when its timestamp has advanced. When no buffer is ready and
         * outputEnded is set, it reports position -1, signals completion and asks the loop to
         * exit.
         */
        @SuppressLint("WrongConstant")
        private void renderOutputBuffer() {
            outputIndex = ownerRef.get().mediaCodec.dequeueOutputBuffer(ownerRef.get().bufferInfo, DEQUEUE_TIMEOUT_US);
            if (outputIndex >= 0) {
                presentationTimeUs = ownerRef.get().bufferInfo.presentationTimeUs;
                // Passing true sends the buffer to decodeSurface, which is what gives
                // surfaceTexture.updateTexImage in renderFrame a new image to latch.
                ownerRef.get().mediaCodec.releaseOutputBuffer(outputIndex, true);
                if (lastPresentationUs < 0) {
                    lastPresentationUs = presentationTimeUs;
                }
                if (lastPresentationUs < presentationTimeUs) {
                    renderFrame();
                }
                lastPresentationUs = presentationTimeUs;
                if (ownerRef.get().inputEnded) {
                    if ((ownerRef.get().bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                        outputEnded = true;
                        Logger.t("Media2").k("decode end of video stream!");
                    }
                }
            } else if (outputEnded) {
                Logger.t("Media2").k("video decode finish");
                if (ownerRef.get() != null) {
                    ownerRef.get().dispatchPosition(-1);
                }
                if (ownerRef.get() != null) {
                    ownerRef.get().signalCompletion();
                }
                requestStop();
            }
        }



        /**
         * Sets the volatile flag that run's loop checks; the loop finishes its current pass first,
         * and stopRenderThread joins to wait for that.
         */
        private void requestStop() {
            exitRequested = true;
        }

        /**
         * Teardown in a fixed order: notify onStop, delete the textures and framebuffer while the
         * context is still current, then release and destroy the EGL surface, destroy the context,
         * terminate the display and finally drop the owner reference.
         */
        private void releaseResources() {
            if (ownerRef.get() != null) {
                ownerRef.get().dispatchStop();
            }
            // Only names above zero are deleted, since 0 is never generated and NO_VALUE marks a
            // name already released.
            if (renderState.externalTextureId > 0) {
                GLES20.glDeleteTextures(1, new int[] { renderState.externalTextureId }, 0);
                renderState.externalTextureId = NO_VALUE;
            }
            if (renderState.renderedTextureId > 0) {
                GLES20.glDeleteTextures(1, new int[] { renderState.renderedTextureId }, 0);
                renderState.renderedTextureId = 0;
            }
            if (renderState.framebufferId > 0) {
                GLES20.glDeleteFramebuffers(1, new int[] { renderState.framebufferId }, 0);
                renderState.framebufferId = 0;
            }
            renderState = null;
            if (eglHelper != null) {
                if (eglSurface != null) {
                    eglHelper.egl.eglMakeCurrent(eglHelper.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    eglHelper.egl.eglDestroySurface(eglHelper.display, eglSurface);
                    eglSurface = null;
                }
                if (eglHelper.egl != null) {
                    eglHelper.egl.eglMakeCurrent(eglHelper.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    eglHelper.egl.eglDestroyContext(eglHelper.display, eglHelper.context);
                    eglHelper.context = null;
                    eglHelper.egl.eglTerminate(eglHelper.display);
                    eglHelper.display = null;
                    eglHelper.egl = null;
                }
                eglHelper = null;
            }
            ownerRef = null;
        }

        @Override
        public final void run() {
            // The thread was built without a Runnable, so super.run() returns without doing
            // anything.
            super.run();
            // Initialization happens here, on the render thread itself, so the EGL context becomes
            // current on the same thread that later makes every GL call.
            if (!initialized) {
                eglHelper = new EglHelper();
                // 初始化egl渲染环境，这个在渲染线程内执行
                eglHelper.initialize(EGL10.EGL_NO_CONTEXT);
                Surface surface = null;
                if (ownerRef.get() != null) {
                    // 获取外部提供的Surface
                    surface = ownerRef.get().fetchSurface();
                }
                // The pbuffer size comes from videoWidth and videoHeight, which checkSupport
                // stores; if it has not run, both are still 0.
                if (surface == null) {
                    // 创建一个离屏渲染器
                    eglSurface = eglHelper.egl.eglCreatePbufferSurface(eglHelper.display, eglHelper.config,
                            new int[]{EGL10.EGL_WIDTH, ownerRef.get().videoWidth, EGL10.EGL_HEIGHT, ownerRef.get().videoHeight, EGL10.EGL_NONE});
                    Logger.t("Media2").k("create PbufferSurface");
                } else {
                    // 传入可视化 GLSurface
                    Logger.t("Media2").k("create WindowSurface");
                    eglSurface = eglHelper.egl.eglCreateWindowSurface(eglHelper.display, eglHelper.config, surface, null);
                }
                // Every GL name created below, including the external texture that
                // startMovieDecoder waits for, belongs to this context.
                eglHelper.egl.eglMakeCurrent(eglHelper.display, eglSurface, eglSurface, eglHelper.context);
                initialized = true;
                renderState = new GlFrameRenderer();
                int width = ownerRef.get().videoWidth;
                int height = ownerRef.get().videoHeight;
                // 初始化GlFrameRenderer
                renderState.width = width;
                renderState.height = height;
                // Four bytes per RGBA pixel: a 1280x720 video allocates 1280 * 720 * 4 = 3,686,400
                // bytes.
                renderState.pixelBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
                ((Buffer) renderState.pixelBuffer).position(0);
                renderState.program = GlProgramFactory.createProgram(renderState.vertexShaderSource, renderState.fragmentShaderSource);
                // A failed link leaves the framebuffer and both textures uncreated; the loop still
                // runs and the size is still reported.
                if (renderState.program == 0) {
                    Logger.t("Media2").e("render: create program failed");
                } else {
                    // 初始化属性
                    renderState.vertexPositionLocation = GLES20.glGetAttribLocation(renderState.program, "vertexPosition");
                    renderState.texturePositionLocation = GLES20.glGetAttribLocation(renderState.program, "texturePosition");
                    renderState.samplerLocation = GLES20.glGetUniformLocation(renderState.program, "samplerObject");
                    // Pack alignment 1 makes pixel rows read back from GL tightly packed, matching
                    // the width * 4 row layout that pixelBuffer is sized for.
                    GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 1);
                    int[] framebufferIdHolder = new int[1];
                    // 获取供 FramerBuffer 使用的索引
                    GLES20.glGenFramebuffers(1, framebufferIdHolder, 0);
                    renderState.framebufferId = framebufferIdHolder[0];
                    int[] textureIdHolder = new int[1];
                    GLES20.glGenTextures(1, textureIdHolder, 0);
                    renderState.renderedTextureId = textureIdHolder[0];
                    // 纹理和缓冲区进行绑定
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderState.framebufferId);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderState.renderedTextureId);
                    // 处理越界的问题
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    // 处理缩小过滤和放大过滤的问题
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                    // 关联 frameerbuffer 和 texture
                    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, renderState.renderedTextureId, 0);
                    // 纹理相关的初始化
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, renderState.width, renderState.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    // Both bindings go back to 0, so later drawing starts from the default
                    // framebuffer with no 2D texture bound.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    // This second texture is the one startMovieDecoder reads through getTextureId
                    // and wraps in the SurfaceTexture, so it is bound as GL_TEXTURE_EXTERNAL_OES,
                    // not GL_TEXTURE_2D.
                    GLES20.glGenTextures(1, textureIdHolder, 0);
                    // 同样只生成一个纹理的索引
                    renderState.externalTextureId = textureIdHolder[0];
                    // 绑定到外部OES纹理
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, renderState.externalTextureId);
                    // 处理越界问题
                    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    // 设置过滤
                    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
                }
                // The size callback runs on the render thread, after the GL objects above exist.
                if (ownerRef.get() != null) {
                    ownerRef.get().dispatchSizeChanged(ownerRef.get().videoWidth, ownerRef.get().videoHeight);
                }
            }
            // 检测状态是否需要退出
            while (!exitRequested) {
                // The owner is fetched once per pass; once it has been collected the loop asks
                // itself to stop and ends at the next check.
                XMovieDecoder owner = ownerRef.get();
                if (owner == null) {
                    requestStop();
                } else if (owner.codecStarted) {
                    // 从MediaCodec中取出解码后的数据, 即进行视频帧的渲染
                    outputIndex = owner.mediaCodec.dequeueOutputBuffer(owner.bufferInfo, DEQUEUE_TIMEOUT_US);
                    // A negative index covers both nothing ready within the timeout and MediaCodec
                    // info codes such as a format change; both fall through to the outputEnded
                    // check.
                    if (outputIndex >= 0) {
                        presentationTimeUs = owner.bufferInfo.presentationTimeUs;
                        // 释放帧缓冲区, 并且渲染到解码Surface上
                        owner.mediaCodec.releaseOutputBuffer(outputIndex, true);
                        if (lastPresentationUs < 0) {
                            lastPresentationUs = presentationTimeUs;
                        }
                        if (lastPresentationUs < presentationTimeUs) {
                            renderFrame();
                        }
                        lastPresentationUs = presentationTimeUs;
                        // outputEnded is set only for a buffer carrying BUFFER_FLAG_END_OF_STREAM
                        // after decodeVideoFrame has queued the empty end-of-stream input, and the
                        // finish branch runs on a later poll that returns no buffer.
                        if (owner.inputEnded) {
                            if ((owner.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                outputEnded = true;
                                Logger.t("Media2").k("decode end of video stream!");
                            }
                        }
                    } else if (outputEnded) {
                        Logger.t("Media2").k("video decode finish");
                        // Position -1 tells the listener the video has finished, and
                        // signalCompletion counts this as one of the two calls it needs before
                        // posting completion.
                        owner.dispatchPosition(-1);
                        owner.signalCompletion();
                        requestStop();
                    }
                } else {
                    // Until the codec has started, each pass sleeps 10 ms instead of spinning; an
                    // interrupt is only printed and the loop carries on.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger.t("Media2").k("render thread exit success");
            if (ownerRef.get() != null) {
                ownerRef.get().dispatchStop();
            }
            // GL objects are deleted before the EGL context is destroyed, while that context is
            // still current on this thread.
            if (renderState.externalTextureId > 0) {
                GLES20.glDeleteTextures(1, new int[] { renderState.externalTextureId }, 0);
                // getTextureId then reports no texture again.
                renderState.externalTextureId = NO_VALUE;
            }
            if (renderState.renderedTextureId > 0) {
                GLES20.glDeleteTextures(1, new int[] { renderState.renderedTextureId }, 0);
                renderState.renderedTextureId = 0;
            }
            if (renderState.framebufferId > 0) {
                GLES20.glDeleteFramebuffers(1, new int[] { renderState.framebufferId }, 0);
                renderState.framebufferId = 0;
            }
            renderState = null;
            if (eglHelper != null) {
                // The context is detached from the surface before the surface is destroyed, and
                // detached again before the context is destroyed and the display terminated.
                if (eglSurface != null) {
                    eglHelper.egl.eglMakeCurrent(eglHelper.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    eglHelper.egl.eglDestroySurface(eglHelper.display, eglSurface);
                    eglSurface = null;
                }
                if (eglHelper.egl != null) {
                    eglHelper.egl.eglMakeCurrent(eglHelper.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    eglHelper.egl.eglDestroyContext(eglHelper.display, eglHelper.context);
                    eglHelper.context = null;
                    eglHelper.egl.eglTerminate(eglHelper.display);
                    eglHelper.display = null;
                    eglHelper.egl = null;
                }
                eglHelper = null;
            }
            ownerRef = null;
        }
    }
    /**
     * Set by checkSupport to the string it was given, then mapped through CodecSupport.getMimeType
     * in configureDecoder and compared there with h264, mpeg4 and hevc.
     */
    public String codecName;
    /**
     * Stored by checkSupport only after validation; read by the render thread for the pbuffer,
     * framebuffer texture and size callback, and by configureDecoder for the MediaFormat.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Records the first of the two signalCompletion calls. It is guarded by stateLock and cleared
     * by startMovieDecoder for each new stream.
     */
    private volatile boolean completionPending;
    public EventHandler eventHandler;
    /**
     * Serializes signalCompletion, so when the render thread and the audio path both arrive, one
     * sets completionPending and the other posts the completion message, instead of both seeing it
     * false.
     */
    private final Object stateLock;
    private RenderThread renderThread;
    /**
     * Copy of the render thread's external texture id, NO_VALUE while no decoder is set up;
     * configureDecoder passes it to the SurfaceTexture constructor.
     */
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Surface decodeSurface;
    private MediaFormat mediaFormat;
    private MediaCodec mediaCodec;
    /**
     * Set once MediaCodec.start has succeeded; the render loop only dequeues output while it is
     * true, and releaseDecoder only flushes and stops the codec when it is.
     */
    private boolean codecStarted;
    private MediaCodec.BufferInfo bufferInfo;
    /**
     * True after decodeVideoFrame was called with size 0; the render loop reads it to decide when
     * an end-of-stream flag means the video is finished.
     */
    private boolean inputEnded;
    public DecoderListener listener;
    /**
     * Zero means no native context, and EventHandler drops every message while it is zero; the
     * Java code here only ever sets it to 0.
     */
    private long mNativeContext;

    /**
     * Binds EventHandler to the calling thread's Looper if it has one, otherwise to the main
     * Looper, so listener callbacks for posted events run on that thread; n_setup runs last, once
     * the handler exists.
     */
    public XMovieDecoder() {
        this.eventHandler = null;
        this.stateLock = new Object();
        this.renderThread = null;
        this.textureId = NO_VALUE;
        this.surfaceTexture = null;
        this.decodeSurface = null;
        this.mediaFormat = null;
        this.mediaCodec = null;
        this.codecStarted = false;
        this.bufferInfo = null;
        this.inputEnded = false;
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                eventHandler = new EventHandler(this, looper);
            } else {
                eventHandler = null;
            }
        }
        mNativeContext = 0;

        n_setup();
    }

    /*
     * Native methods
     * */
    public native void n_set_source(String videoPath);
    private native void n_prepare();
    public native void n_prepare_async();
    public native long n_get_movie_duration();
    public native int n_get_video_width();
    public native int n_get_video_height();
    public native long n_get_video_bitrate();
    public native float n_get_video_fps();
    public native int n_get_audio_samplerate();
    public native int n_get_audio_nbchannels();
    public native long n_get_audio_bitrate();
    public native void n_reset();
    public native void n_start();
    public native void n_stop();
    public native void n_release();

    private native String n_get_video_codecname();

    // 构造方法中
    private native void n_setup();

    /**
     * Maps message code 0 to onPrepared, 1 to onCompletion and 2 to onError with arg1 and arg2;
     * posted by postEventFromNative and by signalCompletion.
     */
    public final class EventHandler extends Handler {
        private XMovieDecoder owner;
        public EventHandler(XMovieDecoder decoder, Looper looper) {
            super(looper);
            this.owner = decoder;
        }

        @Override
        public final void handleMessage(Message message) {
            if (owner.mNativeContext == 0) {
                Logger.t("Media2").g("null reference of native context in event handler");
                return;
            }
            switch (message.what) {
                case 0:
                    XMovieDecoder.this.dispatchPrepared(owner);
                    return;
                case 1:
                    XMovieDecoder.this.dispatchCompletion(owner);
                    return;
                case 2:
                    XMovieDecoder.this.dispatchInfo(message.arg1, message.arg2);
                    return;
                default:
                    Logger.t("Media2").g("unknow event type");
                    return;
            }
        }
    }
    private static void noop() {
    }

    /**
     * Queues a message for EventHandler; when no Looper was found at construction, or after
     * release, the event is dropped. The what value must be one of the codes EventHandler handles.
     */
    public void postEventFromNative(int what, int arg1, int arg2, Object obj) {
        if (eventHandler == null) {
            return;
        }
        Message message = eventHandler.obtainMessage(what, arg1, arg2, obj);
        eventHandler.sendMessage(message);
    }

    private void reset() {
        n_reset();
    }

    /**
     * Pending messages and the handler are cleared first, so no queued event reaches the listener
     * after n_release; the listener is dropped last.
     */
    private void release() {
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }
        n_release();
        listener = null;
    }

    private int getAudioSampleRate() {
        return n_get_audio_samplerate();
    }

    private int getAudioChannelCount() {
        return n_get_audio_nbchannels();
    }

    private long getAudioBitrate() {
        return n_get_audio_bitrate();
    }

    private int getVideoWidth() {
        return n_get_video_width();
    }

    private int getVideoHeight() {
        return n_get_video_height();
    }

    private void dispatchPrepared(XMovieDecoder decoder) {
        if (listener != null) {
            listener.onPrepared(decoder);
        }
    }

    @SuppressWarnings("unused")
    private float getVideoFps() {
        return n_get_video_fps();
    }

    private void dispatchCompletion(XMovieDecoder decoder) {
        if (listener != null) {
            listener.onCompletion(decoder);
        }
    }

    private long getVideoBitrate() {
        return n_get_video_bitrate();
    }

    private long getMovieDuration() {
        return n_get_movie_duration();
    }

    private String getCodecName() {
        return codecName;
    }

    // 音视频都结束后才发送完成事件
    private void signalCompletion() {
        // The first call after startMovieDecoder finds completionPending false and only sets it;
        // the next finds it true and posts code 1, which EventHandler turns into onCompletion.
        // Example: the video drain finishes, then onAudioSamples gets sampleSize 0 and the message
        // is sent. Any later call sends it again.
        synchronized (stateLock) {
            if (completionPending) {
                if (eventHandler != null) {
                    eventHandler.sendMessage(eventHandler.obtainMessage(1, 0, 0, null));
                }
                return;
            }
            completionPending = true;
        }
    }

    /**
     * Starts at most one render thread; startMovieDecoder makes the same check inline.
     */
    private void startRenderThread() {
        if (renderThread == null) {
            renderThread = new RenderThread(this);
            renderThread.start();
        }
    }

    /**
     * Asks the loop to exit and joins it, so the render thread has released its GL and EGL objects
     * before the caller goes on; if the join is interrupted the reference is still dropped.
     */
    private void stopRenderThread() {
        if (renderThread != null) {
            renderThread.requestStop();
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                Logger.t("Media2").l(e, "catch an exception on exit RenderThread");
            }
            renderThread = null;
        }
    }

    // 先停MediaCodec, 再停释放
    private void releaseDecoder() {
        // The codec is stopped and released before decodeSurface and surfaceTexture, because it
        // renders into that Surface; each step nulls its field, so a second call does nothing.
        if (mediaCodec != null) {
            if (codecStarted) {
                mediaCodec.flush();
                mediaCodec.stop();
                codecStarted = false;
            }
            mediaCodec.release();
            mediaCodec = null;
        }
        if (decodeSurface != null) {
            decodeSurface.release();
            decodeSurface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        mediaFormat = null;
        bufferInfo = null;
    }

    /**
     * Called on the render thread while it builds its EGL surface; a null result means offscreen
     * rendering.
     */
    private Surface fetchSurface() {
        return listener != null ? listener.onRequestEncoderSurface() : null;
    }

    private void dispatchStop() {
        if (listener != null) {
            listener.onStop();
        }
    }

    private void dispatchSizeChanged(int width, int height) {
        if (listener != null) {
            listener.onSizeChanged(width, height);
        }
    }

    /**
     * Size is checked before codec support, so a 0x720 request returns ERROR_INVALID_SIZE even for
     * an unsupported codec; codecName and the size are stored only when both checks pass.
     */
    private int checkSupport(String mimeType, int width, int height) {
        if (width <= 0 || height <= 0) {
            return ERROR_INVALID_SIZE;
        }
        if (!CodecSupport.isMediaCodecSupported() || !CodecSupport.hasCodecForMimeType(mimeType, false)) {
            Logger.t("Media2").g("codec: %s not support", mimeType);
            return ERROR_CODEC_UNSUPPORTED;
        }
        codecName = mimeType;
        videoWidth = width;
        videoHeight = height;
        return 0;
    }

    private void dispatchFrame(int textureId, long presentationTimeUs) {
        if (listener != null) {
            listener.onFrame(textureId, presentationTimeUs);
        }
    }

    /**
     * Feeds one compressed sample and returns 0 when it was queued, 1 when no input buffer was
     * free within DEQUEUE_TIMEOUT_US, or 2 when the buffer could not be fetched. Size 0 is the
     * end-of-stream marker: it sets inputEnded and keeps polling until a buffer frees up, so the
     * marker cannot be dropped. It uses mediaCodec directly, so startMovieDecoder must have
     * succeeded first.
     */
    private int decodeVideoFrame(byte[] videoData, int size, long presentationTimeUs) {
        inputEnded = size == 0;
        int inputIndex;
        // 从流畅空间得到一个空的缓存
        for (inputIndex = mediaCodec.dequeueInputBuffer(DEQUEUE_TIMEOUT_US); size == 0 && inputIndex < 0; inputIndex = mediaCodec.dequeueInputBuffer(DEQUEUE_TIMEOUT_US)) {
        }
        if (inputIndex < 0) {
            return 1;
        }
        // Below API 21 only the getInputBuffers array is available; from 21 the per-index getter
        // is used.
        ByteBuffer buffer = Build.VERSION.SDK_INT < 21 ? mediaCodec.getInputBuffers()[inputIndex] : mediaCodec.getInputBuffer(inputIndex);
        if (buffer == null) {
            return 2;
        }
        if (size == 0) {
            // The buffer is empty, with timestamp 0.
            mediaCodec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            ((Buffer) buffer).clear();
            // clear resets position to 0 and limit to capacity before the copy; put throws
            // BufferOverflowException if size exceeds the buffer's capacity.
            buffer.put(videoData, 0,size);
            // 将视频数据投递给MediaCodec
            mediaCodec.queueInputBuffer(inputIndex, 0, size, presentationTimeUs, 0);
        }
        return 0;
    }

    private void dispatchPosition(long currentPosition) {
        if (listener != null) {
            listener.onVideoPosition(currentPosition);
        }
    }

    @SuppressWarnings("unused")
    private void setListener(DecoderListener listener) {
        this.listener = listener;
    }

    private void setSource(String videoPath) {
        n_set_source(videoPath);
    }

    private void dispatchAudio(byte[] data, int sampleSize, long presentationTimeUs) {
        if (listener != null) {
            listener.onAudioFrame(data, sampleSize, presentationTimeUs);
        }
    }

    /**
     * Builds the MediaFormat from codecName and the stored size, attaches codec-specific data,
     * wraps textureId in a SurfaceTexture and Surface, then hands off to startCodec. h264 and
     * mpeg4 get pps as csd-0 and sps as csd-1, hevc gets only pps as csd-0, and any other name
     * fails.
     */
    private boolean configureDecoder(byte[] pps, byte[] sps) {
        String mimeType = CodecSupport.getMimeType(codecName);
        if (TextUtils.isEmpty(mimeType)) {
            Logger.t("Media2").e("unknow mimetype: %s", codecName);
            return false;
        }
        mediaFormat = MediaFormat.createVideoFormat(mimeType, videoWidth, videoHeight);
        if (!"h264".equalsIgnoreCase(codecName) && !"mpeg4".equalsIgnoreCase(codecName)) {
            if ("hevc".equalsIgnoreCase(codecName)) {
                mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(pps));
            } else {
                Logger.t("Media2").e("unsupport codec type: %s", codecName);
                return false;
            }
        } else {
            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(pps));
            mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(sps));
        }
        if (Build.VERSION.SDK_INT == 16) {
            mediaFormat.setInteger("max-input-size", 0);
        }
        try {
            // 此处创建Surface是为了给MediaCodec设定，以便于MediaCodec释放解码后的数据
            surfaceTexture = new SurfaceTexture(textureId);
            // The Surface wraps the SurfaceTexture on textureId, so codec output rendered to it
            // ends up in the render thread's external texture.
            decodeSurface = new Surface(surfaceTexture);
        } catch (Exception e) {
            Logger.t("Media2").l(e, "catch en exception while creating decode surface");
            releaseDecoder();
            return false;
        }
        // startCodec configures the codec with decodeSurface, so the Surface has to exist before
        // this call.
        return startCodec(mimeType);
    }

    private void prepare() {
        n_prepare();
    }

    /**
     * Receives code 2 messages, passing arg1 and arg2 on to onError as what and extra.
     */
    private void dispatchInfo(int what, int extra) {
        if (listener != null) {
            listener.onError(what, extra);
        }
    }

    /**
     * Forwards decoded audio to the listener; an empty sample (sampleSize 0) also counts as one of
     * the two calls signalCompletion needs, and is still passed to onAudioFrame.
     */
    @SuppressWarnings("unused")
    private void onAudioSamples(byte[] data, int sampleSize, long presentationTimeUs) {
        if (sampleSize == 0) {
            Logger.t("Media2").k("audio decode finish");
            signalCompletion();
        }
        if (listener != null) {
            listener.onAudioFrame(data, sampleSize, presentationTimeUs);
        }
    }

    private boolean startCodec(String mimeType) {
        try {
            // bufferInfo is shared with the render thread, which fills it on each
            // dequeueOutputBuffer.
            bufferInfo = new MediaCodec.BufferInfo();
            mediaCodec = MediaCodec.createDecoderByType(mimeType);
            // 给MediaCodec设置Config
            mediaCodec.configure(mediaFormat, decodeSurface, null, 0);
            // 开启MediaCodec
            mediaCodec.start();
            codecStarted = true;
            return true;
        } catch (IOException e) {
            Logger.t("Media2").l(e, "catch an exception while configuring MediaCodec Decoder");
            releaseDecoder();
            return false;
        }
    }

    /**
     * Ensures a render thread, polls getTextureId every 10 ms for up to 3000 ms (about 300 polls),
     * then configures the codec on that texture. On any failure the render thread is stopped and
     * an error code is returned; on success inputEnded and completionPending are cleared for the
     * new stream.
     */
    private int startMovieDecoder(byte[] pps, int ppsLength, byte[] sps, int spsLength) {
        if (renderThread == null) {
            renderThread = new RenderThread(this);
            renderThread.start();
        }
        long timeout = 0;
        // 获取OpenGLES的渲染纹理Id
        while ((textureId = renderThread.getTextureId()) == NO_VALUE) {
            if (timeout >= 3000) {
                Logger.t("Media2").g("get render texture id timeout");
                stopRenderThread();
                return ERROR_RENDER_TIMEOUT;
            }
            try {
                Thread.sleep(10);
                timeout += 10;
            } catch (InterruptedException e) {
                Logger.t("Media2").l(e, "catch an exception while getting render texture id");
                stopRenderThread();
                return ERROR_RENDER_INTERRUPTED;
            }
        }
        Logger.t("Media2").k("get render texture id: %d", textureId);
        if (!configureDecoder(pps, sps)) {
            Logger.t("Media2").e("create video decoder failed");
            stopRenderThread();
            return ERROR_DECODER_CREATE;
        }
        inputEnded = false;
        completionPending = false;
        Logger.t("Media2").k("start movie decoder success");
        return 0;
    }

    /**
     * Order matters: the render thread is joined first so it no longer dequeues from mediaCodec,
     * then the codec and surfaces are released, and queued handler messages, including a pending
     * completion, are discarded.
     */
    private void stopMovieDecoder() {
        stopRenderThread();
        releaseDecoder();
        textureId = NO_VALUE;
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
        Logger.t("Media2").k("stop movie decoder success");
    }

    private void prepareAsync() {
        n_prepare_async();
    }

    private void start2() {
        n_start();
    }

    private void stop() {
        n_stop();
    }
}
