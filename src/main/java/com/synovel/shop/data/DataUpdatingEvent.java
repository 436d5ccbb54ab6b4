/*
 * Posted when an update starts, and again if one is requested while already running.
 */
package com.synovel.shop.data;

public class DataUpdatingEvent extends DataEvent {
    public DataUpdatingEvent(DataType dataType) {
        super(dataType);
    }
}
