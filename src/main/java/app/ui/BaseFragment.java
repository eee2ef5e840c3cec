/*
 * Gives the app's fragments a shared lifecycle. On attach it injects them from the host activity's
 * component, and when the view is created it inflates an optional layout and binds its views. On
 * start it registers an optional local broadcast receiver and starts an optional ViewContract
 * presenter. On stop and view destruction it undoes these steps in reverse order. Subclasses take
 * part only by overriding the hooks that return null, 0 or nothing by default.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.ids.ActivityComponent;
import butterknife.ButterKnife;
import com.lanvonex.core.tracking.Tracking;

import injection.FragmentComponent;
import mvp.BasePresenter;

/**
 * Base of the app's screens: injected from the host activity's component when attached, and
 * inflated from the layout a subclass names.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement ActivityComponent, or the cast throws
        // ClassCastException. The activity's component is injected before any parent screen's
        // component.
        injectComponent(((ActivityComponent) context).getComponent());
        injectFromParent();
    }

    protected void injectComponent(@NonNull FragmentComponent component) {
    }

    /** A screen inside another screen is injected from its parent's component here; none by default. */
    protected void injectFromParent() {
    }

    @LayoutRes
    protected int getLayoutResId() {
        // Zero means no layout, and onCreateView then falls back to the Fragment default.
        return 0;
    }

    protected void bindViews(View rootView) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getLayoutResId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // Views are handed to bindViews before the view is returned, so a subclass can look them
        // up ahead of onViewCreated and the Butterknife binding there.
        bindViews(rootView);
        return rootView;
    }

    /** What the screen reports to the trackers; none by default. */
    @Nullable
    public Tracking.TrackingObject getTrackingObject() {
        return null;
    }

    /** The title the screen names for the toolbar; none by default. */
    @Nullable
    public String getScreenTitle() {
        return null;
    }

    /** True when the screen took the back press itself (its own history); by default it does not. */
    public boolean isBackHandled() {
        return false;
    }

    /** The screen's presenter, where it has one. */
    @Nullable
    protected BasePresenter<?> getPresenter() {
        return null;
    }

    /** Screens with Butterknife bindings are bound once their whole view is there. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    /** Shows the fragment in the container of this screen's view, under the tag. */
    protected void replaceFragment(int containerId, @NonNull Fragment fragment, @Nullable String tag) {
        // Uses the child fragment manager, so the container must lie in this fragment's own view.
        // The commit runs the change later, not at once, and throws if the state has already been
        // saved.
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commit();
    }

    @Nullable
    private BroadcastReceiver updateReceiver;

    @Nullable
    private base.ViewContract viewContract;

    /** The presenter that follows this screen's start and stop, where it has one. */
    @Nullable
    protected base.ViewContract createPresenter() {
        return null;
    }

    /** The app's broadcasts the screen hears while it is started; none by default. */
    @Nullable
    protected IntentFilter createIntentFilter() {
        return null;
    }

    @Nullable
    protected BroadcastReceiver createUpdateReceiver() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is made and registered on every start, and only when a filter is given.
        // onStop unregisters it and forgets it.
        IntentFilter filter = createIntentFilter();
        if (filter != null) {
            updateReceiver = createUpdateReceiver();
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, filter);
        }
        // The presenter is made on the first start only and kept across later stops and starts of
        // this instance.
        if (viewContract == null) {
            viewContract = createPresenter();
        }
        if (viewContract != null) {
            viewContract.onStart();
        }
    }

    @Override
    public void onStop() {
        // The presenter is stopped before the receiver is unregistered and before the superclass
        // stops, the reverse of onStart's order.
        if (viewContract != null) {
            viewContract.onStop();
        }
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver);
            // Clearing the field keeps a later stop from unregistering the same receiver twice.
            updateReceiver = null;
        }
        super.onStop();
    }

    /** The screen's presenter lets go of the view when it is destroyed. */
    @Override
    public void onDestroyView() {
        // This presenter is separate from the one createPresenter makes. Only this one is detached
        // here, and before the superclass tears down the view.
        BasePresenter<?> presenter = getPresenter();
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroyView();
    }

}
