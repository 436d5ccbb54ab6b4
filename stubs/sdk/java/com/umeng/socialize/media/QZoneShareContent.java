// Stand-in for the Umeng social (share) SDK.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
