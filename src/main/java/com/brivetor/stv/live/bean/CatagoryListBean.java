/*
 * Holds one category entry as three strings: a column type, an id and a name. toString writes them
 * in quoted form, for example CatagoryListBean{columnType='a', id='1', name='News'}.
 */
package com.brivetor.stv.live.bean;

import java.io.Serializable;

public class CatagoryListBean  implements Serializable{
    public static final long serialVersionUID = 1L;
	public String columnType;
	public String id;
	public String name; 
	public String getColumnType() {
		return columnType;
	}
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	 
	@Override
	public String toString() {
		return "CatagoryListBean{columnType='" + columnType + "', id='" + id
				+ "', name='" + name + "'}";
	}
	 
}
