/*
 * Collects a view tree's descendants that have IDs by walking it breadth-first, with a queue that
 * holds only ViewGroups.
 */
package com.zenbefen.android.factory.cache;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewUtil {

	/**
	 * 广度优先遍历，收集所有设置了ID的子孙视图
	 */
	public static List<View> getChildViewWithId(View v) {
		List<View> newList = new ArrayList<View>();
		// A null or non-group argument yields an empty list, never null. The root itself is never
		// added, only its descendants.
		if (null != v && v instanceof ViewGroup) {
	        ViewGroup viewRoot = (ViewGroup) v;  
	        LinkedList<ViewGroup> queue = new LinkedList<ViewGroup>();  
	        queue.add(viewRoot);  
	        while (!queue.isEmpty()) {  
	            ViewGroup vg = queue.removeFirst();    
	            for (int i = 0; i < vg.getChildCount(); i++) {  
	            	View children = vg.getChildAt(i); 
	                if (children instanceof ViewGroup) {    
	                	queue.addLast((ViewGroup) vg.getChildAt(i));
	                }  
	                // -1 is View.NO_ID. A group with an ID is both added and queued, so for root >
	                // A(group, id) > B(id) the result is [A, B], ordered by depth and then by
	                // child index.
	                if (children.getId() != -1) {
	                	newList.add(children);
	                }
	            }  
	        } 
		}
		return newList;
	}
}
