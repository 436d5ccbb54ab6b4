/*
 * Posted when a DataManager update ends. On success, reason is null. On failure, reason holds the
 * error text or the failing JSON.
 */
package com.synovel.shop.data;

public class DataUpdateFinishedEvent extends DataEvent {
    public final boolean succeed;
    public final String reason;
    public DataUpdateFinishedEvent(DataType dataType, boolean succeed, String reason) {
        super(dataType);
        this.succeed = succeed;
        this.reason = reason;
    }
}
