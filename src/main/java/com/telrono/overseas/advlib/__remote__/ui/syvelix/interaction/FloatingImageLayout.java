/*
 * Shows copies of one bitmap falling down the screen, with some of them wobbling. populate drops
 * any earlier views and builds a 3 by 3 grid of ImageViews that starts above the top edge. It
 * starts a drop animation on every image and a never-ending rotation on one random image in each
 * row. When the view is detached, it clears the view animations and cancels the rotations. The
 * rotations are the only animators it keeps, in the rotations list.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import common.ViewAnimatorListener;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class FloatingImageLayout extends FrameLayout {
    /**
     * Holds the ImageViews created by the latest populate call and is cleared at the start of each
     * call.
     */
    public final ArrayList imageViews = new ArrayList();
    private final ArrayList<ObjectAnimator> rotations = new ArrayList<>();
    /**
     * Pixel sizes converted from dp. Both constructors compute the same values.
     */
    public final int baseSize;
    public final int spacing;
    public final int rowHeight;

    public FloatingImageLayout(Context context) {
        super(context);
        baseSize = DisplayUtils.dp2px(100.0f);
        spacing = DisplayUtils.dp2px(80.0f);
        rowHeight = DisplayUtils.dp2px(180.0f);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (imageViews != null) {
            Iterator it = imageViews.iterator();
            while (it.hasNext()) {
                ((ImageView) it.next()).clearAnimation();
            }
        }
        for (ObjectAnimator rotation : rotations) {
            rotation.cancel();
        }
        rotations.clear();
    }

    /** Lays out a 3x3 grid of images above the view, lets each fall, and wobbles one random image per row. */
    public void populate(Bitmap bitmap) {
        removeAllViews();
        imageViews.clear();
        // 2 is LAYER_TYPE_HARDWARE.
        setLayerType(2, null);
        // Screen width plus spacing, divided into four, places the column centres at one, two and
        // three quarters. Example: width 1080 and spacing 240 give columnWidth 330, and each
        // image's left edge is its centre minus half its size minus 120.
        int columnWidth = (DisplayUtils.getScreenWidth(getContext()) + spacing) / 4;
        // All rows start this far above the view's top, four baseSize lengths up.
        int i = baseSize * -4;
        for (int i2 = 0; i2 < 3; i2++) {
            Random random = new Random();
            // A new pick for each row chooses which of its three columns wobbles.
            int nextInt = random.nextInt(3);
            for (int i3 = 0; i3 < 3; i3++) {
                ImageView imageView = new ImageView(getContext());
                Random random2 = new Random();
                // The side is 8, 9 or 10 tenths of baseSize once divided by 10. With baseSize 300,
                // that gives 240, 270 or 300 px.
                int nextInt2 = (random2.nextInt(3) + 8) * baseSize;
                imageView.setLayoutParams(new LayoutParams(nextInt2 / 10, nextInt2 / 10));
                imageView.setX(((i3 + 1) * columnWidth) - ((nextInt2 / 10) / 2) - (spacing / 2));
                // Row r starts at r times (baseSize/4 + rowHeight) plus the negative offset. With
                // baseSize 300 and rowHeight 540, the rows start at -1200, -585 and 30.
                imageView.setY((((float) i2) * (((float) baseSize) / 4.0f + (float) rowHeight)) + ((float) i));
                imageView.setImageBitmap(bitmap);
                addView(imageView);
                imageViews.add(imageView);
                animateDrop(imageView, 8000);
                if (i3 == nextInt) {
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(imageView, View.ROTATION, new float[]{0.0f, -15.0f, 15.0f, -15.0f});
                    ofFloat.setDuration(800);
                    // 2 is REVERSE and a repeat count of -1 means infinite, so the image swings
                    // until onDetachedFromWindow cancels it.
                    ofFloat.setRepeatMode(2);
                    ofFloat.setInterpolator(new AccelerateInterpolator());
                    ofFloat.setRepeatCount(-1);
                    ofFloat.start();
                    rotations.add(ofFloat);
                }
            }
        }
    }

    public FloatingImageLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        baseSize = DisplayUtils.dp2px(100.0f);
        spacing = DisplayUtils.dp2px(80.0f);
        rowHeight = DisplayUtils.dp2px(180.0f);
    }

    public void animateDrop(View view, int i) {
        int screenHeight = DisplayUtils.getScreenHeight(getContext());
        // The image travels the screen height plus four baseSize lengths, enough for the rows that
        // start above the top to leave past the bottom.
        float f = ((float) screenHeight) + ((float) (baseSize * 4));
        int y = (int) (view.getY() + f);
        float y2 = view.getY();
        float[] fArr = new float[]{y2, (float) y};
        PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fArr);
        ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, ofFloat);
        // Duration varies randomly between 92% and 100% of the given time
        ofPropertyValuesHolder.setDuration((int) ((((Math.random() * 0.08d) + 0.92d) * ((double) i))));
        ofPropertyValuesHolder.addListener(new ViewAnimatorListener(2, this, view));
        ofPropertyValuesHolder.start();
    }
}
