// Stand-in for the Umeng push SDK: a pushed message; custom holds its JSON payload.
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    @Override
    public String toString() {
        return "UMessage{" + custom + "}";
    }
}
