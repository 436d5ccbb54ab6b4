/*
 * Declares one mapping from a URL string to a customized URL string.
 */
package com.solretra.protocol;

public interface UrlCustomizer {

    String customizeUrl(String url);

}
