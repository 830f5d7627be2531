/*
 * Creates InternetConnection instances from a Context: create or the constructor stores the
 * Context provider, and each get() resolves it and calls newInstance, which runs the
 * InternetConnection constructor.
 */
package com.zenterix.bullsadventure.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternetConnection_Factory implements Factory<InternetConnection> {
  private final Provider<Context> contextProvider;

  public InternetConnection_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InternetConnection get() {
    return newInstance(contextProvider.get());
  }

  public static InternetConnection_Factory create(Provider<Context> contextProvider) {
    return new InternetConnection_Factory(contextProvider);
  }

  /**
   * Usable directly when a Context is already available, bypassing the provider.
   */
  public static InternetConnection newInstance(Context context) {
    return new InternetConnection(context);
  }
}
