/*
 * Builds MenuViewModel instances from six dependencies: a Context, the package's own
 * SharedPreferences class, CreateLinkUseCase, InternetConnection, Phone and OneSignal. The
 * constructor or create stores one provider per dependency, and get() resolves all six and passes
 * them to newInstance, which calls the MenuViewModel constructor. No instance is cached, so every
 * get() yields a new view model. Registration of MenuViewModel as a ViewModel happens in
 * MenuViewModel_HiltModules.
 */
package com.zenterix.bullsadventure.domain.sdk;

import android.content.Context;

import com.zenterix.bullsadventure.data.local.Phone;
import com.zenterix.bullsadventure.data.local.SharedPreferences;
import com.zenterix.bullsadventure.data.remote.InternetConnection;
import com.zenterix.bullsadventure.data.remote.OneSignal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  private final Provider<Context> contextProvider;

  /**
   * Provides the local SharedPreferences class from data.local, not Android's, which reaches the
   * view model as its pref argument.
   */
  private final Provider<SharedPreferences> prefProvider;

  /**
   * Resolving this provider yields a CreateLinkUseCase that needs its own Context, Referrer and
   * Facebook.
   */
  private final Provider<CreateLinkUseCase> createLinkUseCaseProvider;

  private final Provider<InternetConnection> internetConnectionProvider;

  private final Provider<Phone> phoneProvider;

  private final Provider<OneSignal> oneSignalProvider;

  public MenuViewModel_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> prefProvider,
      Provider<CreateLinkUseCase> createLinkUseCaseProvider,
      Provider<InternetConnection> internetConnectionProvider, Provider<Phone> phoneProvider,
      Provider<OneSignal> oneSignalProvider) {
    this.contextProvider = contextProvider;
    this.prefProvider = prefProvider;
    this.createLinkUseCaseProvider = createLinkUseCaseProvider;
    this.internetConnectionProvider = internetConnectionProvider;
    this.phoneProvider = phoneProvider;
    this.oneSignalProvider = oneSignalProvider;
  }

  @Override
  public MenuViewModel get() {
    // All six providers are resolved on every call, in constructor order, so a provider that
    // throws prevents the view model from being built and leaves the later providers unresolved.
    return newInstance(contextProvider.get(), prefProvider.get(), createLinkUseCaseProvider.get(), internetConnectionProvider.get(), phoneProvider.get(), oneSignalProvider.get());
  }

  public static MenuViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> prefProvider,
      Provider<CreateLinkUseCase> createLinkUseCaseProvider,
      Provider<InternetConnection> internetConnectionProvider, Provider<Phone> phoneProvider,
      Provider<OneSignal> oneSignalProvider) {
    // The same six providers in the same order as the constructor, which stores them without
    // resolving any.
    return new MenuViewModel_Factory(contextProvider, prefProvider, createLinkUseCaseProvider, internetConnectionProvider, phoneProvider, oneSignalProvider);
  }

  /**
   * The parameter order here must match the MenuViewModel constructor.
   */
  public static MenuViewModel newInstance(Context context, SharedPreferences pref,
      CreateLinkUseCase createLinkUseCase, InternetConnection internetConnection, Phone phone,
      OneSignal oneSignal) {
    return new MenuViewModel(context, pref, createLinkUseCase, internetConnection, phone, oneSignal);
  }
}
