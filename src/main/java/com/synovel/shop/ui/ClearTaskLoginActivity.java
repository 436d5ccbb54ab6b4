/*
 * Declares a distinct activity class that inherits all of its behavior from LoginActivity.
 */
package com.synovel.shop.ui;

public class ClearTaskLoginActivity extends LoginActivity {}
