/*
 * RecyclerView subclass that adds no behaviour of its own; every constructor ends up in
 * RecyclerView's three-argument constructor.
 */
package com.nordevel.myview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EventRecycleView extends RecyclerView {
  private static final int INVALID_POINTER = -1;
  private int mInitialTouchX;
  private int mInitialTouchY;
  private int mTouchSlop;
  private int mScrollPointerId = INVALID_POINTER;

  public EventRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public EventRecycleView(Context context) {
    // Null attrs go through the two-argument constructor, which adds defStyle 0.
    this(context, null);
  }

  public EventRecycleView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }
}
