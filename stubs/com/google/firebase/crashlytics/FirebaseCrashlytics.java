package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics, which no registry here serves. It sends nothing; recorded
 * throwables are kept in order so that a run or a test can read them back.
 */
public final class FirebaseCrashlytics {
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  public final List<Throwable> recorded = new ArrayList<>();
  public boolean collectionEnabled;

  private FirebaseCrashlytics() {
  }

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void setCrashlyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }

  /**
   * A null throwable is added here, whereas Crashlytics ignores it; nothing is uploaded.
   */
  public synchronized void recordException(Throwable throwable) {
    recorded.add(throwable);
  }
}
