package com.alreria.healthtalk.adapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wheel adapter backed either by an array of strings or by a list of maps
 * whose "name" entry is shown (shortened to {@code maxNameLength} characters).
 */
public class ArrayWheelAdapter implements WheelAdapter {

	/**
	 * Either an Object[] of strings or an ArrayList of maps; any other type makes getItem return
	 * null.
	 */
	private Object items;
	/**
	 * Reported as-is by getItemsCount, independent of the real size of items.
	 */
	private int count;

	private int maxNameLength = 5;
    
    /**
     * Constructor
     * @param items the items
     * @param length the items count
     */
    public ArrayWheelAdapter(Object items, int length) {
    	this.items = items;
        this.count = length;
    }

	@Override
	public String getItem(int index) {
		if (items instanceof Object[]) {
			Object[] temp = (Object[]) items;
			// Indexes wrap modulo the array length, so index 7 on a 5-element array returns
			// element 2.
			return (String) temp[index % temp.length]; 
		} else if (items instanceof ArrayList) {
			
			ArrayList<HashMap<String, Object>> temp = (ArrayList<HashMap<String, Object>>) items;
			if (temp.size() == 0) {
				return "";
			}
			
			// Wraps modulo list size; a map without a "name" entry gives null here and the length
			// check then throws.
			String string = (String) temp.get(index % temp.size()).get("name");
			if (string.length() > maxNameLength) {
				// With maxNameLength 5, "abcdefgh" becomes "abcde...".
				string = string.substring(0, maxNameLength) + "...";
			}
			
			return string;
		}
		
		return null;
	}

	@Override
	public int getItemsCount() {
		return count;
	}

	@Override
	public int getMaximumLength() {
		return -1;
	}
}
