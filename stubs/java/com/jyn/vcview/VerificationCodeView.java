/* Stand-in for com.jyn.vcview (a code-entry widget, no served android.support build): a small working view. */
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Four one-digit boxes; typing moves on to the next box, and once all are filled the listener gets the code. */
public class VerificationCodeView extends LinearLayout {
    /**
     * The box count is fixed at four and attrs is only passed on, whereas the library reads the
     * number of boxes and their styling from its XML attributes.
     */
    private static final int NUMBER = 4;
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < NUMBER; i++) {
            final EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        codeTyped(indexOfChild(box));
                    }
                }
            });
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void codeTyped(int index) {
        if (index + 1 < NUMBER) {
            getChildAt(index + 1).requestFocus();
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < NUMBER; i++) {
            code.append(((EditText) getChildAt(i)).getText());
        }
        if (code.length() == NUMBER && onCodeFinishListener != null) {
            onCodeFinishListener.onComplete(code.toString());
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.onCodeFinishListener = listener;
    }

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }
}
