// Stand-in for the Firebase core SDK's FirebaseApp: there is no Firebase project to connect to,
// so initialising only hands back the one default app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        return DEFAULT;
    }
}
