/*
 * Keeps one process-wide stack of activities. Callers push each activity they open with
 * addActivity and take it out again with removeActivity.
 */
package com.calsalio.growuplog.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, oldest first.
 */
public class AppUtil {

    private static final AppUtil appManager = new AppUtil();
    private final Stack<Activity> activities = new Stack<>();

    public static AppUtil getAppManager() {
        return appManager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Stack.remove drops the first entry equal to the activity. An activity that was never
        // added leaves the stack as it was.
        activities.remove(activity);
    }
}
