package com.zenterix.bullsadventure.presentation.activity;

public interface MenuActivity_GeneratedInjector {
  /**
   * Fills the injected members of the given MenuActivity instance.
   */
  void injectMenuActivity(MenuActivity menuActivity);
}
