package app.views;

import android.view.View;
import android.view.ViewGroup;

public class ViewSizer {

    /**
     * Sets the layout height in pixels; a view already at that height (or
     * without layout params) is left alone.
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || params.height == height) {
            return;
        }
        params.height = height;
        view.setLayoutParams(params);
    }
}
