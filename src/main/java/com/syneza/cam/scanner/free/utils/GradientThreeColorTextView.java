/*
 * TextView that paints its text with a three-color linear gradient, with stops at 0, 0.5 and 1.
 * The colors and the direction come from styled attributes, and defaults apply when an attribute
 * is absent. The gradient shader is rebuilt in onLayout only when the layout has changed. As a
 * result, the setters just store values, and a new color takes effect only at the next changed
 * layout.
 */
package com.syneza.cam.scanner.free.utils;

import app.core.AttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientThreeColorTextView extends AppCompatTextView {
    public int centerColor;
    public int endColor;
    public int startColor;
    public boolean vertical;

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public GradientThreeColorTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The defaults are 0xFF0000FF for start and center and 0xFF00FF00 for end, all fully
        // opaque.
        this.startColor = -16776961;
        this.centerColor = -16776961;
        this.endColor = -16711936;
        // Layer type 2 is View.LAYER_TYPE_HARDWARE. onLayout later switches it to software.
        setLayerType(2, null);
        if (attributeSet != null) {
            // Attribute indices are 2 for vertical, 1 for start, 0 for center and 3 for end.
            // recycle() must follow once the values are read, because the TypedArray may be
            // reused.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, AttrIds.attrsTabs);
            this.vertical = obtainStyledAttributes.getBoolean(2, false);
            this.startColor = obtainStyledAttributes.getColor(1, this.startColor);
            this.centerColor = obtainStyledAttributes.getColor(0, this.centerColor);
            this.endColor = obtainStyledAttributes.getColor(3, this.endColor);
            obtainStyledAttributes.recycle();
        }
    }

    @Override // androidx.appcompat.widget.AppCompatTextView, android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // When the layout has not changed, the existing shader stays in place.
        if (changed) {
            float measureText = getPaint().measureText(getText().toString());
            // -129 equals ~0x80, which clears Paint.SUBPIXEL_TEXT_FLAG and leaves all other flags
            // as they are.
            setPaintFlags(getPaintFlags() & (-129));
            // Layer type 1 is View.LAYER_TYPE_SOFTWARE, which replaces the hardware layer set in
            // the constructor.
            setLayerType(1, null);
            // With vertical true, the gradient runs from (0,0) to (text width, line height). For
            // 200 px of text and a 50 px line, that is (0,0) to (200,50). With vertical false, it
            // runs from (0,0) to (0,50), so the center color falls at y=25. CLAMP paints anything
            // past the end point in the end color.
            LinearGradient linearGradient = this.vertical ? new LinearGradient(0.0f, 0.0f, measureText, getLineHeight(), new int[]{this.startColor, this.centerColor, this.endColor}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP) : new LinearGradient(0.0f, 0.0f, 0.0f, getLineHeight(), new int[]{this.startColor, this.centerColor, this.endColor}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);

            getPaint().setShader(linearGradient);
        }
    }
}
