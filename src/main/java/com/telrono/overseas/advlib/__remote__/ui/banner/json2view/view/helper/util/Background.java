package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a rounded-rectangle background: Background.build().radius(r).color(c).createBackground().
 * A corner set on its own (topLeftRadius...) replaces the common radius for the corners.
 */
public class Background {

    public static Build build() {
        return new Build();
    }

    public static class Build {
        public float radius;
        public float topLeftRadius = -1;
        public float topRightRadius = -1;
        public float bottomLeftRadius = -1;
        public float bottomRightRadius = -1;
        public int color = Color.TRANSPARENT;
        public int strokeColor = Color.TRANSPARENT;
        public int strokeWidth;

        public Build radius(float radius) {
            this.radius = radius;
            return this;
        }

        public Build topLeftRadius(float radius) {
            this.topLeftRadius = radius;
            return this;
        }

        public Build topRightRadius(float radius) {
            this.topRightRadius = radius;
            return this;
        }

        public Build bottomLeftRadius(float radius) {
            this.bottomLeftRadius = radius;
            return this;
        }

        public Build bottomRightRadius(float radius) {
            this.bottomRightRadius = radius;
            return this;
        }

        public Build color(int color) {
            this.color = color;
            return this;
        }

        public Build strokeColor(int color) {
            this.strokeColor = color;
            return this;
        }

        public Build strokeWidth(float width) {
            this.strokeWidth = (int) width;
            return this;
        }

        public GradientDrawable createBackground() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(color);
            if (topLeftRadius >= 0 || topRightRadius >= 0 || bottomLeftRadius >= 0 || bottomRightRadius >= 0) {
                float tl = corner(topLeftRadius);
                float tr = corner(topRightRadius);
                float br = corner(bottomRightRadius);
                float bl = corner(bottomLeftRadius);
                drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
            } else {
                drawable.setCornerRadius(radius);
            }
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeColor);
            }
            return drawable;
        }

        /**
         * A corner given on its own, else 0 (only the named corners are rounded).
         */
        public float corner(float value) {
            return value >= 0 ? value : 0;
        }
    }
}
