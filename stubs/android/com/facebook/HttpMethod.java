// Stand-in for the Facebook SDK (sign-in service, not served here).
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
