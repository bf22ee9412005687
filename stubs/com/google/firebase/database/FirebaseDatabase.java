/*
 * Stand-in for the Firebase Realtime Database Android client (com.google.firebase:firebase-database),
 * which no registry reachable here serves, and whose server cannot be reached. One instance keeps
 * the written tree in memory, for this process only.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;

    /** The whole tree; every access holds this instance's lock. */
    final Map<String, Object> root = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        // Needs no initialized FirebaseApp here; the real client throws without one.
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }
}
