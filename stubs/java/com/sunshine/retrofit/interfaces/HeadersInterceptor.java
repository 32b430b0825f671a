/* Stand-in for the com.sunshine.retrofit HTTP helper (not served): sees the headers of each request. */
package com.sunshine.retrofit.interfaces;

import java.util.Map;

public interface HeadersInterceptor {
    Map checkHeaders(Map headers);
}
