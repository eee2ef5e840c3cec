/*
 * Shows the login form inside an overlay screen and acts as the view for two collaborators: the
 * shared login component, which owns the LOGIN, IN_PROGRESS and FORGOT_PASSWORD steps, and
 * fragmentPresenter, which toggles toolbars, logos, titles and customer-support views through the
 * LoginView methods. The activity must implement LoginHost, which is cast in onAttach and released
 * in onDetach. onViewCreated wires the action bar, registers this fragment as the component's
 * listener, attaches every step to the root view, attaches the presenter and then starts the
 * component. Step changes come back through updateLoginState and go to fragmentPresenter. onDetach
 * undoes the wiring: it clears all three steps and drops the listener and the presenter.
 */
package com.lanvonex.mobile.components.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.OnFocusChange;
import butterknife.Optional;

import com.einsundeinstv.player.R;
import com.lanvonex.core.component.channel.ChannelPresenter;
import com.lanvonex.core.component.login.LoginComponent;
import com.lanvonex.core.component.login.LoginState;
import com.lanvonex.core.epg.EpgPresenter;
import com.lanvonex.core.tracking.Tracking;

import injection.FragmentComponent;

import app.ui.BaseFragment;

import scroll.ScrollHelper;

import app.strings.StringProvider;

public class LoginFragment extends BaseFragment
        implements LoginView, LoginComponent.Listener {

    static final String TAG = LoginFragment.class.getSimpleName();

    /**
     * Read from the tablet_ui boolean resource when views are bound; the outside-click handler on
     * fullOverlayView is only installed when this is true.
     */
    @BindBool(R.bool.tablet_ui)
    boolean isTablet;

    /**
     * Contract the attaching activity must fulfil; onAttach casts the context to it without a
     * check, so any other activity fails there with a ClassCastException.
     */
    public interface LoginHost extends FragmentHost {

        void onForgotPassword();

        void loadUrl(@NonNull String url);

    }

    /**
     * These collaborators are never assigned in this class; onViewCreated, onDetach and resetState
     * use them, so they must be set before the view is created.
     */
    ChannelPresenter channelPresenter;
    EpgPresenter epgPresenter;

    LoginComponentPresenter loginComponent;
    /**
     * Null before onAttach and after onDetach; callers copy it to a local and null-check it before
     * use.
     */
    private LoginHost host;

    @BindView(R.id.overlay_toolbar)
    Toolbar toolbar;

    @BindView(R.id.overlay_toolbar_logo_view)
    View loginToolbarLogoView;

    @BindView(R.id.fullscreen_transparent_overlay)
    View fullOverlayView;

    @BindView(R.id.login_state_title)
    TextView loginTitleTextView;

    @BindView(R.id.login_confirmation_icon)
    View confirmationIcon;

    @BindView(R.id.login_header_logo)
    View loginHeaderLogoView;

    @BindView(R.id.login_forgot_password)
    TextView forgotPasswordTextView;

    @BindView(R.id.forgot_password_cancel)
    @Nullable
    View forgotPasswordCancelButton;

    @BindView(R.id.til_forgot_password)
    View forgotPasswordEmailView;

    @BindView(R.id.forgot_password_customer_support)
    TextView forgotPasswordCustomerSupportView;

    @BindView(R.id.overlay_container_view)
    View overlayContainerView;

    @BindView(R.id.login_scrollview)
    ScrollView loginScrollView;

    /**
     * Taken from the "signupUrl" argument; null when the factory was given no URL.
     */
    private String signupUrl;

    LoginFragmentPresenter fragmentPresenter;

    /**
     * Only used to decide whether signupUrl is acceptable in isSignupUrlInvalid.
     */
    StringProvider textValidator;
    /**
     * Cached in onViewCreated; until then setHomeAsUpEnabled does nothing.
     */
    private ActionBar actionBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_overlay_login_container;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its requestCode, and the login component picks out
        // the ones it started.
        loginComponent.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (LoginHost) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation, so signupUrl read in onCreate survives
        // it.
        setRetainInstance(true);
        // Without this the fragment would not receive onOptionsItemSelected for the toolbar's up
        // arrow.
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        if (arguments != null) {
            signupUrl = arguments.getString("signupUrl");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root from the base class is the overlay container; the login form is inflated into
        // its include_container, and the root is returned so toolbar and overlay views stay part
        // of the fragment's view.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root == null) {
            return null;
        }

        ViewGroup parent = root.findViewById(R.id.include_container);
        inflater.inflate(R.layout.fragment_login, parent, true);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
        // clear any state from the login component
        loginComponent.clearStep(LoginState.Step.LOGIN);
        loginComponent.clearStep(LoginState.Step.IN_PROGRESS);
        loginComponent.clearStep(LoginState.Step.FORGOT_PASSWORD);
        loginComponent.setListener(null);
        fragmentPresenter.detach();
    }

    @OnFocusChange({R.id.login_email})
    @Optional
    void onEmailFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            fragmentPresenter.onInputFocused();
        }
    }

    @OnFocusChange({R.id.login_password})
    @Optional
    void onPasswordFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            fragmentPresenter.onInputFocused();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow first hides the keyboard of whichever view has focus, then lets the
        // component consume it as a step back; only if it does not is the activity's back run.
        // Returning true marks the item as handled in both cases.
        if (item.getItemId() == android.R.id.home) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (!loginComponent.isBackHandled()) {
                getActivity().onBackPressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The toolbar becomes the support action bar only when it exists, so getSupportActionBar
        // below may still return an earlier or null bar.
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);

            styleToolbar();
        }

        actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // The standard back arrow is tinted with nuance90 using SRC_ATOP, which keeps its
            // shape and replaces its colour.
            Drawable upArrow = ContextCompat.getDrawable(getActivity(), R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(ContextCompat.getColor(getActivity(), R.color.nuance90), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
        }

        // The listener is registered before any step is attached or the component started, so
        // state updates from those calls reach updateLoginState.
        loginComponent.setListener(this);

        loginComponent.attachView(LoginState.Step.LOGIN, view);
        loginComponent.attachView(LoginState.Step.IN_PROGRESS, view);
        loginComponent.attachView(LoginState.Step.FORGOT_PASSWORD, view);
        fragmentPresenter.attach(this);

        // The root must be focusable and hold focus to receive key events; Back is consumed only
        // when the component handles it, otherwise it falls through to the activity.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return loginComponent.isBackHandled();
                }
                return false;
            }
        });

        // A missing state or one left in IN_PROGRESS is put back to LOGIN, while a saved
        // FORGOT_PASSWORD step is kept.
        LoginState state = loginComponent.getLoginState();
        if (state == null || LoginState.Step.IN_PROGRESS.equals(state.getStep())) {
            loginComponent.setStep(LoginState.Step.LOGIN, false);
        }
        // The presenter is told the view is ready before the component starts, so its first
        // updates find the presenter set up.
        fragmentPresenter.onViewReady();
        loginComponent.start();

        forgotPasswordCustomerSupportView.setOnClickListener(view1 -> onForgotPasswordClick(view1));

        // On tablets a tap on the transparent overlay goes to host.onForgotPassword, but only
        // while a host is attached and the current state reports canSubmit.
        if (isTablet && fullOverlayView != null) {
            fullOverlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View view) {
                    LoginHost host = LoginFragment.this.host;
                    if (host == null) {
                        return;
                    }

                    LoginState state = loginComponent.getLoginState();
                    if (state == null || !state.canSubmit()) {
                        return;
                    }

                    host.onForgotPassword();
                }
            });
        }
    }

    /** The activity's Back, wherever the focus is, leaves the forgot-password step for the form first. */
    @Override
    public boolean isBackHandled() {
        return loginComponent.isBackHandled();
    }

    /**
     * Used as the click handler of the customer-support view; the decision is left to the
     * presenter.
     */
    private void onForgotPasswordClick(View view) {
        fragmentPresenter.onForgotPasswordClicked();
    }

    /**
     * Applies the login background color, padding and flat elevation to the toolbar.
     */
    private void styleToolbar() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.nuance10));
        toolbar.setPadding((int) getResources().getDimension(R.dimen.login_toolbar_padding), 0, 0, 0);
        // setElevation exists only from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
    }

    /**
     * The show, hide and styling methods below null-check their view, so a call for a view the
     * layout lacks, or after unbinding, does nothing.
     */
    @Override
    public void showConfirmationIcon() {
        if (confirmationIcon != null) {
            confirmationIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideConfirmationIcon() {
        if (confirmationIcon != null) {
            confirmationIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setToolbarNormalColor() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.nuance10));
        }
    }

    @Override
    public void showCustomerSupport() {
        if (forgotPasswordCustomerSupportView != null) {
            forgotPasswordCustomerSupportView.setVisibility(View.VISIBLE);
            // LinkMovementMethod makes links in the support text clickable.
            forgotPasswordCustomerSupportView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void loadSignupUrl() {
        LoginHost host = this.host;
        if (host != null) {
            // signupUrl may be null here; the host receives it unchanged.
            host.loadUrl(signupUrl);
        }
    }

    @Override
    public boolean isSignupUrlInvalid() {
        // Validity is whatever textValidator decides; a null signupUrl is passed to it as it is.
        return !textValidator.isValid(signupUrl);
    }

    @Override
    public void resetLoginScroll() {
        if (loginScrollView != null) {
            ScrollHelper.resetScroll(loginScrollView);
        }
    }

    @Override
    public void hideCustomerSupport() {
        if (forgotPasswordCustomerSupportView != null) {
            forgotPasswordCustomerSupportView.setVisibility(View.GONE);
        }
    }

    @Override
    public void underlineForgotPassword() {
        if (forgotPasswordTextView != null) {
            // OR-ing the flag keeps the other paint flags and makes repeated calls harmless.
            forgotPasswordTextView.setPaintFlags(forgotPasswordTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public void setLoginTitle(String title) {
        if (loginTitleTextView != null) {
            loginTitleTextView.setText(title);
        }
    }

    @Override
    public void hideForgotPasswordEmail() {
        if (forgotPasswordEmailView != null) {
            forgotPasswordEmailView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showForgotPasswordEmail() {
        if (forgotPasswordEmailView != null) {
            forgotPasswordEmailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideToolbarLogo() {
        if (loginToolbarLogoView != null) {
            loginToolbarLogoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToolbarLogo() {
        if (loginToolbarLogoView != null) {
            loginToolbarLogoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setToolbarHighlightColor() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.nuance30));
        }
    }

    @Override
    public void hideLoginHeaderLogo() {
        if (loginHeaderLogoView != null) {
            loginHeaderLogoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoginHeaderLogo() {
        if (loginHeaderLogoView != null) {
            loginHeaderLogoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Tracking.TrackingObject getTrackingObject() {
        return Tracking.Screen.LOGIN;
    }

    @Override
    public void updateLoginState(LoginState.Step currentStep, boolean cleared) {
        // Called by the login component on step changes; both values go to fragmentPresenter
        // unchanged.
        fragmentPresenter.updateState(currentStep, cleared);
    }

    @Override
    public void setHomeAsUpEnabled(boolean isEnabled) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isEnabled);
        }
    }

    @Override
    public void resetState() {
        // Channel and EPG data are reset even when no host is attached; only closing the screen
        // depends on the host.
        channelPresenter.reset();
        epgPresenter.reset();
        LoginHost host = this.host;
        if (host != null) {
            host.close();
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void onStepChanged(int newStep) {
        // noop
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void hideOverlay() {
        if (overlayContainerView != null) {
            overlayContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOverlay() {
        if (overlayContainerView != null) {
            overlayContainerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keys are written only for non-null values, so a missing signup URL reads back as null in
     * onCreate; "signupUrl" must match the key read there.
     */
    public static class LoginFragmentFactory {

        public LoginFragment create(@Nullable String startStep, @Nullable String signupUrl) {
            Bundle args = new Bundle();

            if (startStep != null) {
                args.putString("start_screen", startStep);
            }

            if (signupUrl != null) {
                args.putString("signupUrl", signupUrl);
            }

            LoginFragment fragment = new LoginFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
