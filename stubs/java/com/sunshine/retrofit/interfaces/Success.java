/* Stand-in for the com.sunshine.retrofit HTTP helper (not served): callback with the reply body. */
package com.sunshine.retrofit.interfaces;

public interface Success {
    void Success(String model);
}
