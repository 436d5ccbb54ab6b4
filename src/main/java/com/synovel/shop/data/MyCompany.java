/*
 * Declares MyCompany, an empty class with no fields or methods.
 */
package com.synovel.shop.data;

public class MyCompany {
}
