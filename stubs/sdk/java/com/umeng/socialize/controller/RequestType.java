// Stand-in for the Umeng social (share) SDK.
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}
