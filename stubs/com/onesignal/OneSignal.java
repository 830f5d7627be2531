package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OneSignal push SDK, which no registry here serves. It sends nothing; it keeps
 * what the app hands it so that a run or a test can read it back.
 */
public final class OneSignal {
  public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

  public static Context context;
  public static String appId;
  public static LOG_LEVEL logLevel;
  public static LOG_LEVEL visualLogLevel;
  public static String externalUserId;
  public static final Map<String, Object> triggers = new HashMap<>();

  private OneSignal() {
  }

  /**
   * Only the application context is kept; unlike OneSignal, no SDK work starts here.
   */
  public static void initWithContext(Context context) {
    OneSignal.context = context.getApplicationContext();
  }

  public static void setAppId(String appId) {
    OneSignal.appId = appId;
  }

  public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
    OneSignal.logLevel = logLevel;
    OneSignal.visualLogLevel = visualLogLevel;
  }

  public static void addTriggers(Map<String, Object> triggers) {
    OneSignal.triggers.putAll(triggers);
  }

  /**
   * Only stored; OneSignal would send this id to its servers.
   */
  public static void setExternalUserId(String externalUserId) {
    OneSignal.externalUserId = externalUserId;
  }
}
