// Stand-in for the Firebase Realtime Database client's DataSnapshot: the value found at a path of
// the stand-in store (a String, number, Boolean or org.json JSONObject), or null when absent.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : valueType.cast(value);
    }
}
