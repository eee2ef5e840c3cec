/*
 * Static helpers write dependencies straight into fields of an existing DetailsActivity, with no
 * checks. Each method sets a field whose name differs from its own: injectTimer, for example,
 * fills resultReporter.
 */
package com.lanvonex.mobile.components.detail;

import com.lanvonex.android.coremodule.util.AndroidOsProvider;

import app.network.NetworkStatus;

public final class DetailsActivityInjector
{

    public static void injectTimer(DetailsActivity instance, AndroidOsProvider androidOsProvider)
    {

        instance.resultReporter = androidOsProvider;
    }

    public static void injectAnalytics(DetailsActivity instance, NetworkStatus analytics)
    {

        instance.trackingReporter = analytics;
    }

    public static void injectSettings(DetailsActivity instance, DetailsFragmentFactory factory)
    {

        instance.detailsFragmentFactory = factory;
    }
}
