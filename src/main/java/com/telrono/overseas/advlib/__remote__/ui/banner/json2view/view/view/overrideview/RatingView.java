/*
 * Draws a row of five gradient-coloured stars: filled for positions below grade and outlined for
 * the rest. Each star is a ten-point path of alternating outer and inner vertices, sized to the
 * view's inner height, and the canvas shifts right after each one. The setters change grade,
 * colours and stroke width, but none of them calls invalidate, so callers trigger the redraw.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RatingView extends View {

    /**
     * Star j (0 to 4) is filled when j < grade, so 3.5 fills four stars and 0 fills none.
     */
    public float grade=3;
    public Paint paint;
    public Path path;
    /**
     * Reaches paint only through initPaint and setStrokeWidth; assigning the field directly does
     * not change drawing.
     */
    public int strokeWidth=3;
    public int startColor = Color.parseColor("#f9de6a");
    public int endColor = Color.parseColor("#F5cd78");

    public RatingView(Context context) {
        super(context);
        initPaint();
    }

    public RatingView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint(){
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        path =new Path();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Star side length is the inner height minus the 3-pixel top offset used in the rect
        // below. For example, height 40 with 5 px top and bottom padding gives 27.
        int wh=getHeight()-getPaddingTop()-getPaddingBottom()-3;
        for(int j=0;j<5;j++){
            if(j<grade){
                paint.setStyle(Paint.Style.FILL);
            }else{
                paint.setStyle(Paint.Style.STROKE);
            }

            Rect rect = new Rect(getPaddingLeft(),3+getPaddingTop() , wh+getPaddingLeft(), 3+wh+getPaddingTop());
            // R is half the side by integer division (27 gives 13). The inner radius r =
            // R·sin18°/sin36° is about 0.526·R (about 6.8 for R = 13), which places inner vertices
            // where the star's edges cross.
            float R = rect.width()/2;
            // outer radius R, inner radius r of a five-pointed star
            float r = (float)(R*Math.sin(Math.toRadians(18))/Math.sin(Math.toRadians(36)));
            // Ten vertices in polar form (cos, sin): outer radius at 0°, 72°, 144°… alternating
            // with inner radius at 36°, 108°, 180°….
            float[][] yd = new float[][]{
                    {(float) (R*Math.cos(Math.toRadians(0))),(float) (R*Math.sin(Math.toRadians(0)))},
                    {(float) (r*Math.cos(Math.toRadians(0+36))),(float) (r*Math.sin(Math.toRadians(0+36)))},
                    {(float) (R*Math.cos(Math.toRadians(72))),(float) (R*Math.sin(Math.toRadians(72)))},
                    {(float) (r*Math.cos(Math.toRadians(72+36))),(float) (r*Math.sin(Math.toRadians(72+36)))},
                    {(float) (R*Math.cos(Math.toRadians(72*2))),(float) (R*Math.sin(Math.toRadians(72*2)))},
                    {(float) (r*Math.cos(Math.toRadians(72*2+36))),(float) (r*Math.sin(Math.toRadians(72*2+36)))},
                    {(float) (R*Math.cos(Math.toRadians(72*3))),(float) (R*Math.sin(Math.toRadians(72*3)))},
                    {(float) (r*Math.cos(Math.toRadians(72*3+36))),(float) (r*Math.sin(Math.toRadians(72*3+36)))},
                    {(float) (R*Math.cos(Math.toRadians(72*4))),(float) (R*Math.sin(Math.toRadians(72*4)))},
                    {(float) (r*Math.cos(Math.toRadians(72*4+36))),(float) (r*Math.sin(Math.toRadians(72*4+36)))},
            };
            // Swapping the pair and subtracting the cosine from centerY rotates the star so the
            // first outer point is straight up, since screen y grows downward.
            path.moveTo(yd[0][1]+rect.centerX(), rect.centerY()-yd[0][0]);
            for (int i = 1; i < yd.length; i++) {
                path.lineTo(yd[i][1]+rect.centerX(), rect.centerY()-yd[i][0]);
            }
            path.close();
            // The gradient runs from the bottom-left corner toward x = (left+right)·2/3 at mid
            // height and is clamped beyond those points.
            LinearGradient grad = new LinearGradient(rect.left, rect.bottom, (rect.right +rect.left)*2/3, rect.centerY(), startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(grad);
            canvas.drawPath(path,paint);
            // Advances by the star size plus twice the left padding, so the left padding also sets
            // the gap between stars. restore undoes all five shifts.
            canvas.translate(wh+getPaddingLeft()*2,0);
        }
        canvas.restore();
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }
}
