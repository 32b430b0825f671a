/* Stand-in for the com.sunshine.retrofit HTTP helper (not served): sees the params of each request. */
package com.sunshine.retrofit.interfaces;

import java.util.Map;

public interface ParamsInterceptor {
    Map checkParams(Map params);
}
