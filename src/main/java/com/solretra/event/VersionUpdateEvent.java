/*
 * Plain event object that carries one version string.
 */
package com.solretra.event;

public class VersionUpdateEvent {
    public String version;

    public VersionUpdateEvent(String version) {
        this.version = version;
    }
}
