/*
 * Round image holder: a full-size source image child plus an optional flash overlay, both clipped
 * to an oval in drawChild. startAnimation adds the flash overlay the first time and sweeps it
 * diagonally across once per call. startScaleAnimation briefly enlarges the whole view.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;

public class FlashImageView extends FrameLayout {

    public final String flashImageUrl = "https://cdn.media-host.example/nsdk/res/imgstatic/icon_syvelix_flash.png";
    public ImageView flashImage;
    /**
     * Created and added in each constructor, so getSrcImg returns a child that is already in the
     * layout.
     */
    public final ImageView srcImage;

    public FlashImageView(Context context) {
        super(context);
        srcImage = new ImageView(getContext());
        srcImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(srcImage);
    }

    public FlashImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        srcImage = new ImageView(getContext());
        srcImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(srcImage);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The oval is inset 1px from each edge of the view. Every child, including the flash
        // overlay, is drawn only inside it, and save/restore limits the clip to that one child.
        Path path = new Path();
        path.addOval(new RectF(1f, 1f, getWidth() - 1, this.getHeight() - 1), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }


    public ImageView getSrcImg() {
        return srcImage;
    }

    public void startAnimation() {
        // The overlay is created only on the first call, after srcImage, so it draws above the
        // source image.
        if (flashImage == null) {
            flashImage = new ImageView(getContext());
            FrameLayout.LayoutParams flash = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flashImage.setLayoutParams(flash);
            ImageLoaderApi.builder().url(flashImageUrl).into(flashImage);
            addView(flashImage);
        }
        // X and Y move together over 1000 ms from one full size up-left to one full size
        // down-right, so a 100x100 view sweeps from (-100, -100) to (100, 100). The sizes are read
        // at call time, so a call before layout gives 0 to 0 and no movement.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(flashImage, "X", 0 - getWidth(), getWidth());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(flashImage, "Y", 0 - getHeight(), getHeight());

        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(animator1, animator2);
        set.start();
    }

    public void startScaleAnimation() {
        // Grows to 1.2x and back to 1x on both axes over 300 ms.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1.0f);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.2f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(scaleX, scaleY);
        set.start();
    }
}
