/*
 * Draws the reward tag as a rounded pill holding a text and, when drawBoldText is set, the
 * countdown number after it in a bold highlight colour. The pill's bounds change only while the
 * countdown runs, so once it stops, the last bounds stay in use.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

public class RewardTagView extends CircleCountDownView {
    /**
     * Starts as an empty rectangle, so no pill shows until a countdown frame sets its bounds.
     */
    public final RectF textRect = new RectF();

    public RewardTagView(Context context, AdsObject adsObject, int countdownTime) {
        super(context, adsObject, countdownTime);
    }

    @Override
    public void initPaints(Context context) {
        super.initPaints(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        String text = buildText(canvas, getContext());
        textWidth = textPaint.measureText(text);

        paint.setStrokeWidth(strokeWidth);
        // Only while time remains, playback is not a replay and isCloseable is true does the pill
        // take the text width plus one circleSize; for a textWidth of 100 and a circleSize of 40
        // it becomes 140 by 40 with corner radius 20.
        if (countTime > 0 && !replay && isCloseable()) {
            textRect.set(0, 0, textWidth + circleSize, circleSize);
        }
        float radius = circleSize / 2;
        canvas.drawRoundRect(textRect, radius, radius, paint);
        final Resources resource = AppContextUtils.getAppContext().getResources();
        // The room the pill leaves beside the text; half of it centres the text in the pill.
        int rewardWidth = (int) (textRect.width() - textWidth);
        // In that example rewardWidth is 40 and the arrival text starts at 20; while the bounds
        // are still empty the width is negative, and the text falls back to circleSize / 3.
        if (rewardWidth > 0 && TextUtils.equals(
                resource.getString(R.string.qm_oversea_local_the_reward_has_arrived_new), text)) {
            canvas.drawText(text, rewardWidth / 2, textBaselineY, textPaint);
        } else {
            canvas.drawText(text, circleSize / 3, textBaselineY, textPaint);
        }
        if (drawBoldText) {
            // Bold and highlight colour are set on textPaint only while the countdown is drawn.
            int previousColor = textPaint.getColor();
            boolean previousBold = textPaint.isFakeBoldText();
            textPaint.setFakeBoldText(true);
            textPaint.setColor(VideoCountDownView.HIGHLIGHT_COLOR);
            // The number starts 30 units past the end of the measured text.
            canvas.drawText(countTime + "", textWidth + 30, textBaselineY, textPaint);//倒计时时间
            textPaint.setFakeBoldText(previousBold);
            textPaint.setColor(previousColor);
        }
    }
}
