package util;

import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoaders {

    /**
     * Shows a Base64-encoded image (as the server sends them) in the view; Glide decodes it off the
     * main thread. Null, empty or undecodable text clears the view.
     */
    public static void load(ImageView view, String base64) {
        byte[] data = null;
        if (!StringUtils.isEmpty(base64)) {
            try {
                data = Base64.decode(base64, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                data = null;
            }
        }
        if (data == null || data.length == 0) {
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view).load(data).into(view);
    }
}
