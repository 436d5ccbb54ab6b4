/*
 * Limits an EditText to a masked numeric password of at most LENGTH digits, set up in the
 * constructor.
 */
package com.solretra.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry for a six-digit trade password: digits only, masked, at most six.
 */
public class PasswordBox extends EditText {

    public static final int LENGTH = 6;

    public PasswordBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // setFilters replaces any filters from XML, such as android:maxLength, with this single
        // length filter.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
    }
}
