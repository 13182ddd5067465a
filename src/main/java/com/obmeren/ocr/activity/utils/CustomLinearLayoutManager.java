/*
 * Vertical list layout manager that reports neither axis as scrollable, so a RecyclerView using it
 * will not scroll its items itself.
 */
package com.obmeren.ocr.activity.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public final boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
