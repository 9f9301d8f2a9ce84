/*
 * Draws the countdown pill for a video ad and decides what a tap or a back press does. An outside
 * caller feeds the remaining seconds through setCountTime, and countTime also carries the reward
 * states as negative values. onDraw and onMeasure both run buildText, which picks the label and
 * sets textX, textWidth, the text colour and the bold flag that drawing then reads. onTouchEvent
 * records whether a release landed on the cross area before the click runs. onClick or handleBack
 * then either finishes the host Activity or builds one exit dialog, which is reused and kept in
 * step with the count.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import strings.KeyBuilder;
import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ColorUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public class VideoCountDownView extends View implements View.OnClickListener, DownloadActionHost {
    public static final int HIGHLIGHT_COLOR = Color.parseColor("#FFDB00");

    public SyvelixVideoDesConfig desConfig;

    /**
     * countTime holds seconds left while positive, otherwise one of these states; setCountTime
     * ignores updates once -1 or -2 is reached.
     */
    public static final int STATE_CLAIMABLE = 0;
    public static final int STATE_COUNTING = 1;
    public static final int STATE_ARRIVED = -1;
    public static final int STATE_FAILED = -2;

    public VideoCountDownView(Context context, AdsObject adsObject, int vDuration) {
        super(context);
        this.adsObject = adsObject;
        totalTime = vDuration;
        // The play position is divided by 1000 and subtracted from the duration, so a 30-second
        // video at 12000 gives totalTime 30 and countTime 18.
        countTime = (int) (vDuration - (adsObject.getPlayTime() / 1000));
        // initPaints runs inside this constructor, so a subclass override runs before that
        // subclass's own field initializers, and a field given an initializer there would
        // overwrite what the override set.
        initPaints(context);
    }

    public int getCountTime() {
        return countTime;
    }

    public int getDialogVisibility() {
        // VISIBLE only while the dialog exists and is showing, GONE otherwise.
        return dialog != null && dialog.isShowing() ? View.VISIBLE : View.GONE;
    }

    @Override
    public void onClick(View v) {
        // touchInside is set in onTouchEvent before the click is dispatched; it stays false until
        // a release lands on the cross area while isCloseable() is false, so other taps are
        // ignored.
        if (!touchInside) {
            return;
        }
        if (isRewardMode()) {
            // Btn "关闭" in reward mode
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }

        } else {
            // A count of 0 or more (counting or claimable) asks for confirmation; the negative
            // states close the Activity at once.
            if (countTime >= 0) {
                if (touchInside) {
                    showExitDialog();
                }
            } else {
                Context context = v.getContext();
                if (context instanceof Activity) ((Activity) context).finish();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Context context = getContext();
        // Only STYLE_FILLED gets a filled translucent background; every other style draws a faint
        // outline.
        if (style == STYLE_FILLED) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#80000000"));
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#33FFFFFF"));
        }
        // buildText has to run before the width math below, because it sets textWidth, textX, the
        // text colour and drawBoldText for this frame.
        String text = buildText(canvas, context);
        paint.setStrokeWidth(strokeWidth);
        // In reward mode with the count done, the view shrinks to a single circle with a centred
        // cross.
        if (isRewardMode() && countTime <= 0) {
            buttonWidth = circleSize;
            int radius = circleSize / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
            drawCross(getHeight() / 2, getHeight() / 2, crossSize, canvas);
        } else {
            // Otherwise a pill is drawn whose width depends on mode and closeability; the
            // non-closeable widths add room (65dp instead of 40dp, or two heights instead of one)
            // for the divider and cross drawn in the last getHeight() pixels.
            if (isCloseable()) {
                if (isRewardMode()) {
                    buttonWidth = getHeight() - strokeWidth * 2;
                } else {
                    buttonWidth = (int) (textWidth + strokeWidth * 2 + DisplayUtils.dip2px(context, 40));
                }
            } else {
                if (isRewardMode()) {
                    buttonWidth = getHeight() * 2 - strokeWidth * 2;
                } else {
                    buttonWidth = (int) (textWidth + strokeWidth * 2 + DisplayUtils.dip2px(context, 65));
                }
            }
            int rectBottom = getHeight() - strokeWidth * 2;
            RectF rectF = new RectF(strokeWidth, strokeWidth, buttonWidth, rectBottom);
            // Half the rect height as corner radius rounds both ends into semicircles.
            float cornerRadius = rectBottom / 2;
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            if (!isCloseable()) {
                // draw half-transparent div line
                int left = buttonWidth - getHeight();
                // The divider sits one view height from the right end of the pill and spans 6dp to
                // 22dp, which leaves 6dp above and below at the default 28dp height.
                int top = DisplayUtils.dip2px(context, 6);
                int bottom = DisplayUtils.dip2px(context, 22);
                if (style == STYLE_FILLED) {
                    // The faded white replaces the colour only in the filled style; other styles
                    // draw the divider in the outline colour.
                    paint.setColor(ColorUtils.fadeColor(0.7f, Color.WHITE));
                }
                canvas.drawLine(left, top, left, bottom, paint);
                // draw cross
                drawCross(buttonWidth - getHeight() / 2, getHeight() / 2, crossSize, canvas);
            }
        }

        // Resets the colour that buildText may have changed, so the base text is drawn in grey
        // first, except for the highlighted arrived message in non-reward mode.
        if (isRewardMode() || countTime != STATE_ARRIVED) {
            textPaint.setColor(Color.parseColor("#C8CCCB"));
        }
        textPaint.setFakeBoldText(false);
        canvas.drawText(text, 0, text.length(), textX, textBaselineY, textPaint);

        // The part strictly between the two marker characters is redrawn in orange over the grey
        // text, shifted right by the width of everything up to and including the first marker;
        // markers at indexes 2 and 6, for example, recolour characters 3 to 5, and i1 - i0 > 1
        // skips an empty span.
        int i0 = text.indexOf("领");
        int i1 = text.indexOf("金");
        if (i0 != -1 && i1 != -1 && i1 - i0 > 1 && countTime > 0) {
            textPaint.setColor(Color.parseColor("#FF6600"));
            canvas.drawText(text, i0 + 1, i1, textX + textPaint.measureText(text, 0, i0 + 1), textBaselineY, textPaint);
        }

        // buildText sets this only for a positive count outside reward mode; the formatted count
        // is drawn bold in the highlight colour at textX, and bold is switched off again so later
        // draws are unaffected.
        if (drawBoldText) {
            textPaint.setFakeBoldText(true);
            textPaint.setColor(HIGHLIGHT_COLOR);
            StringBuilder builder = new StringBuilder();
            text = KeyBuilder.format(countTime, "");
            canvas.drawText(text, textX, textBaselineY, textPaint);
            textPaint.setFakeBoldText(false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = DisplayUtils.dip2px(getContext(), 28);
        // Preferred width is the label width plus 32px plus 20dp; buildText also resets textX, the
        // colour and drawBoldText as a side effect.
        String text = buildText(null, getContext());
        int textLen = (int) (textPaint.measureText(text) + 32);
        int defaultWidth = textLen + DisplayUtils.dip2px(getContext(), 20);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int resultWidth;
        int resultHeight;

        // Determine result width
        if (specModeWidth == MeasureSpec.EXACTLY) {
            resultWidth = specSizeWidth;
        } else {
            // AT_MOST caps the preferred width at the parent's limit, and UNSPECIFIED takes the
            // preferred width unchanged.
            if (specModeWidth == MeasureSpec.AT_MOST) {
                resultWidth = Math.min(defaultWidth, specSizeWidth);
            } else {
                resultWidth = defaultWidth;

            }
        }
        measuredWidth = resultWidth;

        // determine result height
        if (specModeHeight == MeasureSpec.EXACTLY) {
            resultHeight = specSizeHeight;
        } else {

            // Anything but EXACTLY gets 28dp, so AT_MOST limits are not applied to the height.
            resultHeight = defaultHeight;

        }
        setMeasuredDimension(resultWidth, resultHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit-testing happens only while isCloseable() is false, which is when the cross is drawn;
        // a release counts as inside when x lies in the last circleSize pixels of the pill, so
        // buttonWidth 200 and circleSize 56 accept 145 to 200.
        if (event.getAction() == MotionEvent.ACTION_UP && !isCloseable()) {
            int x = (int) event.getX();
            touchInside = x > buttonWidth - circleSize && x <= buttonWidth;
        }

        // The click is dispatched from super.onTouchEvent, after touchInside has been updated
        // above.
        return super.onTouchEvent(event);
    }

    public void initPaints(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtils.dip2px(context, 14));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // circleSize matches the 28dp default height used in onMeasure.
        circleSize = DisplayUtils.dip2px(context, 28);
        strokeWidth = DisplayUtils.dip2px(context, 1);
        crossSize = DisplayUtils.dip2px(context, 5);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // top is negative and bottom positive, so this centres the text box vertically in the
        // circle: with circleSize 56, top -15 and bottom 4 the baseline is 28 + 7.5 - 2 = 33.5,
        // stored as 33.
        textBaselineY = (int) (circleSize / 2 - top / 2 - bottom / 2);

        // Registering itself as listener is what makes onClick fire.
        setOnClickListener(this);
    }

    public String buildText(Canvas canvas, Context context) {
        // Cleared on every call so the bold overlay is not drawn once the count stops being
        // positive.
        drawBoldText = false;
        String text = "";
        if (isRewardMode()) {
            if (countTime > 0) {
                // Reward mode centres the count at half the view height; without a positive count,
                // the label stays empty.
                textPaint.setTextAlign(Paint.Align.CENTER);
                textX = getHeight() / 2;
                StringBuilder builder = new StringBuilder();
                text = KeyBuilder.format(countTime, "");

            }
        } else {
            textX = DisplayUtils.dip2px(context, 30);
            // A positive count shows the same label as STATE_CLAIMABLE, and onDraw overlays the
            // count in bold.
            if (countTime > 0) {
                drawBoldText = true;
                textPaint.setFakeBoldText(false);
                textPaint.setColor(Color.parseColor("#C8CCCB"));
                text = AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_local_claimable_reward_new);
            } else {
                // Negative values other than -1 and -2 leave the label empty.
                if (countTime == STATE_CLAIMABLE) {
                    textPaint.setColor(Color.parseColor("#C8CCCB"));
                    text = AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_local_claimable_reward_new);
                } else if (countTime == STATE_ARRIVED) {
                    // Reward arrived
                    textPaint.setColor(HIGHLIGHT_COLOR);
                    text = AppContextUtils.getAppContext().getString(R.string.qm_oversea_local_the_reward_has_arrived_new);
                } else if (countTime == STATE_FAILED) {
                    // A non-empty coinTextMessage replaces the default failure text.
                    if (TextUtils.isEmpty(coinTextMessage)) {
                        text = AppContextUtils.getAppContext().getString(R.string.qm_oversea_local_the_reward_failure);
                    } else {
                        text = coinTextMessage;
                    }
                }
            }
        }
        // Measured with the alignment just chosen; onDraw uses it for buttonWidth.
        textWidth = textPaint.measureText(text);
        return text;
    }

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_FILLED = 1;
    public static final int STYLE_OUTLINED = 2;
    public static final int STYLE_COMPACT = 3;
    /**
     * Only STYLE_FILLED is tested in onDraw; every other value draws the outlined look.
     */
    protected int style = STYLE_NORMAL;
    /**
     * Seconds fed into isCloseable; 0 unless set.
     */
    protected int showCloseTime = 0;
    protected Paint paint;
    protected Paint textPaint;
    protected AdsObject adsObject;
    protected boolean interactive;
    protected boolean touchInside;
    protected int textBaselineY;
    protected float textWidth;
    protected int countTime;
    protected int totalTime;
    protected int circleSize;
    protected int strokeWidth;
    protected int crossSize;
    /**
     * Right edge of the pill from the last onDraw; onTouchEvent hit-tests against it, so it is 0
     * until the first draw.
     */
    public int buttonWidth;
    protected int textX;
    protected int measuredWidth;
    protected boolean drawBoldText;
    protected boolean replay;
    protected boolean haveAddCoin;
    protected String coinTextMessage;

    public boolean isRewardMode() {
        // Returns false here, so the reward-mode branches run only in a subclass that overrides
        // this.
        return false;
    }


    /**
     * Draws an X from four arms, each crossSize long on both axes, out from the translated centre;
     * save and restore keep the translation out of later draws, and paint stays grey for the rest
     * of the frame.
     */
    public void drawCross(int i, int i2, int crossSize, Canvas canvas) {
        canvas.save();
        canvas.translate(i, i2);
        paint.setColor(Color.parseColor("#C8CCCB"));
        canvas.drawLine(0, 0, crossSize, crossSize, paint);
        canvas.drawLine(0, 0, crossSize, -crossSize, paint);
        canvas.drawLine(0, 0, -crossSize, -crossSize, paint);
        canvas.drawLine(0, 0, -crossSize, crossSize, paint);
        canvas.restore();
    }


    public boolean isCloseable() {
        // True while countTime exceeds totalTime - showCloseTime: with totalTime 30 and
        // showCloseTime 5 it is true at 28 and false from 25 down, which is when onDraw adds the
        // cross and onTouchEvent starts hit-testing.
        return (totalTime - showCloseTime) < countTime;
    }


    public void setShowCloseTime(int showCloseTime) {
        this.showCloseTime = showCloseTime;
    }

    public void setInteractive(boolean val) {
        interactive = val;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setHaveAddCoin(boolean haveAddCoin) {
        this.haveAddCoin = haveAddCoin;
    }

    public void setCoinTextMessage(String coinTextMessage) {
        this.coinTextMessage = coinTextMessage;
    }

    public void setRewardType(int type) {

    }


    // for pop-up close dialog
    public SyvelixVideoDialog dialog;
    public ExitDialogListener exitDialogListener;
    public DownloadActionHost.DownloadClickListener downloadClickListener;
    public View.OnClickListener changeListener;

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean needClosePrompt() {
        // The prompt is skipped only when an ad is present and has this feature flag.
        return adsObject == null || !adsObject.hasExpFeature("198647");
    }

    public void showExitDialog() {
        boolean needClosePromptDialog = needClosePrompt();
        AdxLogger.debug("VideoCountDownView", "needClosePromptDialog=" + needClosePromptDialog);
        // Finishes at once when a prompt is needed, an amount is set and that amount equals
        // "-999", or when no prompt is needed; desConfig has to be set before this runs, because
        // getAmount is read here and below.
        if (needClosePromptDialog && !TextUtils.isEmpty(desConfig.getAmount()) ? desConfig.getAmount().equals("-999") : !needClosePromptDialog) {
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }

        // The dialog is built once and reused: the download variant when its flag is on, replaced
        // by the close variant when an amount is set, otherwise the plain dialog; listeners are
        // attached only at creation.
        if (dialog == null) {
            if (adsObject.hasExpFeature("578739")) {
                SyvelixVideoDownloadDialog downloadDialog = new SyvelixVideoDownloadDialog(getContext(), desConfig, adsObject);
                dialog = downloadDialog;
                downloadDialog.setDownloadClickListener(downloadClickListener);
                ((DownloadActionHost) dialog).setChangeListener(changeListener);
            }

            if (!TextUtils.isEmpty(desConfig.getAmount())) {
                SyvelixVideoCloseDialog closeDialog = new SyvelixVideoCloseDialog(getContext(), desConfig, adsObject);
                dialog = closeDialog;
                closeDialog.setDownloadClickListener(downloadClickListener);
            }

            if (dialog == null) {
                dialog = new SyvelixVideoDialog(getContext(), desConfig, adsObject);
            }
            dialog.setCloseClickListener(new ExitDialogExitClickListener(this));
            dialog.setOnCancelListener(new ExitDialogCancelListener(this));
        }

        // A dialog already on screen is not shown a second time.
        if (dialog == null || dialog.isShowing()) {
            return;
        }

        dialog.showCountdown(countTime);
        if (exitDialogListener != null) exitDialogListener.onShow();
        // Elapsed seconds are reported, so totalTime 30 and countTime 18 give 12.
        SyvelixVideoReporter.reportPlayEvent(getContext().getApplicationContext(), adsObject, "EXIT_DIALOG_SHOW", totalTime - countTime, totalTime, "");
    }

    /**
     * Set remain time
     *
     * @param time remain seconds
     */
    public void setCountTime(int time) {
        // Once arrived or failed, later ticks are dropped so the final label stays.
        if (countTime == STATE_ARRIVED || countTime == STATE_FAILED) {
            return;
        }
        countTime = time;
        // postInvalidate allows this call from a non-UI thread; the dialog's countdown is updated
        // only while it is showing.
        postInvalidate();
        if (dialog != null && dialog.isShowing()) dialog.updateCountdownOnUi(countTime);
    }

    /**
     * The count itself is driven from outside (setCountTime); stopping it closes the exit dialog
     * that shows the remaining time.
     */
    public void stopCountDown() {
        dismissDialog();
    }

    /**
     * Once counting ends, the exit dialog is not kept open.
     */
    public void setCounting(boolean counting) {
        if (!counting) {
            stopCountDown();
        }
    }

    public void handleBack(Activity hostActivity) {
        // Back finishes at once in reward mode, or once the count is negative; at 0 or above it
        // goes through showExitDialog like a tap.
        if (isRewardMode() && hostActivity != null) {
            hostActivity.finish();
            return;
        }
        if (countTime < 0) {
            if (hostActivity != null) {
                hostActivity.finish();
            }
            return;
        }
        showExitDialog();
    }

    public void setExitDialogListener(ExitDialogListener listener) {
        this.exitDialogListener = listener;
    }

    @Override
    public void setDownloadClickListener(DownloadClickListener listener) {
        this.downloadClickListener = listener;
    }

    @Override
    public void setChangeListener(OnClickListener listener) {
        this.changeListener = listener;
    }

    public void setDesConfig(SyvelixVideoDesConfig desConfig) {
        this.desConfig = desConfig;
    }

    /**
     * Callback for the exit dialog
     */
    public interface ExitDialogListener {
        /**
         * Triggered when the exit dialog is cancelled
         */
        void onCancel();

        /**
         * Triggered when the exit dialog exits
         */
        void onExit();

        /**
         * Triggered when the exit dialog shows
         */
        void onShow();
    }
}
