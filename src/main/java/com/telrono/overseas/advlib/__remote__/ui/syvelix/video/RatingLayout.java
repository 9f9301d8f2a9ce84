/*
 * Row of five star images showing a rating; LinearLayout defaults to horizontal. Star i, from 1 to
 * 5, gets the light image if i is at or below floor(rating), the half image if i equals
 * ceil(rating), and the gray image otherwise. Sizes and URLs are read when the stars are added, so
 * setters only affect later calls.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;

/**
 * 评分控件
 */

public class RatingLayout extends LinearLayout {
    /**
     * Kept so the size setters can convert dp to pixels.
     */
    public final Context context;
    /**
     * Stored in pixels. The default is 2dp, converted in the constructor.
     */
    public int starMarginRight;
    /**
     * Width and height of each star in pixels. The default is 12dp.
     */
    public int starWidth;

    /**
     * Default star images. The setters can replace them before stars are added.
     */
    public String lightStarUrl = "https://cdn.dorratix.com/nsdk/res/imgstatic/syvelix_video_start.png";
    public String grayStarUrl = "https://cdn.dorratix.com/nsdk/res/imgstatic/syvelix_video_start_gray1.png";
    public String halfStarUrl = "https://cdn.dorratix.com/nsdk/res/imgstatic/syvelix_video_half_start1.png";
    public RatingLayout(Context context) {
        super(context);
        this.context = context;
        starWidth = DisplayUtils.dpToPx(context, 12);
        starMarginRight = DisplayUtils.dpToPx(context, 2);
    }

    public void addRatingStars(Context context, double rating) {
        // For example, 3.5 gives fullStar 3 and pitchStar 4: stars 1–3 are light, 4 is half and 5
        // is gray. With 4.0 both values are 4; the first test claims star 4, so there is no half
        // star. A rating of 0 gives all gray, and 5 or more gives all light.
        int fullStar = (int) Math.floor(rating);
        int pitchStar = (int) Math.ceil(rating);
        // A single LayoutParams instance is shared by all five stars.
        LayoutParams layoutParams = new LayoutParams(starWidth, starWidth);
        layoutParams.rightMargin = starMarginRight;
        // Appends five stars without clearing existing children. resetRatingStars is the variant
        // that clears first.
        for (int i = 1; i < 6; i++) {
            ImageView ratingImge = new ImageView(context);
            addView(ratingImge, layoutParams);
            if (i <= fullStar) {
                ImageLoaderApi.builder()
                        .url(lightStarUrl)
                        .into(ratingImge);
            } else if (i == pitchStar) {
                ImageLoaderApi.builder()
                        .url(halfStarUrl)
                        .into(ratingImge);
            } else {
                ImageLoaderApi.builder()
                        .url(grayStarUrl)
                        .into(ratingImge);
            }
        }

    }
    public void resetRatingStars(Context context, double rating) {
        // Clearing first keeps the row at exactly five stars across repeated calls.
        removeAllViews();
        int fullStar = (int) Math.floor(rating);
        int pitchStar = (int) Math.ceil(rating);
        LayoutParams layoutParams = new LayoutParams(starWidth, starWidth);
        // The gap here is a fixed 4dp and ignores starMarginRight. The star size still follows
        // starWidth.
        layoutParams.rightMargin = DisplayUtils.dpToPx(context, 4);
        for (int i = 1; i < 6; i++) {
            ImageView ratingImge = new ImageView(context);
            addView(ratingImge, layoutParams);
            if (i <= fullStar) {
                ImageLoaderApi.builder()
                        .url(lightStarUrl)
                        .into(ratingImge);
            } else if (i == pitchStar) {
                ImageLoaderApi.builder()
                        .url(halfStarUrl)
                        .into(ratingImge);
            } else {
                ImageLoaderApi.builder()
                        .url(grayStarUrl)
                        .into(ratingImge);
            }
        }
    }

    /**
     * 设置打分时白星URL
     *
     * @param lightStarUrl 设置打分时白星URL
     */
    public void setLightStarUrl(String lightStarUrl) {
        this.lightStarUrl = lightStarUrl;
    }

    /**
     * 设置打分时灰星URL
     *
     * @param grayStarUrl 设置打分时灰星URL
     */
    public void setGrayStarUrl(String grayStarUrl) {
        this.grayStarUrl = grayStarUrl;
    }

    /**
     * 设置打分时半星URL
     *
     * @param halfStarUrl 设置打分时半星URL
     */
    public void setHalfStarUrl(String halfStarUrl) {
        this.halfStarUrl = halfStarUrl;
    }

    /**
     * 设置星星右边的空隙
     *
     * @param starMarginRight 单位dp
     */
    public void setStarMarginRight(int starMarginRight) {
        // Takes dp and stores pixels. It affects only stars added after the call.
        this.starMarginRight = DisplayUtils.dpToPx(context, starMarginRight);
    }

    /**
     * 设置星星宽高
     *
     * @param starWidth 星星宽高
     */
    public void setStarWidth(int starWidth) {
        // Takes dp and stores pixels, used for both width and height. Stars already shown keep
        // their old size.
        this.starWidth = DisplayUtils.dpToPx(context, starWidth);
    }



}
