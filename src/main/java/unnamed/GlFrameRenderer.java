/*
 * Draws frames from an external OES texture into an offscreen RGBA texture attached to its own
 * framebuffer, and can read that framebuffer back into a numbered JPEG. setup must run first, with
 * a current GL context: it builds the program through GlProgramFactory, sizes the pixel buffer,
 * and creates the framebuffer, the offscreen texture and the external texture. draw samples the
 * external texture over a full-viewport quad and leaves the framebuffer bound, so saveFrameToFile
 * reads the offscreen image only before disableAttributes unbinds it. releaseResources deletes the
 * two textures and the framebuffer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Environment;

import com.pelveren.android.base.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GlFrameRenderer {
    /**
     * Passes each vertex position straight to gl_Position and forwards its texture coordinate to
     * the fragment stage unchanged.
     */
    public String vertexShaderSource =
            "attribute vec4 vertexPosition;\n" +
                    "attribute vec2 texturePosition;\n" +
                    "varying vec2 sharedTexturePosition;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    sharedTexturePosition = texturePosition;\n" +
                    "    gl_Position = vertexPosition;\n" +
                    "}\n";
    /**
     * Samples an external OES texture, which needs the GL_OES_EGL_image_external extension and a
     * samplerExternalOES instead of a sampler2D.
     */
    public String fragmentShaderSource =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 sharedTexturePosition;\n"
                    + "uniform samplerExternalOES samplerObject;\n"
                    + "\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(samplerObject, sharedTexturePosition);\n"
                    + "}\n";

    /**
     * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right,
     * so the strip covers the whole viewport.
     */
    private final float[] vertexCoords = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Same corner order as vertexCoords, mapping the full texture from (0,0) to (1,1) onto the
     * quad.
     */
    private final float[] textureCoords = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    /**
     * -1 marks no external texture; releaseResources restores this value after deleting it.
     */
    public int externalTextureId = -1;
    /**
     * Sized by setup to width × height × 4 bytes, one byte per RGBA channel; 640 × 480 gives
     * 1,228,800 bytes.
     */
    public ByteBuffer pixelBuffer;
    public FloatBuffer vertexBuffer = null;
    public FloatBuffer textureBuffer = null;

    public int program = 0;
    public int framebufferId = 0;
    public int renderedTextureId = 0;
    public int width = 0;
    public int height = 0;
    public int vertexPositionLocation;

    public int texturePositionLocation;

    public int samplerLocation;

    private int frameIndex = 0;

    public GlFrameRenderer(){
        // Direct, native-order buffers let GL read the coordinates outside the Java heap; each is
        // rewound to position 0 because put leaves the position at the end and GL reads from the
        // current position.
        this.vertexBuffer=ByteBuffer.allocateDirect(this.vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(this.vertexCoords);
        ((Buffer) this.vertexBuffer).position(0);
        this.textureBuffer=ByteBuffer.allocateDirect(this.textureCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(this.textureCoords);
        ((Buffer) this.textureBuffer).position(0);
        frameIndex = 0;
    }

    private int getTextureId(){return this.externalTextureId;}

    /**
     * If program creation fails it logs and returns with the pixel buffer already allocated but no
     * framebuffer or textures created, so their ids keep their unset values.
     */
    private void setup(int width,int height){
        this.width=width;
        this.height=height;
        ByteBuffer byteBuffer=ByteBuffer.allocateDirect(this.width*this.height*4);
        this.pixelBuffer=byteBuffer;
        byteBuffer.order(ByteOrder.nativeOrder());
        ((Buffer) this.pixelBuffer).position(0);
        int createdProgram= GlProgramFactory.createProgram(this.vertexShaderSource,this.fragmentShaderSource);
        this.program=createdProgram;
        if (createdProgram==0){
            Logger.t("Media2").e("render: create program failed");
            return;
        }
        this.vertexPositionLocation=GLES20.glGetAttribLocation(createdProgram,"vertexPosition");

        this.texturePositionLocation=GLES20.glGetAttribLocation(this.program,"texturePosition");

        this.samplerLocation=GLES20.glGetUniformLocation(this.program,"samplerObject");

        // Pack alignment 1 makes glReadPixels write rows without padding, matching the packed
        // layout the Bitmap copy reads.
        GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT,1);
        int[] frameBuffers=new int[1];
        GLES20.glGenFramebuffers(1,frameBuffers,0);
        this.framebufferId=frameBuffers[0];
        int[] renderTextures=new int[1];
        GLES20.glGenTextures(1,renderTextures,0);
        this.renderedTextureId= renderTextures[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,this.framebufferId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,this.renderedTextureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_NEAREST);
        // The texture is attached before it has storage; the next call gives it width × height
        // RGBA storage with null data, so its contents start undefined.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,GLES20.GL_TEXTURE_2D,this.renderedTextureId,0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,this.width,this.height,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);

        // A separate texture for the external source, set up with clamped edges and nearest
        // filtering like the offscreen one; draw samples it.
        int[] externalTextures=new int[1];
        GLES20.glGenTextures(1,externalTextures,0);
        this.externalTextureId= externalTextures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,this.externalTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_NEAREST);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,0);
    }
    private int getRenderedTextureId(){return this.renderedTextureId;}

    /**
     * Leaves the offscreen framebuffer bound so saveFrameToFile can read the result;
     * disableAttributes releases the attribute arrays and that binding afterwards.
     */
    private void draw() {
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
        GLES20.glUseProgram(this.program);
        GLES20.glEnableVertexAttribArray(this.vertexPositionLocation);
        // Two floats per vertex with an 8-byte stride (2 floats × 4 bytes).
        GLES20.glVertexAttribPointer(this.vertexPositionLocation, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texturePositionLocation);
        GLES20.glVertexAttribPointer(this.texturePositionLocation, 2, GLES20.GL_FLOAT, false, 8, this.textureBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.externalTextureId);
        GLES20.glUniform1i(this.samplerLocation, 0);
        // Four strip vertices make two triangles, (-1,-1),(1,-1),(-1,1) and (1,-1),(-1,1),(1,1),
        // which together cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    private void disableAttributes() {
        GLES20.glDisableVertexAttribArray(this.vertexPositionLocation);
        GLES20.glDisableVertexAttribArray(this.texturePositionLocation);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Each id is deleted only when positive, since glGen calls never return 0 as a name, and is
     * then reset to its unset value, so a repeated call deletes nothing.
     */
    private void releaseResources() {
        int[] frameBuffers;
        int[] renderTextures;
        int[] externalTextures;
        int externalTexture = this.externalTextureId;
        if (externalTexture > 0) {
            externalTextures = new int[]{externalTexture};
            GLES20.glDeleteTextures(1, externalTextures, 0);
            this.externalTextureId = -1;
        }
        int renderTexture = this.renderedTextureId;
        if (renderTexture > 0) {
            renderTextures = new int[]{renderTexture};
            GLES20.glDeleteTextures(1, renderTextures, 0);
            this.renderedTextureId = 0;
        }
        int frameBuffer = this.framebufferId;
        if (frameBuffer > 0) {
            frameBuffers = new int[]{frameBuffer};
            GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
            this.framebufferId = 0;
        }
    }
    /**
     * Reads whichever framebuffer is bound, which is the offscreen one only between draw and
     * disableAttributes, and writes it to external storage as Download/Pixels/img<frameIndex>.jpg.
     */
    private void saveFrameToFile() {
        long startTime = System.currentTimeMillis();
        GLES20.glReadPixels(0, 0, this.width, this.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, this.pixelBuffer);
        Logger.t("Media2").i("read pixels cost time: %d", System.currentTimeMillis() - startTime);
        File file = new File(Environment.getExternalStorageDirectory(), "Download/Pixels/img" + this.frameIndex + ".jpg");
        // frameIndex advances before the write, so a failed write still uses up its number.
        this.frameIndex = this.frameIndex + 1;
        FileOutputStream fileOutputStream = null;
        try {
            try {
                fileOutputStream = new FileOutputStream(file);
                // startTime is reset only here, so the createBitmap, copyPixels, compress and
                // write timings logged below are cumulative from this point, not per step.
                startTime = System.currentTimeMillis();
                Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                Logger.t("Media2").d("createBitmap cost time: %d", System.currentTimeMillis() - startTime);
                bitmap.copyPixelsFromBuffer(this.pixelBuffer);
                Logger.t("Media2").d("copyPixels cost time: %d", System.currentTimeMillis() - startTime);
                // Quality 10 of 100 gives small files at low image fidelity.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fileOutputStream);
                Logger.t("Media2").d("compress cost time: %d", System.currentTimeMillis() - startTime);
                fileOutputStream.flush();
                bitmap.recycle();
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any other error closes the stream and is rethrown, which skips the final log and the
            // buffer clear.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw throwable;
        }
        // copyPixelsFromBuffer advances the buffer's position, so the clear below resets it to 0
        // for the next glReadPixels; the FileNotFound and IO cases also reach this point.
        Logger.t("Media2").d("write bitmap cost time: %d", System.currentTimeMillis() - startTime);
        ((Buffer) this.pixelBuffer).clear();
    }

}
