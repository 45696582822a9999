/*
 * A first-level drawer entry that starts the activity class it was built with when clicked,
 * copying String and Integer parameters into the intent as extras.
 */
package com.sellatro.android.actividades.drawer.menuitems;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class ActivityOpenerMenuItem extends FirstLevelMenuItem {

    Class activityClass;

    public ActivityOpenerMenuItem(String title, Integer iconId, Class activityClass) {
        super(title, iconId);
        this.activityClass = activityClass;
    }

    @Override
    public void onClick(Context actualContext, Map<String, Object> parameters) {
        Intent intent = new Intent(actualContext, activityClass);
        // parameters must not be null. Values of any other type are skipped, so {"a": "x", "b": 2,
        // "c": 1.5} yields only the extras a and b.
        for(String key : parameters.keySet()) {
            Object obj = parameters.get(key);
            if(obj instanceof String) {
                intent.putExtra(key, (String) obj);
            } else if(obj instanceof Integer) {
                intent.putExtra(key, (Integer) obj);
            }
        }
        actualContext.startActivity(intent);
    }
}
