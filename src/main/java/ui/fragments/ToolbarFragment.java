/*
 * Base fragment whose layout is a fixed toolbar frame. onCreateView lets BaseFragment inflate that
 * frame, inflates the subclass's getContentLayout into content_container and calls initViews.
 * onViewCreated then sets the toolbar's visibility, close icon, click handler and title. Closing
 * goes through the host's CloseListener, which is taken on attach and cleared on detach.
 */
package ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.R;

import app.core.ids.ExtendedAppConfig;
import app.core.ids.LayoutIds;
import app.core.ids.ViewIds;
import app.ui.BaseFragment;

/**
 * Abstract base implementation for fragments that have a toolbar layout
 */
public abstract class ToolbarFragment extends BaseFragment {

    /**
     * Null until bindViews finds it; setupToolbar does nothing while it is null.
     */
    @Nullable
    private Toolbar toolbar;

    /**
     * Set by ToolbarFragmentInjector and not read anywhere in this class.
     */
    ExtendedAppConfig featureToggles;
    private CloseListener listener;

    private void onCloseRequested() {

    }

    /**
     * The primary button closes the fragment through onDismiss and closeFragment.
     */
    private void onPrimaryButtonClicked(View view) {
        onDismiss();
    }

    private void onSecondaryButtonClicked(View view) {
        onCloseRequested();
    }

    @Override
    protected final int getLayoutResId() {
        // Final, so subclasses cannot swap the frame and supply their own views through
        // getContentLayout instead.
        return LayoutIds.fragment_toolbar;
    }

    @Override
    protected void bindViews(View rootView) {
        toolbar = rootView.findViewById(ViewIds.toolbar);

        View primaryButton = rootView.findViewById(ViewIds.primary_button);
        View secondaryButton = rootView.findViewById(ViewIds.content_container);

        if (primaryButton != null) {
            primaryButton.setOnClickListener(this::onPrimaryButtonClicked);
        }
        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(this::onSecondaryButtonClicked);
        }
    }

    /**
     * Override this method to return chosen layout resource
     *
     * @return R.layout resource id
     */
    @LayoutRes
    protected abstract int getContentLayout();

    /**
     * A string resource id, passed to Toolbar.setTitle(int).
     */
    public abstract int getToolbarTitle();

    private void onNavigationClicked(View view) {
        closeFragment();
    }

    private void onDismiss() {
        closeFragment();
    }

    private void setupToolbar() {
        if (toolbar == null) {
            return;
        }

        // Visible unless a subclass overrides isNavigationVisible to return false.
        toolbar.setVisibility(isNavigationVisible() ? View.VISIBLE : View.GONE);
        // The close icon comes from the mediarouter library's drawable resources.
        toolbar.setNavigationIcon(R.drawable.ic_dialog_close_dark);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        toolbar.setTitle(getToolbarTitle());
    }

    /**
     * Does nothing once detached, because listener is then null.
     */
    protected void closeFragment() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement CloseListener, or this cast throws ClassCastException.
        listener = (CloseListener) context;
    }

    /**
     * Whether the toolbar is shown.
     *
     * @return {@code true} to show the toolbar, {@code false} to hide it
     */
    protected boolean isNavigationVisible() {
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If BaseFragment returns no view, no content is inflated and initViews is not called.
        if (rootView != null) {
            ViewGroup contentContainer = rootView.findViewById(ViewIds.content_container);
            // attachToRoot is true, so the content is added directly to the container.
            inflater.inflate(getContentLayout(), contentContainer, true);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the view, so the toolbar's title and icon are set
        // on the finished hierarchy.
        setupToolbar();
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Looks up the subclass's views once its content is inflated.
     */
    protected void initViews(View view) {
    }
}
