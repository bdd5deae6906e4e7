/*
 * Draws a bitmap supplied by a subclass as a full-viewport quad over each video frame that
 * XMovieFilter.draw renders. The parent's draw renders the frame and then calls the final filter
 * method here. That method asks shouldUpdate whether to refresh, uploads getBitmap into a texture
 * this class owns, and draws that texture. Blending turned on in the parent's init lets the
 * bitmap's alpha show the video beneath it. destroy frees the texture, so a later refresh creates
 * a new one.
 */
package com.pelveren.media2.watermark.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class XBitmapFilter extends XMovieFilter {

    private FloatBuffer bitmapVertexBuffer = null;
    private float[] bitmapVertexCoords = new float[] {
        -1.0f, -1.0f,
        1.0f, -1.0f,
        -1.0f, 1.0f,
        1.0f, 1.0f
    };
    /**
     * -1 means no texture yet; updateTexture creates one on the first refresh and destroy sets it
     * back to -1.
     */
    private int textureId = -1;

    public XBitmapFilter() {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bitmapVertexCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.bitmapVertexBuffer = byteBuffer.asFloatBuffer();
        this.bitmapVertexBuffer.put(bitmapVertexCoords);
        this.bitmapVertexBuffer.position(0);
    }

    @Override
    public void init(int width, int height) {
        super.init(width, height);
    }

    private boolean updateTexture(long timestampUs) {
        if (!shouldUpdate(timestampUs)) {
            return false;
        }

        Bitmap bitmap = getBitmap();

        int originTextureId = textureId;
        int[] textures = new int[1];
        if (originTextureId == -1) {
            // 尚无纹理，生成一个新的纹理对象
            GLES20.glGenTextures(1, textures, 0); // 创建新纹理ID
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0); // android.opengl工具类
        } else {
            // 仅更新画面
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, originTextureId);
            // texSubImage2D writes into the storage sized by the first upload, so each later
            // bitmap must fit within the first bitmap's width and height.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);

            textures[0] = originTextureId;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        textureId = textures[0];

        return textureId != -1;
    }

    @Override
    public final void filter(long timestamp) {
        super.filter(timestamp);

        // The return value is ignored: when shouldUpdate is false the texture from the last
        // refresh is drawn again, and if no refresh has happened yet nothing is drawn.
        updateTexture(timestamp);
        if (textureId != -1) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glEnableVertexAttribArray(positionLocation);
            // Only the position attribute is set here; the texture-coordinate array that the
            // parent's draw enabled is still in effect, so the bitmap maps the same way as the
            // video frame.
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, bitmapVertexBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
            textureId = -1;
        }
    }

    /**
     * 决定是否需要更新内容
     */
    public abstract boolean shouldUpdate(long timestamp);

    public abstract Bitmap getBitmap();

}
