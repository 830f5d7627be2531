/*
 * Supplies instances of the package's own SharedPreferences class, not the Android interface, by
 * pulling a Context from the stored provider in get() and handing it to newInstance.
 */
package com.zenterix.bullsadventure.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferences_Factory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public SharedPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static SharedPreferences_Factory create(Provider<Context> contextProvider) {
    return new SharedPreferences_Factory(contextProvider);
  }

  public static SharedPreferences newInstance(Context context) {
    // Returns a new object on every call, and can be used without a factory when a Context is
    // already at hand.
    return new SharedPreferences(context);
  }
}
