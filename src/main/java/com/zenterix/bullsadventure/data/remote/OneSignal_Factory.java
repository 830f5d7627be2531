/*
 * Produces OneSignal objects for injection; get() reads a Context from the stored provider and
 * forwards it to newInstance, which calls the OneSignal constructor.
 */
package com.zenterix.bullsadventure.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OneSignal_Factory implements Factory<OneSignal> {
  /**
   * Kept as a provider rather than a Context, so resolution waits until get() runs.
   */
  private final Provider<Context> contextProvider;

  public OneSignal_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OneSignal get() {
    return newInstance(contextProvider.get());
  }

  public static OneSignal_Factory create(Provider<Context> contextProvider) {
    return new OneSignal_Factory(contextProvider);
  }

  public static OneSignal newInstance(Context context) {
    return new OneSignal(context);
  }
}
