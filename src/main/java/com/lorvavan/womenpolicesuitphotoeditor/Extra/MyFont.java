/*
 * Sets one font from the app's assets on every TextView in a view tree, and goes into child
 * ViewGroups by recursion, so Buttons and EditTexts, which are TextViews, get it too. The Typeface
 * is loaded on the first call and kept in the enum constant, so later screens reuse it.
 */
package com.lorvavan.womenpolicesuitphotoeditor.Extra;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fonts shipped in assets, set on every text view of a screen.
 */
public enum MyFont {
    CUSTOM_FONT("fonts/custom_font.ttf");

    private final String path;
    private Typeface typeface;

    MyFont(String path) {
        this.path = path;
    }

    public void applyAllView(Context context, ViewGroup group) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                applyAllView(context, (ViewGroup) child);
            }
        }
    }
}
