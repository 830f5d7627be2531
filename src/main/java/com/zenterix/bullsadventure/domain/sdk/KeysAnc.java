package com.zenterix.bullsadventure.domain.sdk;

/**
 * Keys handed to the SDKs. FB_ID, FB_TOKEN and ONE_SIGNAL_KEY are settings: placeholders that a
 * release fills in with its own ids. USER_ID starts empty; MenuViewModel.initUUID sets it.
 */
public enum KeysAnc {
  FB_ID("FACEBOOK_APP_ID"),
  FB_TOKEN("FACEBOOK_CLIENT_TOKEN"),
  ONE_SIGNAL_KEY("ONESIGNAL_APP_ID"),
  USER_ID("");

  private String value;

  KeysAnc(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
