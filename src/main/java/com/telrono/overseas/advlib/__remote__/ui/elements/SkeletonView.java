/*
 * Draws a static grey loading placeholder shaped like an article page: two title bars, a picture
 * block, five text lines and a bottom block. initViews runs from each constructor. It sets 15 dp
 * padding on the left, top and right, and creates the fill paint that onDraw reuses for every
 * rounded rectangle.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SkeletonView extends View{

    public Paint paint;
    /**
     * Display density, read once in initViews, used to turn every dp size in onDraw into pixels.
     */
    public float density;

    public SkeletonView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        this.setBackgroundColor(Color.WHITE);
        this.density = this.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * this.density);
        this.setPadding(padding,padding,padding,0);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#f3f3f3"));
    }

    public SkeletonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SkeletonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int paddingLeft = this.getPaddingLeft();//标题左侧marigin
        float startY = this.getPaddingTop();
        //画标题
        float left = paddingLeft;
        float top =  startY;
        // 33 dp gap used between each pair of sections.
        float titleMarginTop = 33 * density;
        // Width between the paddings; the left padding is doubled because initViews sets the same
        // value on both sides.
        int rectW = getWidth()-paddingLeft*2;
        float rectH = 25 * density;
        float right =  rectW + left;
        float bottom = top + rectH;
        canvas.drawRoundRect(new RectF(left, top,right, bottom),rectH/2,rectH/2,paint);
        top = top + rectH + 20*density;
        bottom = top+rectH;
        right = left+150*density;
        canvas.drawRoundRect(new RectF(left, top,right, bottom),rectH/2,rectH/2,paint);

        //画图片区域
        float pictureH = 160 * density;
        top = bottom + titleMarginTop;
        right =  rectW + paddingLeft;
        bottom = pictureH + top;
        canvas.drawRoundRect(new RectF(left, top,right, bottom),6*density, 6*density,paint);
        //画文字灰色
        top = bottom + titleMarginTop;
        rectH = 15*density;
        for(int i=0;i<5;i++){
            float tmpH = 0;
            if(i!=4) {
                right = left + rectW;
                tmpH =rectH;
            }else{
                right = left + 160*density;
            }
            bottom = top+rectH;
            canvas.drawRoundRect(new RectF(left, top,right, bottom),rectH/2, rectH/2,paint);
            top = bottom+tmpH;
        }
        //画最下方图片
        top = bottom+titleMarginTop;
        rectH = 86 * density;
        bottom = top+rectH;
        right = left+rectW;
        canvas.drawRoundRect(new RectF(left, top,right, bottom),6*density, 6*density,paint);
    }
}
