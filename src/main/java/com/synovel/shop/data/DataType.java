/*
 * Kinds of data DataManager refreshes. Each value keys both its in-flight set and the events it
 * posts.
 */
package com.synovel.shop.data;

public enum DataType {
	
	ShopInfo,
	AgentInfo,
	MoneyStats,
	ShopQrcode,
	PermissionUserInfo;
	
}
