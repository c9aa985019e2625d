/*
 * Shows and hides the soft keyboard through one cached InputMethodManager. The first getInstance
 * call takes that service from the activity held by ActivityControllerManager, so a current
 * activity must be set before then. Later calls reuse the same service.
 */
package com.brivodex.health.watertracker.waterreminder.managers;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputManager {

    private static InputManager inputManager;

    private InputMethodManager inputMethodManager;

    public static InputManager getInstance() {
        if (inputManager == null) {
            inputManager = new InputManager();
            inputManager.inputMethodManager = (InputMethodManager) ActivityControllerManager.getInstance().getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputManager;
    }


    public void showKeyboard() {
        // SHOW_FORCED toggles the keyboard, so calling this while it is already shown hides it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    public void hideKeyboard(EditText editText) {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
