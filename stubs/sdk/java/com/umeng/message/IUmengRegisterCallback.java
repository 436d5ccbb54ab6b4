// Stand-in for the Umeng push SDK: told the device's registration id after PushAgent.enable.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
