package com.pelveren.lercenker.common.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A download row's progress picture, at the size its layout gives it (56 dp). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareProgressViewTest {
    @Test
    public void theSpreadAtTheEndOfADownloadEndsInTheWholePicture() {
        SquareProgressView view = new SquareProgressView(RuntimeEnvironment.getApplication());
        Bitmap picture = Bitmap.createBitmap(56, 56, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 200, 200));
        view.setImageBitmap(picture);
        view.measure(View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 56, 56);
        Bitmap screen = Bitmap.createBitmap(56, 56, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);

        view.setPercent(50);
        view.draw(canvas);
        assertEquals(76, Color.red(screen.getPixel(0, 0))); // darkened outside the wedge
        view.setPercent(100);
        // 800 ms at 25 ms a frame: the circle spreads to the corners in 32 frames, then the picture shows whole.
        for (int frame = 0; frame < 40; frame++) {
            view.draw(canvas);
        }
        assertEquals(200, Color.red(screen.getPixel(0, 0)));
    }
}
