/*
 * Connects GuideFragment's annotated fields to views in its layout. It also routes the date
 * spinner's selections to spinnerItemSelected. unbind nulls the fields and removes the selection
 * listener.
 */
package com.lanvonex.mobile.components.guide;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.einsundeinstv.player.R;
import com.lanvonex.mobile.views.GuideWebView;

import butterknife.internal.Utils;

public class GuideFragment_ViewBinding implements Unbinder {
    private GuideFragment target;
    private View spinnerView;

    public GuideFragment_ViewBinding(final GuideFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the dateSpinner field and its selection method, which is why the
        // error text names both.
        view = Utils.findRequiredView(source, R.id.fragment_guide_date_spinner, "field 'dateSpinner' and method 'spinnerItemSelected'");
        // castView throws if the view found under this id is not a Spinner.
        target.dateSpinner = Utils.castView(view, R.id.fragment_guide_date_spinner, "field 'dateSpinner'", Spinner.class);
        // The view is kept separately because unbind nulls dateSpinner before it removes the
        // listener.
        spinnerView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the spinner and the selected position p2 are passed on, and the clicked
                // view and row id are dropped.
                target.spinnerItemSelected(Utils.castParam(p0, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class), p2);
            }

            // A cleared selection is ignored, so the guide keeps whatever date it last loaded.
            @Override
            public void onNothingSelected(AdapterView<?> p0) {

            }
        });
        // findRequiredViewAsType combines the lookup and the type check in one call.
        target.webView = Utils.findRequiredViewAsType(source, R.id.fragment_guide_webview, "field 'webView'", GuideWebView.class);
        target.guideContainerView = Utils.findRequiredView(source, R.id.fragment_guide_container, "field 'guideContainerView'");
        target.progress = Utils.findRequiredViewAsType(source, R.id.fragment_guide_progress, "field 'progress'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GuideFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateSpinner = null;
        target.webView = null;
        target.guideContainerView = null;
        target.progress = null;

        ((AdapterView<?>) spinnerView).setOnItemSelectedListener(null);
        spinnerView = null;
    }
}
