// Stand-in for the Firebase Realtime Database client's DatabaseReference: a path in the tree that
// FirebaseDatabase reads from its JSON file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.util.Scanner;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Answers once on the main looper with the value at this path, read from the file at that
     * moment, or with an error when the file cannot be read or parsed. Later edits of the file are
     * not watched.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String file = System.getProperty("firebase.database.file", "stubs/firebase-database.json");
                Object node;
                try (Scanner scanner = new Scanner(new File(file), "UTF-8")) {
                    node = new JSONObject(scanner.useDelimiter("\\A").next());
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError("Cannot read " + file + ": " + e));
                    return;
                }
                for (String key : path.split("/")) {
                    if (!key.isEmpty()) {
                        node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                    }
                }
                listener.onDataChange(new DataSnapshot(node == JSONObject.NULL ? null : node));
            }
        });
        return listener;
    }
}
