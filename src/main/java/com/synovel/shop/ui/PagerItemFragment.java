/*
 * Declares one method that receives a pager-visibility flag.
 */
package com.synovel.shop.ui;

public interface PagerItemFragment    {

	void setVisibleInPager(boolean  isVisibleToUser);
}
