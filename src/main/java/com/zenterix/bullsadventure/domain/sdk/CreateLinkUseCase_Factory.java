/*
 * Assembles CreateLinkUseCase from three dependencies: a Context, a Referrer and a Facebook
 * object. The providers are stored at construction, and get() resolves each one and hands the
 * results to newInstance, which calls the constructor. The factory itself holds no other state, so
 * it can be called repeatedly, producing a new use case each time.
 */
package com.zenterix.bullsadventure.domain.sdk;

import android.content.Context;

import com.zenterix.bullsadventure.data.remote.Facebook;
import com.zenterix.bullsadventure.data.remote.Referrer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateLinkUseCase_Factory implements Factory<CreateLinkUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<Referrer> referrerProvider;

  private final Provider<Facebook> facebookProvider;

  public CreateLinkUseCase_Factory(Provider<Context> contextProvider,
      Provider<Referrer> referrerProvider, Provider<Facebook> facebookProvider) {
    this.contextProvider = contextProvider;
    this.referrerProvider = referrerProvider;
    this.facebookProvider = facebookProvider;
  }

  @Override
  public CreateLinkUseCase get() {
    // Providers are resolved left to right, Context first, matching the constructor's parameter
    // order; a provider that throws stops construction before the later ones run.
    return newInstance(contextProvider.get(), referrerProvider.get(), facebookProvider.get());
  }

  public static CreateLinkUseCase_Factory create(Provider<Context> contextProvider,
      Provider<Referrer> referrerProvider, Provider<Facebook> facebookProvider) {
    return new CreateLinkUseCase_Factory(contextProvider, referrerProvider, facebookProvider);
  }

  /**
   * Arguments pass through unchanged and in the same order to the constructor.
   */
  public static CreateLinkUseCase newInstance(Context context, Referrer referrer,
      Facebook facebook) {
    return new CreateLinkUseCase(context, referrer, facebook);
  }
}
