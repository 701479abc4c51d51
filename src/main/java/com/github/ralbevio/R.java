package com.github.ralbevio;

public final class R
{
  public static final class attr
  {
    public static final int init_lazy_item_offset = 2130772105;
  }
  
  public static final class styleable
  {
    public static final int[] LazyViewPager = { 2130772105 };
    public static final int LazyViewPager_init_lazy_item_offset = 0;
  }
}
