package target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An {@link ImageViewTarget} that displays an {@link Drawable} in an {@link ImageView}.
 */
public class DrawableImageViewTarget extends ImageViewTarget {
    public DrawableImageViewTarget(ImageView imageView) {
        super(imageView);
    }

    /**
     * The resource must be a Drawable; any other type throws ClassCastException at the cast.
     */
    @Override
    public void setImage(Object drawable) {
        ((ImageView) view).setImageDrawable((Drawable) drawable);
    }
}
