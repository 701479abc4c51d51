/*
 * Wraps a list of entries that each hold only a name string.
 */
package com.nordevel.entity;

import java.util.List;

public class HotSearchEnt {
    public List<HotSearch> data;

    public class HotSearch {
        public String name;
    }
}
