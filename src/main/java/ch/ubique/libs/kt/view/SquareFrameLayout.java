/*
 * A FrameLayout that always measures itself and its children as a square.
 */
package ch.ubique.libs.kt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Uses the smaller side: a 300×500 spec gives 300×300 EXACTLY. If either size is 0, the
        // layout becomes 0×0.
        int edge = width > height ? height : width;

        int measureSpec = MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }
}
