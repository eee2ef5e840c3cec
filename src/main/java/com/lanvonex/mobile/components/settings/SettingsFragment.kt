/*
 * Settings screen that binds stored playback, push and tracking preferences to spinners and
 * switches and hands user actions to SettingsPresenter, which calls back through the SettingsView
 * methods at the bottom of the class. The lifecycle sets the data path: views are found in
 * initViews, wired in onViewCreated, settings are loaded from LoginPreferences in onStart, pushed
 * into the widgets in onResume, and read back from the widgets and saved in onStop. Between those
 * points the spinner and switch listeners edit one shared SettingsInfo instance in place. When
 * account management is enabled, a manage-account URL is collected from AccountViewModel while the
 * view is started.
 */
package com.lanvonex.mobile.components.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.braze.enums.NotificationSubscriptionType
import com.lanvonex.account_management.viewmodel.AccountState
import com.lanvonex.account_management.viewmodel.AccountViewModel
import media.Playable
import com.lanvonex.core.component.hub.series.SeriesListener
import com.lanvonex.core.model.Bitrate
import com.lanvonex.core.model.ConsentInfo
import com.lanvonex.core.model.SettingsInfo
import com.lanvonex.core.player.PlayerTrackingListener
import com.lanvonex.core.player.PositionTrackingListener
import com.lanvonex.core.player.TrackingEventListener
import com.lanvonex.core.prefs.LoginPreferences
import com.lanvonex.core.provider.ExoplayerVersionProvider
import app.consent.LoginRepository
import com.lanvonex.core.tracking.BrazeProvider
import com.lanvonex.core.tracking.Tracking.Screen
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.core.tracking.TrackingHelper
import com.lanvonex.mobile.views.SettingsSpinnerView
import com.lanvonex.mobile.views.SettingsSwitchView
import com.lanvonex.tcf.ConsentManager
import app.factory.ViewModelFactoryProvider
import component.ComponentProvider
import consent.ConsentListener
import app.core.ids.AppPrefs
import mvp.BasePresenter
import app.core.ids.ExtendedAppConfig
import app.core.ids.NoOpDevSettings
import com.einsundeinstv.player.R
import injection.FragmentComponent
import ui.fragments.DrawerListener
import environment.ZapiEnvironment as Environment
import json.GsonProvider
import app.common.Logger
import uiutil.MessageDisplayer
import ui.fragments.NavigationDrawerFragment.NavigationListener
import profile.ProfileListener
import app.dialog.DialogHelper
import app.strings.StringProvider
import providers.MessagePresenter as ToastProvider
import sessionmanager.ZSessionManager
import tcf.TcfEnabled
import ui.fragments.ToolbarFragment
import ui.ToolbarListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.EnumSet

/**
 * Acts as the presenter's SettingsView and as a LoginPreferences listener that reloads
 * settingsInfo and refreshes the widgets whenever the stored preferences change.
 */
class SettingsFragment : ToolbarFragment(),
        LoginPreferences.Listener, SettingsView {

    /**
     * The host activity must implement this. onAttach casts the context to it, so an activity that
     * does not implement it fails with ClassCastException at attach time. This class calls only
     * onRequestRefresh, through notifyListener.
     */
    interface Listener : NavigationListener, SeriesListener, Playable, PositionTrackingListener,
        TrackingEventListener, PlayerTrackingListener, ToolbarListener, ProfileListener, DrawerListener, ConsentListener {

        fun onRequestRefresh()
    }

    companion object {
        private val TAG = SettingsFragment::class.java.simpleName

        fun createFragment(): SettingsFragment {
            return SettingsFragment()
        }
    }

    /**
     * These are populated by injectComponent through fragmentComponent.inject(this). Reading any
     * of them before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var appPrefs: AppPrefs
    @Inject
    lateinit var evsaNoManager: ZSessionManager
    @Inject
    lateinit var retrofitService: LoginRepository
    @Inject
    lateinit var trackingHelper: TrackingHelper
    @Inject
    lateinit var settingsPresenter: SettingsPresenter
    @Inject
    lateinit var variant: ExtendedAppConfig
    @Inject
    lateinit var stringProvider: StringProvider
    @Inject
    lateinit var alertDialogProvider: DialogHelper
    @Inject
    lateinit var exoplayerVersionProvider: ExoplayerVersionProvider
    @Inject
    lateinit var brazeProvider: BrazeProvider
    @Inject
    lateinit var toastProvider: ToastProvider
    @Inject
    lateinit var gsonHelper: GsonProvider
    @Inject
    lateinit var tcfManager: ConsentManager
    @Inject
    lateinit var snackBarProvider: MessageDisplayer
    @Inject
    lateinit var tcfEnabled: TcfEnabled

    /**
     * The lookup runs on first access and is unsynchronized, so it must only be touched from the
     * main thread. It throws if the application context is not a ComponentProvider or yields no
     * ViewModelFactoryProvider.
     */
    private val accountManagementComponent by lazy(LazyThreadSafetyMode.NONE) {
        val zApplication = context?.applicationContext as? ComponentProvider
        zApplication?.provideComponent<ViewModelFactoryProvider>(ViewModelFactoryProvider::class) ?:
            throw RuntimeException("Unable to provide AccountManagementComponent")
    }

    /**
     * The viewModels delegate is lazy, so the component lookup above happens only when
     * accountViewModel is first read. That read happens only in handleAccountManagementFlow, when
     * account management is enabled.
     */
    private val accountViewModel: AccountViewModel by viewModels { accountManagementComponent.getViewModelFactory() }

    private lateinit var versionNumberTextView: TextView

    /**
     * This holds the push state as loaded in onStart, and onStop compares it with the final switch
     * state to pick the Braze subscription type. The default of true is overwritten in every
     * onStart before it is read.
     */
    private var wasPushEnabled = true
    private lateinit var listener: Listener
    private lateinit var privacyPolicyTextView: TextView
    private lateinit var privacySettingsTextView: TextView
    private lateinit var consentsLayout: LinearLayout
    private lateinit var dividerAppboyView: View
    private lateinit var headerAppboyView: View
    private lateinit var imprintDivider: View
    private lateinit var imprint: TextView
    private lateinit var wifiBitrateSettingsSpinnerView: SettingsSpinnerView
    private lateinit var mobileBitrateSettingsSpinnerView: SettingsSpinnerView
    private lateinit var googleAnalyticsSettingsSwitchView: SettingsSwitchView
    private lateinit var adjustSettingsSwitchView: SettingsSwitchView
    private lateinit var appboySettingsSwitchView: SettingsSwitchView
    private lateinit var debugSettingsView: View
    private lateinit var videoInfoSwitchView: SettingsSwitchView
    private lateinit var zapiEnvironmentSpinner: Spinner
    private lateinit var zapiEnvironmentView: View
    private lateinit var zrsEnvironmentSpinner: Spinner
    private lateinit var zrsEnvironmentView: View
    private lateinit var pipSettingsLabel: View
    private lateinit var pipSwitch: SettingsSwitchView
    private lateinit var pipDivider: View
    private lateinit var accountEmailView: TextView
    private lateinit var visitSupportView: TextView
    private lateinit var sendFeedbackView: TextView
    private lateinit var inAppMessageContainer: LinearLayout
    private lateinit var inAppMessagingDivider: View
    private lateinit var developerSettingsItem: View
    private lateinit var logoutTextView: TextView
    /**
     * Created in onViewCreated from the activity and gsonHelper rather than injected.
     */
    private lateinit var settingPrefs: LoginPreferences
    /**
     * Loaded in onStart and on each preference change. The listeners mutate this object directly,
     * and it is written back in onStop.
     */
    private lateinit var settingsInfo: SettingsInfo
    /**
     * Stays empty until an AccountState.Url arrives. The manage-account click opens whatever value
     * it holds at that moment.
     */
    private var manageAccountUrl = ""
    /**
     * Enum constants are kept in declaration order. A spinner position is an index into this list,
     * and the adapter labels are built from the same list, so position 0 is always the first
     * constant.
     */
    private val bitrates = EnumSet.allOf(Bitrate::class.java).toList()
    /**
     * Never reset for the fragment's lifetime, so once the first callback has been absorbed, every
     * later selection is tracked.
     */
    private var mobileBitrateSeen = false
    private var wifiBitrateSeen = false
    private lateinit var manageMyAccountView: TextView

    override fun getToolbarTitle(): Int {
        return R.string.settings_title
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_settings
    }

    override fun getTrackingObject(): TrackingObject {
        return Screen.SETTINGS
    }

    override fun getPresenter(): BasePresenter<*> {
        return settingsPresenter
    }

    override fun injectComponent(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * Must run before setupClickListeners and onViewCreated touch these lateinit fields. Any field
     * read before its assignment here throws.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        versionNumberTextView = view.findViewById(R.id.settings_version_number)
        privacyPolicyTextView = view.findViewById(R.id.settings_privacy_policy)
        privacySettingsTextView = view.findViewById(R.id.settings_privacy_settings)
        consentsLayout = view.findViewById(R.id.layout_settings_consents)
        dividerAppboyView = view.findViewById(R.id.settings_appboy_divider)
        headerAppboyView = view.findViewById(R.id.settings_appboy_header)
        imprintDivider = view.findViewById(R.id.settings_imprint_divider)
        imprint = view.findViewById(R.id.settings_imprint)
        wifiBitrateSettingsSpinnerView = view.findViewById(R.id.settings_wifi_bitrate_settingsspinner)
        mobileBitrateSettingsSpinnerView = view.findViewById(R.id.settings_mobile_bitrate_settingsspinner)
        googleAnalyticsSettingsSwitchView = view.findViewById(R.id.settings_google_analytics_settingsswitch)
        adjustSettingsSwitchView = view.findViewById(R.id.settings_adjust_settingsswitch)
        appboySettingsSwitchView = view.findViewById(R.id.settings_appboy_settingsswitch)
        debugSettingsView = view.findViewById(R.id.settings_debug_info)
        videoInfoSwitchView = view.findViewById(R.id.settings_video_info)
        zapiEnvironmentSpinner = view.findViewById(R.id.settings_zapi_environment_spinner)
        zapiEnvironmentView = view.findViewById(R.id.settings_zapi_environment)
        zrsEnvironmentSpinner = view.findViewById(R.id.settings_zrs_environment_spinner)
        zrsEnvironmentView = view.findViewById(R.id.settings_zrs_environment)
        pipSettingsLabel = view.findViewById(R.id.settings_pip_label)
        pipSwitch = view.findViewById(R.id.settings_pip_switch)
        pipDivider = view.findViewById(R.id.pip_divider)
        accountEmailView = view.findViewById(R.id.account_email_view)
        logoutTextView = view.findViewById(R.id.logoutTextView)
        visitSupportView = view.findViewById(R.id.visit_support_view)
        sendFeedbackView = view.findViewById(R.id.send_feedback_view)
        inAppMessageContainer = view.findViewById(R.id.in_app_messaging_container)
        inAppMessagingDivider = view.findViewById(R.id.in_app_messaging_divider)
        developerSettingsItem = view.findViewById(R.id.developer_settings_item)
        manageMyAccountView = view.findViewById(R.id.settings_manage_account_buttonFlow)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement Listener.
        listener = context as Listener
        // Attached here and detached in onDetach, which brackets every presenter call into the
        // SettingsView methods.
        settingsPresenter.attach(this)
    }

    override fun onDetach() {
        super.onDetach()
        settingsPresenter.detach()
    }

    override fun onResume() {
        super.onResume()
        // onStart has already loaded settingsInfo by this point, so the widgets reflect the latest
        // stored settings each time the screen returns to the foreground.
        updateSettingsViews()
    }

    override fun onStart() {
        super.onStart()
        // Must precede updateSettingsViews in onResume and any spinner callback, because both read
        // settingsInfo.
        settingsInfo = settingPrefs.getSettings()
        wasPushEnabled = settingsInfo.arePushNotificationsEnabled()
        // Registered only between onStart and onStop, so preference changes made while the screen
        // is stopped do not reach onLoginPreferencesChanged.
        settingPrefs.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        // The listener is removed before saveSettings below, so a change notification raised by
        // this fragment's own save does not come back into onLoginPreferencesChanged.
        settingPrefs.removeListener(this)
        // The switch state overrides any earlier value, and the branches below read this value.
        settingsInfo.setPushNotificationsEnabled(appboySettingsSwitchView.isChecked)
        if (variant.isBrazeEnabled) {
            // Example trace: loaded false and now on gives OPTED_IN; loaded true and still on
            // gives SUBSCRIBED; now off gives UNSUBSCRIBED whatever the earlier state was. With no
            // current Braze user, the safe call skips the update.
            if (settingsInfo.arePushNotificationsEnabled()) {
                if (!wasPushEnabled) {
                    Logger.d(TAG, "Braze re-enable push notifications")
                    brazeProvider.braze.currentUser?.setPushNotificationSubscriptionType(
                        NotificationSubscriptionType.OPTED_IN
                    )

                } else {
                    Logger.d(TAG, "Braze enable push notifications")
                    brazeProvider.braze.currentUser?.setPushNotificationSubscriptionType(
                        NotificationSubscriptionType.SUBSCRIBED
                    )
                }
            } else {
                Logger.d(TAG, "Braze unregister push notifications")
                brazeProvider.braze.currentUser?.setPushNotificationSubscriptionType(
                    NotificationSubscriptionType.UNSUBSCRIBED
                )
            }
        }

        // These two flags go to AppPrefs rather than SettingsInfo. They are written even when
        // their switches are hidden, in which case they store whatever updateSettingsViews placed
        // in the hidden switch.
        appPrefs.isAdjustEnabled = adjustSettingsSwitchView.isChecked
        appPrefs.setGoogleAnalyticsEnabled(googleAnalyticsSettingsSwitchView.isChecked)
        // Saved last so that the push flag set above is included.
        settingPrefs.saveSettings(settingsInfo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before settingPrefs and the adapters exist. It only registers listeners, including
        // the environment spinner listeners, ahead of the adapters those spinners receive further
        // down.
        setupClickListeners(view)
        // Must exist before onStart reads settingPrefs.getSettings().
        settingPrefs = LoginPreferences(activity, gsonHelper)
        // Labels are added in the same order as bitrates, so each adapter position maps to the
        // constant at that index.
        val spinnerBitratesList = ArrayList<String>()
        for (bitrate in bitrates) {
            spinnerBitratesList.add(resources.getString(bitrate.resIdLabel))
        }
        // A single adapter instance backs both spinners, built with the application context.
        val spinnerAdapter: ArrayAdapter<String> = ArrayAdapter(requireActivity().applicationContext, R.layout.settings_spinner_item, spinnerBitratesList)
        wifiBitrateSettingsSpinnerView.setAdapter(spinnerAdapter)
        mobileBitrateSettingsSpinnerView.setAdapter(spinnerAdapter)
        // The first selection event of each spinner is not tracked
        val wifiListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
                // A callback without an item view is dropped entirely: it neither updates
                // settingsInfo nor consumes the first-event flag.
                if (view == null) {
                    return
                }
                // The value is written to settingsInfo even on the untracked first callback. It
                // reaches storage only in onStop.
                settingsInfo.setWifiBitrate(bitrates[position])
                if (wifiBitrateSeen) {
                    // The label is "high" only for Bitrate.HIGH. Every other constant is reported
                    // as "low".
                    trackingHelper.track(
                        Screen.SETTINGS.wlanBitrate,
                        if (bitrates[position] == Bitrate.HIGH) "high" else "low",
                        null,
                        null,
                        null
                    )
                } else {
                    wifiBitrateSeen = true
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
        val mobileListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
                if (view == null) {
                    return
                }
                // Follows the same scheme as the Wi-Fi listener, but writes the mobile bitrate and
                // tracks it under mobileBitrate.
                settingsInfo.setMobileBitrate(bitrates[position])
                if (mobileBitrateSeen) {
                    trackingHelper.track(
                        Screen.SETTINGS.mobileBitrate,
                        if (bitrates[position] == Bitrate.HIGH) "high" else "low",
                        null,
                        null,
                        null
                    )
                } else {
                    mobileBitrateSeen = true
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        wifiBitrateSettingsSpinnerView.setOnItemSelectedListener(wifiListener)
        mobileBitrateSettingsSpinnerView.setOnItemSelectedListener(mobileListener)
        // Hides the Braze section. onStop still copies the hidden switch's state into
        // settingsInfo.
        if (!variant.isBrazeEnabled) {
            dividerAppboyView.visibility = View.GONE
            headerAppboyView.visibility = View.GONE
            appboySettingsSwitchView.visibility = View.GONE
        }
        // Hidden when analytics is unavailable in this variant or when TCF consent is enabled. The
        // Adjust switch below follows the same rule.
        if (!variant.isGoogleAnalyticsAvailable || tcfEnabled.isEnabled()) {
            googleAnalyticsSettingsSwitchView.visibility = View.GONE
        }
        if (!variant.isAdjustAvailable || tcfEnabled.isEnabled()) {
            adjustSettingsSwitchView.visibility = View.GONE
        }
        // Shown only when the variant supports in-app messaging and the preference is on.
        // Otherwise the layout's default visibility stays in place.
        if (variant.isInAppMessagingAvailable && appPrefs.isInAppMessagingEnabled) {
            inAppMessageContainer.visibility = View.VISIBLE
            inAppMessagingDivider.visibility = View.VISIBLE
        }
        // The imprint row appears only when a URL exists, and openImprint repeats this check.
        if (!stringProvider.isEmpty(variant.imprintUrl)) {
            imprintDivider.visibility = View.VISIBLE
            imprint.visibility = View.VISIBLE
        }
        // Keeps settingsInfo in sync immediately. onStop also copies the switch state, so both
        // paths agree.
        appboySettingsSwitchView.setOnCheckedChangeListener { _, isChecked ->
            settingsInfo.setPushNotificationsEnabled(isChecked)
        }
        privacyPolicyTextView.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(if (stringProvider.isEmpty(variant.privacyPolicyUrl)) evsaNoManager.fallbackUrl else variant.privacyPolicyUrl)
                )
            )
        }
        // The cast assumes the hosting activity is an AppCompatActivity.
        privacySettingsTextView.setOnClickListener { tcfManager.openPrivacySettings(getActivity() as AppCompatActivity, null) }
        // Both environment adapters are built from Environment.values(), so a spinner position
        // equals an enum ordinal. setZapiEnvironment and setZapiEnvironmentSelection rely on this.
        zapiEnvironmentSpinner.setAdapter(ArrayAdapter(requireContext(), R.layout.environment_spinner_item, Environment.values()))
        zrsEnvironmentSpinner.setAdapter(ArrayAdapter(requireContext(), R.layout.environment_spinner_item, Environment.values()))
        videoInfoSwitchView.setOnCheckedChangeListener { _, isChecked -> settingsPresenter.setVideoInfoEnabled(isChecked) }
        logoutTextView.setOnClickListener { settingsPresenter.logout() }
        visitSupportView.setOnClickListener { settingsPresenter.visitSupport() }
        sendFeedbackView.setOnClickListener { settingsPresenter.sendFeedback() }
        inAppMessageContainer.setOnClickListener { settingsPresenter.openInAppMessage() }
        // Called only after every view and listener is wired, so presenter callbacks made from
        // here find initialized views.
        settingsPresenter.onViewReady()
        handleAccountManagementFlow()
    }

    private fun handleAccountManagementFlow() {
        if (variant.isAccountManagementEnabled) {
            // Collection is tied to the view lifecycle. It is cancelled when the view stops,
            // restarts on the next start, and ends when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    accountViewModel.accountStateFlow
                        .collect { accountManagementState ->
                            handleAccountState(accountManagementState)
                        }
                }
            }
        } else {
            // Without account management, the manage-account entry is hidden and the view model is
            // never created.
            manageMyAccountView.visibility = View.GONE
        }
    }

    private fun handleAccountState(accountState: AccountState) {
        when (accountState) {
            is AccountState.Loading -> {
                // Don't currently do anything with the loading state
            }

            is AccountState.Error -> {
                // On error, a generic snackbar is shown and manageAccountUrl keeps its previous
                // value.
                snackBarProvider.show(requireView(), R.string.error_generic)
            }

            is AccountState.Url -> {
                manageAccountUrl = accountState.url
            }
        }
    }

    private fun setupClickListeners(view: View) {
        // The presenter can disable this row through setVersionNumberEnabled, which stops the
        // portal click from firing.
        versionNumberTextView.setOnClickListener {
            openAccountPortal()
        }
        imprint.setOnClickListener {
            openImprint()
        }
        // This view is looked up by id here instead of being stored in a field.
        view.findViewById<View>(R.id.settings_account_overview).setOnClickListener {
            openAccountOverview()
        }
        zapiEnvironmentSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
                    // Ignores callbacks without an item view. Otherwise the position is passed on
                    // as an Environment ordinal.
                    if (view != null) {
                        setZapiEnvironment(position)
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                }
            })
        zrsEnvironmentSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
                    if (view != null) {
                        setZrsEnvironment(position)
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                }
            })

        manageMyAccountView.setOnClickListener {
            // If no activity can handle the URL, the user sees a generic snackbar and the
            // exception message is logged.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(manageAccountUrl)))
            } catch (e: ActivityNotFoundException) {
                snackBarProvider.show(requireView(), R.string.error_generic)
                Logger.e(TAG, e.message)
            }
        }
    }

    private fun openAccountOverview() {
        settingsPresenter.openAccountOverview()
    }

    private fun openAccountPortal() {
        settingsPresenter.openAccountPortal()
    }

    private fun openImprint() {
        // Returns without action on an empty URL, matching the visibility rule in onViewCreated.
        if (stringProvider.isEmpty(variant.imprintUrl)) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(variant.imprintUrl))
        startActivity(intent)
    }

    private fun setZapiEnvironment(i: Int) {
        // Indexes Environment.values() with the spinner position. This is valid because the
        // adapter was built from the same array.
        settingsPresenter.setZapiEnvironment(Environment.values()[i])
    }

    private fun setZrsEnvironment(i: Int) {
        settingsPresenter.setZrsEnvironment(Environment.values()[i])
    }

    private fun updateSettingsViews() {
        Logger.d(TAG, "version: 2.2345.1")
        // Maps each stored Bitrate back to its spinner index through the ordered bitrates list.
        wifiBitrateSettingsSpinnerView.setSelection(bitrates.indexOf(settingsInfo.getWifiBitrate()))
        mobileBitrateSettingsSpinnerView.setSelection(bitrates.indexOf(settingsInfo.getMobileBitrate()))
        // Setting isChecked fires the push switch listener, which writes the same value back into
        // settingsInfo.
        appboySettingsSwitchView.isChecked = settingsInfo.arePushNotificationsEnabled()
        adjustSettingsSwitchView.isChecked = appPrefs.isAdjustEnabled
        googleAnalyticsSettingsSwitchView.isChecked = appPrefs.isGoogleAnalyticsEnabled
        if (!TextUtils.isEmpty("2.2345.1")) {
            // The label is the literal version, followed in parentheses by the literal build
            // prefix, a hyphen and the player version from exoplayerVersionProvider.
            val text = "2.2345.1 (15004-${exoplayerVersionProvider.getVersion()})"
            versionNumberTextView.text = text
        }
    }

    /**
     * Each call inflates and appends a new row. Nothing here removes earlier rows, so repeated
     * calls for the same consent add more rows.
     */
    private fun addConsentView(consentInfo: ConsentInfo) {
        val inflater = LayoutInflater.from(context)
        val consentView = inflater.inflate(R.layout.settings_consent_item, consentsLayout, false)
        val factView = consentView.findViewById<TextView>(R.id.consent_more_info)
        // A "learn more" link is shown only when the consent carries a redirect URL. Otherwise the
        // link view is hidden.
        if (!stringProvider.isEmpty(consentInfo.redirectUrl)) {
            factView.setText(R.string.consent_learn_more)
            factView.setOnClickListener{
                if (!TextUtils.isEmpty(consentInfo.redirectUrl)) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(consentInfo.redirectUrl)))
                }
            }
        } else {
            factView.visibility = View.GONE
        }
        val switchView = consentView.findViewById<SettingsSwitchView>(R.id.consent_switch)
        switchView.setText(consentInfo.title)
        // A null consent value shows as unchecked.
        switchView.setChecked(consentInfo.value ?: false)
        // The listener is attached after setChecked, so the initial state is not sent to the
        // presenter. Only user toggles call setConsent.
        switchView.setOnCheckedChangeListener { _, isChecked -> settingsPresenter.setConsent(consentInfo.identifier, isChecked)
        }
        // The row was inflated with attachToRoot false so that it can be added here explicitly.
        consentsLayout.addView(consentView)
    }

    // Shows the word "kill" in bold and in the highlight color
    private fun buildHighlightedMessage(message: String): CharSequence {
        // Callers must pass text containing "kill". Both spans start at its first index and cover
        // its four letters.
        val spannableStringBuilder = SpannableStringBuilder(message)
        val explanationStringStart = spannableStringBuilder.toString().indexOf("kill")
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), explanationStringStart, explanationStringStart + 4, 0)
        spannableStringBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.settings_highlight)), explanationStringStart, explanationStringStart + 4, 0)
        return spannableStringBuilder
    }

    private fun showEnvironmentChangeDialog(confirmListener: DialogInterface.OnClickListener, cancelListener: DialogInterface.OnClickListener) {
        // Non-cancelable, so the dialog closes only through one of the two buttons, and the
        // presenter always receives either a confirm or a cancel.
        alertDialogProvider.createAlertDialogBuilder()
            .setMessage(buildHighlightedMessage("You will be logged out and you will need to kill the app and restart it for the environment change to take place"))
            .setPositiveButton("Do it!", confirmListener)
            .setNegativeButton("Nah, I'm good", cancelListener)
            .setCancelable(false)
            .show()
    }

    override fun hideDeveloperSettings() {
        developerSettingsItem.visibility = View.GONE
    }

    override fun openAppSettings() {
        NoOpDevSettings.detachContext(context)
    }

    override fun showZapiEnvironmentDialog(environment: Environment) {
        // Confirm sends the chosen environment to the presenter. Cancel calls
        // cancelEnvironmentChange, which differs from the ZRS dialog's cancel method.
        showEnvironmentChangeDialog({ _, _ ->
            settingsPresenter.confirmZapiEnvironment(environment)
        }, { _, _ ->
            settingsPresenter.cancelEnvironmentChange()
        })
    }

    override fun setZapiEnvironmentVisible(visible: Boolean) {
        zapiEnvironmentView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setZapiEnvironmentSelection(environment: Environment) {
        // Selects by ordinal, matching the adapter order. If the selection changes, the spinner
        // listener reports it back through setZapiEnvironment.
        zapiEnvironmentSpinner.setSelection(environment.ordinal)
    }

    override fun showZrsEnvironmentDialog(environment: Environment) {
        // Cancel here calls cancelZrsEnvironment rather than cancelEnvironmentChange.
        showEnvironmentChangeDialog({ _, _ ->
            settingsPresenter.confirmZrsEnvironment(environment)
        }, { _, _ ->
            settingsPresenter.cancelZrsEnvironment()
        })
    }

    override fun setZrsEnvironmentVisible(visible: Boolean) {
        zrsEnvironmentView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setZrsEnvironmentSelection(environment: Environment) {
        zrsEnvironmentSpinner.setSelection(environment.ordinal)
    }

    override fun setAccountEmail(email: String) {
        // Formats the email into the settings_account_email string resource.
        accountEmailView.text = stringProvider.format(R.string.settings_account_email, email)
    }

    override fun setVideoInfoChecked(isChecked: Boolean) {
        videoInfoSwitchView.isChecked = isChecked
    }

    override fun setVersionNumberEnabled(enabled: Boolean) {
        // A disabled view does not receive clicks, which turns off the account portal shortcut.
        versionNumberTextView.setEnabled(enabled)
    }

    override fun setDebugSettingsVisible(visible: Boolean) {
        debugSettingsView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showPrivacySettings() {
        // Only ever shows the row. No method in this class hides it again.
        privacySettingsTextView.visibility = View.VISIBLE
    }

    override fun showConsent(consentInfo: ConsentInfo) {
        addConsentView(consentInfo)
    }

    override fun showPipSettings(supported: Boolean) {
        pipSettingsLabel.visibility = View.VISIBLE
        pipSwitch.visibility = View.VISIBLE
        pipDivider.visibility = View.VISIBLE
        // The initial state comes from the argument and is set before the listener is attached, so
        // it is not echoed to setPipEnabled.
        pipSwitch.isChecked = supported
        pipSwitch.setOnCheckedChangeListener { _, isChecked ->
            settingsPresenter.setPipEnabled(isChecked)
        }
    }

    override fun showToast() {
        toastProvider.show(R.string.settings_toast_message, Toast.LENGTH_LONG)
    }

    override fun reloadSettings() {
        // Reloading is done by closing this fragment rather than rebinding the views in place.
        closeFragment()
    }

    override fun notifyListener() {
        // Forwards to the host activity captured in onAttach.
        listener.onRequestRefresh()
    }

    override fun onLoginPreferencesChanged() {
        // Replaces the shared settingsInfo object, so later listener edits and the onStop save act
        // on the reloaded copy.
        settingsInfo = settingPrefs.getSettings()
        updateSettingsViews()
    }
}
