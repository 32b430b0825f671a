/* Stand-in for the com.sunshine.retrofit HTTP helper (not served): callback for a failed request. */
package com.sunshine.retrofit.interfaces;

public interface Error {
    void Error(Object... values);
}
