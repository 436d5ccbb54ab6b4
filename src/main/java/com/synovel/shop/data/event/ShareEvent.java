/*
 * Event that bundles a share link, thumbnail link, title and message, stored as passed with no
 * checks.
 */
package com.synovel.shop.data.event;

public class ShareEvent {
    public String url;
    public String thumbnailUrl;
    public String title;
    public String message;

    public ShareEvent(String url, String thumbnailUrl, String title, String message) {
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.title = title;
        this.message = message;
    }
}
