package target;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * An {@link ImageViewTarget} that displays an {@link Bitmap} in an {@link ImageView}.
 */
public class BitmapImageViewTarget extends ImageViewTarget {
    public BitmapImageViewTarget(ImageView imageView) {
        super(imageView);
    }

    /**
     * The resource must be a Bitmap; any other type throws ClassCastException at the cast.
     */
    @Override
    public void setImage(Object bitmap) {
        ((ImageView) view).setImageBitmap((Bitmap) bitmap);
    }
}
