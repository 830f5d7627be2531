/*
 * Builds Facebook objects on demand: get() fetches a Context from the provider given to the
 * constructor or to create, then delegates to newInstance.
 */
package com.zenterix.bullsadventure.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Facebook_Factory implements Factory<Facebook> {
  private final Provider<Context> contextProvider;

  public Facebook_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Facebook get() {
    // The Context is fetched again on every call rather than held, so the provider decides its
    // lifetime.
    return newInstance(contextProvider.get());
  }

  public static Facebook_Factory create(Provider<Context> contextProvider) {
    return new Facebook_Factory(contextProvider);
  }

  public static Facebook newInstance(Context context) {
    return new Facebook(context);
  }
}
