// Stand-in for the Umeng social (share) SDK: what UMSocialService.setShareMedia accepts.
package com.umeng.socialize.media;

public interface UMediaObject {
}
