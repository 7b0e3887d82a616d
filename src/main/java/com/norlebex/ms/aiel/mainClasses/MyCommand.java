package com.norlebex.ms.aiel.mainClasses;

import android.content.Context;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Collects requests and hands them all to the app's request queue when executed.
 */
public class MyCommand {
    private final Context context;
    private final ArrayList<Request<?>> requests = new ArrayList<>();

    public MyCommand(Context context) {
        this.context = context;
    }

    public void add(Request<?> request) {
        requests.add(request);
    }

    public void execute() {
        for (Request<?> request : requests) {
            MySingleton.getInstance(context).addToRequestQueue(request);
        }
        requests.clear();
    }
}
