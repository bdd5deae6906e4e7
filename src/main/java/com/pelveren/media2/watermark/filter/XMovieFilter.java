/*
 * Renders a video frame texture as a full-viewport quad with a pass-through shader and gives
 * subclasses a hook to draw over it. init must run with a current GL context before draw. It
 * stores the viewport size, turns on alpha blending, rebuilds the shader program and looks up the
 * attribute locations that draw and subclasses use. draw binds the given texture, draws the quad,
 * calls filter with the same frame index, then unbinds. writePixelToFile reads the current
 * framebuffer back and saves it as a JPEG, and destroy deletes the program.
 */
package com.pelveren.media2.watermark.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Environment;

import com.pelveren.android.base.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import unnamed.GlProgramFactory;

public class XMovieFilter {

    private final String vertexShaderSource =
            "attribute vec4 vertexPosition;\n" +
            "attribute vec2 texturePosition;\n" +
            "varying vec2 sharedTexturePosition;\n" +
            "\n" +
            "void main() {\n" +
            "    sharedTexturePosition = texturePosition;\n" +
            "    gl_Position = vertexPosition;\n" +
            "}\n";

    private final String fragmentShaderSource =
            "precision mediump float;\n" +
            "varying vec2 sharedTexturePosition;\n" +
            "uniform sampler2D sampler2DObject;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sampler2DObject, sharedTexturePosition);\n" +
            "}\n";

    private final float[] vertexCoords = new float[] {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };

    /**
     * The t axis is flipped against the vertices: the bottom-left vertex (-1,-1) samples (0,1), so
     * the texture's first row lands at the top of the viewport.
     */
    private final float[] textureCoords = new float[] {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    protected FloatBuffer vertexBuffer = null;
    protected FloatBuffer textureBuffer = null;
    protected int positionLocation;
    protected int texCoordLocation;
    private int samplerLocation;

    /**
     * 0 means no program; deleteProgram and init rely on this.
     */
    private int program;

    private int width = 0;
    private int height = 0;

    public XMovieFilter() {
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexByteBuffer.asFloatBuffer();
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);

        ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4);
        textureByteBuffer.order(ByteOrder.nativeOrder());
        textureBuffer = textureByteBuffer.asFloatBuffer();
        textureBuffer.put(textureCoords);
        textureBuffer.position(0);
    }

    public void draw(int textureId, long frameIndex) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        GLES20.glUseProgram(program);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, textureBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // filter runs after the quad and before the attributes are disabled, so a subclass draws
        // on top of the frame and can reuse the enabled texture-coordinate array.
        filter(frameIndex);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    }

    public void init(int width, int height) {
        this.width = width;
        this.height = height;

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Deleting first lets init be called again, for example after a size change, without
        // leaving the previous program allocated.
        deleteProgram();
        program = GlProgramFactory.createProgram(vertexShaderSource, fragmentShaderSource);
        if (program == 0) {
            Logger.t("Media2").e("filter: create program failed");
            // On failure the program stays 0 and the attribute locations keep their earlier
            // values.
            return;
        }

        positionLocation = GLES20.glGetAttribLocation(program, "vertexPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "texturePosition");
        samplerLocation = GLES20.glGetUniformLocation(program, "sampler2DObject");
    }

    public void filter(long frameIndex) {

    }

    private ByteBuffer pixelBuffer;

    public void writePixelToFile(int frameIndex) {
        if (pixelBuffer == null) {
            // Four bytes per RGBA pixel, allocated on the first call only; for example, 1280x720
            // needs 3,686,400 bytes.
            pixelBuffer = ByteBuffer.allocateDirect(width * height * 4);
        }

        long time = System.currentTimeMillis();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        Logger.t("Media2").e("read pixels cost time: %d", System.currentTimeMillis() - time);

        File jpegFile = new File(Environment.getExternalStorageDirectory(),
                "Download/Pixels/img" + frameIndex + ".jpg");
        jpegFile.getParentFile().mkdirs();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(jpegFile);
            // time is restarted here, so the createBitmap, copyPixels, compress and final write
            // logs each show total time elapsed since this point rather than the cost of one step.
            time = System.currentTimeMillis();

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Logger.t("Media2").m("createBitmap cost time: %d", System.currentTimeMillis() - time);

            bitmap.copyPixelsFromBuffer(pixelBuffer);
            Logger.t("Media2").m("copyPixels cost time: %d", System.currentTimeMillis() - time);

            // Quality 10 on the 0 to 100 JPEG scale keeps the files small at the cost of detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fileOutputStream);
            Logger.t("Media2").m("compress cost time: %d", System.currentTimeMillis() - time);
            fileOutputStream.flush();

            bitmap.recycle();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.t("Media2").e("write bitmap cost time: %d", System.currentTimeMillis() - time);

        // copyPixelsFromBuffer advances the buffer's position, and clear rewinds it so the next
        // glReadPixels fills it from the start. This line runs after the finally block, so the
        // rewind also happens when writing the file fails.
        pixelBuffer.clear();
    }

    public void destroy() {
        deleteProgram();
    }

    private void deleteProgram() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }


}
