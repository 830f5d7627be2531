/*
 * Builds Phone objects for dependency injection: get() asks the stored Context provider for a
 * Context and passes it to newInstance, which calls the Phone constructor.
 */
package com.zenterix.bullsadventure.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Phone_Factory implements Factory<Phone> {
  private final Provider<Context> contextProvider;

  public Phone_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Phone get() {
    // Each call constructs a new Phone; no instance is cached here.
    return newInstance(contextProvider.get());
  }

  public static Phone_Factory create(Provider<Context> contextProvider) {
    return new Phone_Factory(contextProvider);
  }

  public static Phone newInstance(Context context) {
    return new Phone(context);
  }
}
