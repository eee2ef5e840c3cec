/*
 * Navigation drawer fragment. On attach it takes its NavigationListener from the host and injects
 * itself through the host's ActivityComponent. Building the view removes the optional item when
 * its toggle is off and routes item clicks to the listener. Between onStart and onStop it follows
 * two streams, session status and recording count, both delivered on the main thread, and each
 * emission recomputes which drawer items are visible. recordingCount is shared state: the
 * recording stream writes it and updateSessionMenu reads it. The presenter is attached in
 * onViewCreated and detached in onDetach; it loads the avatar and calls back setAvatarUri.
 */
package ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.navigation.NavigationView;
import com.lanvonex.core.component.recording.RecordingDataStore;
import com.lanvonex.mobile.models.DrawerItem;
import com.lanvonex.zsessionmanager.internal.repository.SessionStatus;
import com.lanvonex.zsessionmanager.model.EvsaNoInfo;

import app.common.Logger;
import app.core.ids.ActivityComponent;
import app.core.ids.AppPrefs;
import app.core.ids.ExtendedAppConfig;
import app.core.ids.LayoutIds;
import app.core.ids.Placeholders;
import app.core.ids.ViewIds;
import app.featureflags.FeatureFlag;
import app.featureflags.FeatureFlagProvider;
import app.util.NavigationConfig;
import evsano.EvsaNoManager;
import io.reactivex.disposables.Disposable;
import rxschedulers.RxSchedulers;
import sessionconfig.SessionProvider;

public class NavigationDrawerFragment extends Fragment implements AvatarListener {
    private static final String TAG = "n";

    NavigationConfig navigationConfig;
    AppPrefs appSettings;
    SessionProvider sessionProvider;
    ExtendedAppConfig featureToggles;
    /**
     * Despite the name, this is a FeatureFlagProvider and is used here only for isEnabled checks.
     */
    FeatureFlagProvider imageCache;
    RecordingDataStore recordingManager;
    EvsaNoManager evsaNoManager;

    NavigationDrawerPresenter presenter;

    private NavigationListener listener;
    private SimpleDraweeView avatarView;
    private NavigationView navigationView;
    private Disposable recordingSubscription;
    /**
     * The latest count from the recording stream; it stays 0 until the first emission, so the
     * empty-recordings item can show before any count arrives.
     */
    private int recordingCount = 0;

    public static NavigationDrawerFragment newInstance() {
        return new NavigationDrawerFragment();
    }

    /**
     * Whatever DrawerItem.find returns for the id goes to the listener. Returning true tells
     * NavigationView to show the tapped item as selected.
     */
    private boolean handleDrawerItemClick(MenuItem item) {
        DrawerItem drawerItem = DrawerItem.find(item.getItemId());

        if (listener != null) {
            listener.onDrawerItemSelected(drawerItem);
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both NavigationListener and ActivityComponent, or these casts
        // throw ClassCastException. Injection here sets featureToggles before onCreateView reads
        // it.
        listener = (NavigationListener) context;
        ((ActivityComponent) context).getComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(LayoutIds.fragment_navigation_drawer, container, false);

        navigationView = rootView.findViewById(ViewIds.navigation_view);
        Menu menu = navigationView.getMenu();

        // Removal is permanent for this view, unlike setVisible elsewhere; later lookups for this
        // id return null and are ignored.
        removeMenuItemIfHidden(menu, featureToggles.isOptionalNavItemEnabled(), ViewIds.nav_optional_item);

        navigationView.setNavigationItemSelectedListener(this::handleDrawerItemClick);
        // The header at index 0 holds the avatar image.
        View headerLayout = navigationView.getHeaderView(0);
        avatarView = headerLayout.findViewById(ViewIds.avatar_image);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // The presenter is released when the fragment detaches, not when its view is destroyed.
        presenter.detach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The current session is applied right away so the menu is correct before either stream
        // emits.
        applySessionInfo(evsaNoManager.getSessionInfo());

        sessionSubscription = evsaNoManager.observeSessionStatus()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::onSessionInfoChanged, NavigationDrawerFragment::onSessionError);

        recordingSubscription = recordingManager.observeRecordingCount().subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::onRecordingCountChanged, NavigationDrawerFragment::onRecordingError);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (sessionSubscription != null) {
            sessionSubscription.dispose();
        }

        // No null check is needed here because onStart assigns this subscription every time before
        // onStop can run.
        recordingSubscription.dispose();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attach(this);
    }

    @Nullable
    private Disposable sessionSubscription;

    /**
     * Any status other than SessionActive counts as no session (null), which hides the
     * empty-recordings item.
     */
    private void onSessionInfoChanged(SessionStatus sessionStatus) throws Exception {
        EvsaNoInfo sessionInfo = null;
        if (sessionStatus instanceof SessionStatus.SessionActive) {
            sessionInfo = ((SessionStatus.SessionActive) sessionStatus).getSession();
        }
        applySessionInfo(sessionInfo);
    }

    private static void onSessionError(Throwable t) throws Exception {
        Logger.error(TAG, "Something went wrong", t);
    }

    /**
     * Stores the count, then refreshes only the session-dependent items, using the session info
     * read synchronously from the manager.
     */
    private void onRecordingCountChanged(Integer recordingCount) throws Exception {
        this.recordingCount = recordingCount;

        EvsaNoInfo sessionInfo = evsaNoManager.getSessionInfo();
        updateSessionMenu(navigationView.getMenu(), sessionInfo);
    }

    private static void onRecordingError(Throwable t) throws Exception {
        Logger.error(TAG, "Something went wrong", t);
    }

    private void applySessionInfo(EvsaNoInfo sessionInfo) {
        updateMenuVisibility(sessionInfo);
    }

    /**
     * Example: when the optional nav toggle is false, nav_optional_item is removed from the menu.
     */
    private void removeMenuItemIfHidden(Menu menu, boolean condition, @IdRes int menuItemId) {
        if (!condition) {
            menu.removeItem(menuItemId);
        }
    }

    /**
     * Ids not in the menu, such as removed items, are skipped.
     */
    private void setMenuItemVisibility(Menu menu, @IdRes int menuItemId, boolean visible) {
        MenuItem menuItem = menu.findItem(menuItemId);

        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    /**
     * Highlights and VOD visibility follow their feature flags and are re-evaluated on every
     * session change. The avatar is loaded only once the avatar view exists.
     */
    private void updateMenuVisibility(EvsaNoInfo sessionInfo) {
        Menu menu = navigationView.getMenu();

        setMenuItemVisibility(menu, ViewIds.nav_highlights, imageCache.isEnabled(FeatureFlag.HighlightsPage.INSTANCE, false));
        setMenuItemVisibility(menu, ViewIds.nav_vod, imageCache.isEnabled(FeatureFlag.VodPage.INSTANCE, false));
        updateSessionMenu(menu, sessionInfo);

        if (avatarView == null) {
            return;
        }

        presenter.loadAvatar(Placeholders.avatar);
    }

    /**
     * Example: a logged-in session with no login required and recordingCount 0 shows the empty
     * item; a count of 3 or a null session hides it. The recordings item depends only on its
     * feature flag.
     */
    private void updateSessionMenu(Menu menu, EvsaNoInfo sessionInfo) {
        boolean isLoginRequired = sessionInfo != null && sessionInfo.isLoginRequired();
        boolean loggedIn = sessionInfo != null && sessionInfo.isLoggedIn();

        setMenuItemVisibility(menu, ViewIds.nav_recordings_empty, !isLoginRequired && loggedIn && recordingCount == 0);
        setMenuItemVisibility(menu, ViewIds.nav_recordings, imageCache.isEnabled(FeatureFlag.RecordingsPage.INSTANCE, false));
    }

    @Override
    public void setAvatarUri(@NonNull Uri uri) {
        avatarView.setImageURI(uri);
    }

    /**
     * A null item is ignored. Otherwise the menu item whose id equals item.id is checked, and a
     * missing one is skipped.
     */
    public void selectDrawerItem(DrawerItem item) {
        if (item == null) {
            return;
        }

        Menu menu = navigationView.getMenu();
        MenuItem menuItem = menu.findItem(item.id);
        if (menuItem != null) {
            menuItem.setChecked(true);
        }
    }

    /**
     * Implemented by the host activity, which gets the DrawerItem.find result for each tapped
     * item.
     */
    public interface NavigationListener {
        void onDrawerItemSelected(DrawerItem drawerItem);
    }
}
