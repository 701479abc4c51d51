/*
 * Orders models by their first-character string: "@" comes before every other key, "#" comes after
 * them, and all other keys follow String.compareTo.
 */
package com.nordevel.components.pinyinList;

import com.nordevel.models.BrandModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BrandModel> {

	@Override
	public int compare(BrandModel o1, BrandModel o2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		
		if(o1.getFirst_char().equals(o2.getFirst_char())){
			return 0 ;
		}
		// These checks run only when the keys differ, so "@" on the left or "#" on the right
		// always sorts the left item first.
		if(o1.getFirst_char().equals("@")||o2.getFirst_char().equals("#")){
			return -1 ;
			}else 
		if(o1.getFirst_char().equals("#")||o2.getFirst_char().equals("@")){
		return 1 ;
		}else{
			// For example, "A" against "C" gives -2, so the "A" item sorts first.
			return o1.getFirst_char().compareTo(o2.getFirst_char());
		}
		 
	}
}
