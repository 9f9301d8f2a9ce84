package viewtasks;

import android.widget.ImageView;

/**
 * Makes an image that was added fully transparent visible.
 */
public final class ImageRevealTask implements Runnable {
    public final ImageView imageView;

    public ImageRevealTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.setAlpha(1f);
    }
}
