/*
 * An ImageView that places its drawable with its own matrix, recomputed each time its frame is
 * set.
 */
package ch.caldevik.echo112.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    // Scales the image up to fill the frame, centers it horizontally and aligns its bottom edge,
    // so any overflow is cropped at the top.
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        float frameWidth = r - l;
        float frameHeight = b - t;

        // A drawable must already be set when layout assigns the frame.
        float intrinsicWidth = getDrawable().getIntrinsicWidth();
        float intrinsicHeight = getDrawable().getIntrinsicHeight();

        boolean shouldScaleUp = frameWidth > intrinsicWidth || frameHeight > intrinsicHeight;

        // Example: a 200×100 frame with a 50×50 image gives scale max(4, 2) = 4, so the image is
        // 200×200. It is shifted by (0, 100 − 200 = −100), which cuts off the top 100 px. An image
        // larger than the frame in both dimensions keeps scale 1.
        float scale = shouldScaleUp ? Math.max(frameWidth / intrinsicWidth, frameHeight / intrinsicHeight) : 1.0f;

        float scaledWidth = scale * intrinsicWidth;
        float scaledHeight = scale * intrinsicHeight;

        Matrix scaleMatrix = getImageMatrix();
        scaleMatrix.setScale(scale, scale, 0, 0);
        scaleMatrix.postTranslate((frameWidth - scaledWidth) * 0.5f, frameHeight - scaledHeight);
        setImageMatrix(scaleMatrix);

        return super.setFrame(l, t, r, b);
    }
}
