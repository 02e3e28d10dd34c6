/*
 * Asks the input method manager whether any view currently holds input.
 */
package com.mibelix.tools;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class InputTools
{
    public static boolean isOpen(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The no-argument isActive() checks all views, not one given view.
        return imm.isActive();//若返回true，则表示输入法打开

    }

    public static void closeInput(Context context) {


    }
}
