/*
 * Base for EventDispatcher events that name the DataType they concern.
 */
package com.synovel.shop.data;

public class DataEvent {
	
	public final DataType dataType;
	
	public DataEvent(DataType dataType) {
		this.dataType = dataType;
	}
	
}
