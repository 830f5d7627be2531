/*
 * Builds a Referrer on each get() call by resolving the held Context provider and passing the
 * result to newInstance.
 */
package com.zenterix.bullsadventure.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Referrer_Factory implements Factory<Referrer> {
  private final Provider<Context> contextProvider;

  public Referrer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Referrer get() {
    // No caching, so two calls yield two distinct Referrer objects.
    return newInstance(contextProvider.get());
  }

  public static Referrer_Factory create(Provider<Context> contextProvider) {
    return new Referrer_Factory(contextProvider);
  }

  public static Referrer newInstance(Context context) {
    return new Referrer(context);
  }
}
