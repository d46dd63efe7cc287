/*
 * Keeps a process-wide list of column id strings in one shared static instance, which getInstance
 * returns.
 */
package com.brivetor.stv.live.bean;

import java.util.ArrayList;

public class CategoryManager {
	public ArrayList<String> columnBeanId;
	/**
	 * getInstance returns this field; because it is public and not final, reassigning it changes
	 * what every later getInstance call returns.
	 */
	public static CategoryManager instance = new CategoryManager();
	
	public CategoryManager() {	
		columnBeanId = new ArrayList<String>();
	}
	
	public static CategoryManager getInstance() {
		return instance;
	}

	public ArrayList<String> getColumnBeanId() {
		return columnBeanId;
	}

	/**
	 * Null or empty input is ignored and the current list is kept. For example, passing an empty
	 * list leaves a stored list of three ids untouched. A non-empty list is stored as the caller's
	 * own object, not a copy.
	 */
	public void setColumnBeanId(ArrayList<String> columnBeanId) {
		if (columnBeanId != null && columnBeanId.size() > 0) {
			this.columnBeanId = columnBeanId;
		}
	}
	
}
