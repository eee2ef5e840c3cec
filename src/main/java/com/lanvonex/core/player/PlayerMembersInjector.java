/*
 * Field-injection helpers for BasePlayerFragment: each static method writes one dependency
 * straight into a field of the given fragment, so the fragment must already exist and those fields
 * must be reachable from this package. The assignment, not the method name, shows which field is
 * filled, e.g. setSettings stores a DialogHelper in alertDialogProvider. A later call simply
 * overwrites the field.
 */
package com.lanvonex.core.player;

import app.core.ids.ExtendedAppConfig;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.service.retrofit.WatchManager;
import com.lanvonex.core.views.WatchPresenter;
import uiutil.MessageDisplayer;
import app.pin.PinInputStateHolder;
import app.util.ProgramFilter;
import app.dialog.DialogHelper;

public final class PlayerMembersInjector {
  /**
   * Nothing here enforces an order of calls, and each field keeps whatever value it held until its
   * setter runs.
   */
  public static void setSettings(BasePlayerFragment instance, DialogHelper alertDialogProvider) {
    instance.alertDialogProvider = alertDialogProvider;
  }

  public static void setEpgRepository(BasePlayerFragment instance, EpgRepository epgRepository) {
    instance.epgRepository = epgRepository;
  }

  public static void setDisplay(
      BasePlayerFragment instance, PinInputStateHolder pinInputStateProvider) {
    instance.pinInputStateProvider = pinInputStateProvider;
  }

  public static void setPlaybackListener(
      BasePlayerFragment instance, PlayerHostPresenter playerHostPresenter) {
    instance.playerHostPresenter = playerHostPresenter;
  }

  public static void setViewCallbacks(BasePlayerFragment instance, WatchPresenter playerViewPresenter) {
    instance.playerViewPresenter = playerViewPresenter;
  }

  public static void setTimeProvider(BasePlayerFragment instance, ProgramFilter programInfoHelper) {
    instance.programInfoHelper = programInfoHelper;
  }

  public static void setNetworkMonitor(
      BasePlayerFragment instance, MessageDisplayer snackBarProvider) {
    instance.snackBarProvider = snackBarProvider;
  }

  /**
   * Stores an ExtendedAppConfig in the fragment's variant field.
   */
  public static void setPlayerEventListener(BasePlayerFragment instance, ExtendedAppConfig variant) {
    instance.variant = variant;
  }

  public static void setServiceClient(BasePlayerFragment instance, WatchManager watchManager) {
    instance.watchManager = watchManager;
  }

  public static void setQualityController(BasePlayerFragment instance, LanvonexPlayerControl lanvonexPlayerControl) {
    // Sets playerControl; no null check, so a null argument is stored as is.
    instance.playerControl = lanvonexPlayerControl;
  }
}
