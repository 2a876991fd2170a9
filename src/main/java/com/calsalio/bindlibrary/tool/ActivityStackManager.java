/*
 * Shared record of the open bind screens: screens are pushed and removed as they open and close,
 * and finishAll finishes every one still listed.
 */
package com.calsalio.bindlibrary.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The open bind screens, so that a finished bind can close them all.
 */
public class ActivityStackManager {

    private static final ActivityStackManager instance = new ActivityStackManager();
    private final Stack<Activity> stack = new Stack<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        stack.push(activity);
    }

    public void pop(Activity activity) {
        // Removes the activity wherever it sits, not only at the top; an activity that is not
        // listed is ignored.
        stack.remove(activity);
    }

    public void finishAll() {
        // Iterates a copy, so a screen that removes itself while finishing cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(stack)) {
            activity.finish();
        }
    }
}
