/*
 * Contract for one named string value, read through its two getters.
 */
package com.ixnotix.httpmodule.http;

public interface NameValuePair {
    String getName();

    String getValue();
}
