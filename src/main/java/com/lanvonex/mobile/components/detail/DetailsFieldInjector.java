/*
 * Static helpers assign collaborators directly to package-visible fields of a DetailFragment, one
 * field per method, with no null checks or copying. Method and parameter names do not match the
 * fields they fill, so read the body to see what is set.
 */
package com.lanvonex.mobile.components.detail;

import com.lanvonex.core.provider.CustomSnackBarProvider;

import app.core.ids.ExtendedAppConfig;

import app.dialog.DialogHelper;

public final class DetailsFieldInjector
{

    public static void injectDataStore(DetailFragment instance, DialogHelper dataStore){

        instance.alertDialogProvider = dataStore;
    }

    public static void injectSessionProvider(DetailFragment instance, CustomSnackBarProvider sessionProvider){

        instance.customSnackBarProvider = sessionProvider;
    }

    public static void injectTracker(DetailFragment instance, ProgramDetailPresenter programDetailPresenter){

        instance.detailPresenter = programDetailPresenter;
    }

    public static void injectPreferences(DetailFragment instance, uiutil.MessageDisplayer messageDisplayer){

        instance.snackBarProvider = messageDisplayer;
    }

    /**
     * The StringProvider lands in stringProvider, and injectNavigator below puts the
     * ExtendedAppConfig into variant.
     */
    public static void injectClock(DetailFragment instance, app.strings.StringProvider stringProvider){

        instance.stringProvider = stringProvider;
    }

    public static void injectNavigator(DetailFragment instance, ExtendedAppConfig appConfig){

        instance.variant = appConfig;
    }
}
