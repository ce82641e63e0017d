/*
 * A FrameLayout that hands itself to WindowInsetsHelper.apply during construction.
 */
package ch.ubique.libs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import insets.WindowInsetsHelper;

public class WindowInsetsMultiplexerLayout extends FrameLayout {
    public WindowInsetsMultiplexerLayout(Context context, AttributeSet attrs) {
        // Passing 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public WindowInsetsMultiplexerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowInsetsHelper.apply(this);
    }
}
