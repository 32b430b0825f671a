/*
 * Exposes one method to WebView JavaScript; it logs each message passed in at error level.
 */
package com.evrozo.ftjt.test.util;

import android.util.Log;
import android.webkit.JavascriptInterface;

//定义JS需要调用的方法
//被JS调用的方法必须加入@JavascriptInterface注解
public class AndroidtoJs extends Object {

    @JavascriptInterface
    public void showQuestion(final String msg) {

        Log.e("==JS==",msg);

    }

}
