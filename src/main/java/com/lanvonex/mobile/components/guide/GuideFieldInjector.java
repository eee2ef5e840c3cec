/*
 * Static helpers set GuideFragment's clock and presenter fields directly. GuideFragment.onCreate
 * calls presenter, so that field must be filled before then.
 */
package com.lanvonex.mobile.components.guide;

import com.lanvonex.android.coremodule.util.AndroidOsProvider;

public final class GuideFieldInjector
{

    public static void injectClock(GuideFragment instance, AndroidOsProvider clock){

        instance.clock = clock;
    }

    public static void injectPresenter(GuideFragment instance, GuidePresenter presenter){

        instance.presenter = presenter;
    }
}
