package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app entry point, which no registry here serves: it only keeps the
 * application context it was set up with.
 */
public final class FirebaseApp {
  public static Context context;

  private FirebaseApp() {
  }

  /**
   * Unlike Firebase, this returns nothing and creates no app instance.
   */
  public static void initializeApp(Context context) {
    FirebaseApp.context = context.getApplicationContext();
  }
}
