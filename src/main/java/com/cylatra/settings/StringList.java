/*
 * Wraps the given strings in an ArrayList. getItems returns that same list, so changes made
 * through it show here.
 */
package com.cylatra.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringList {
    private List<String> items = new ArrayList<String>();

    public StringList(String... strings) {
        this(0, strings);
    }

    public List<String> getItems() {
        return items;
    }

    public StringList(int mode, String... strings) {
        Collections.addAll(items, strings);
    }
}
