/*
 * Holds one named setting with its current value, an option count and an optional list of keys it
 * depends on. Preferences subclasses some entries and overrides setValue to add side effects.
 */
package com.cylatra.settings;

class Preference<T> {
    private int count;
    private StringList dependencies;
    private String key;
    private T value;

    Preference(String key, T value, int count) {
        this.key = key;
        this.value = value;
        this.count = count;
    }

    public StringList getDependencies() {
        return dependencies;
    }

    public String getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }

    public T getValue() {
        return value;
    }
    
    /**
     * Replaces any earlier dependency list and returns this for chaining. Until it is called,
     * getDependencies returns null.
     */
    protected Preference<T> dependsOn(String... strings) {
    	dependencies = new StringList(strings);
		return this;
	}

    public void setCount(int count) {
        this.count = count;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
