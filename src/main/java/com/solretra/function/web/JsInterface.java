/*
 * Holds two public int fields, getClass and toString, both set to zero.
 */
package com.solretra.function.web;

public class JsInterface {

    @SuppressWarnings("unused")
    public int getClass = 0;


    @SuppressWarnings("unused")
    public int toString = 0;

}
