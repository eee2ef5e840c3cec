/*
 * Wraps one screen's Context to show toasts and platform or appcompat alert dialogs and to open
 * links in another app. Most methods build a dialog and show it at once. Some record it in
 * shownDialog so that dismissDialog, or dismiss, can close it later. Button listeners are passed
 * straight to the dialog, and a null listener makes the button close the dialog and do nothing
 * else.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.einsundeinstv.player.R;

import navigation.Navigable;

/**
 * Shows short messages to the user and opens links outside the app.
 */
public class DialogHelper {
    /**
     * Every dialog, toast and activity start uses this context; showing a dialog needs one that
     * can show windows, such as an activity.
     */
    private final Context context;

    /**
     * Only the variant, info, quality, leave-replay, leave-timeshift and upgrade dialogs are
     * stored here. The others are not tracked, so dismissDialog cannot close them. A new stored
     * dialog replaces the reference without closing the previous one.
     */
    private AlertDialog shownDialog;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /** Offers the shop of the app's variant, where it names its address; yes goes to the shop. */
    public void showVariantDialog(String shopUrl, Navigable listener) {
        AlertDialog.Builder dialog = builder().setMessage(R.string.upgrade_info)
                .setNegativeButton(android.R.string.cancel, null);
        // The yes button appears only when both the address and the listener are given; the
        // listener alone decides where it leads.
        if (shopUrl != null && listener != null) {
            dialog.setPositiveButton(R.string.upgrade_button, (d, which) -> listener.onGoToShop());
        }
        shownDialog = dialog.show();
    }

    /** Closes the dialog this helper showed last, if it is still shown. */
    public void dismissDialog() {
        // The null check makes repeated calls harmless, and clearing the reference stops a later
        // call from dismissing the same dialog again.
        if (shownDialog != null) {
            shownDialog.dismiss();
            shownDialog = null;
        }
    }

    /** A dialog builder on the screen's context, for a dialog the caller composes. */
    public androidx.appcompat.app.AlertDialog.Builder createDialogBuilder() {
        return new androidx.appcompat.app.AlertDialog.Builder(context);
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void openUrl(String url) {
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity; if no
        // installed app handles the link, Android's startActivity throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void showConfirmDialog(int titleResId, String message, DialogInterface.OnClickListener listener) {
        // Both buttons call the same listener, which tells them apart by its which argument
        // (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
        new AlertDialog.Builder(context).setTitle(titleResId).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).show();
    }

    /**
     * Shown untracked, with OK only closing it.
     */
    public void showAlert(int messageResId) {
        new AlertDialog.Builder(context).setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showInfoDialog(int titleResId, int messageResId) {
        // Tracked, so dismissDialog can close this one.
        shownDialog = new AlertDialog.Builder(context).setTitle(titleResId).setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showPermissionDialog(DialogInterface.OnClickListener onOk) {
        // Only OK runs onOk; cancel just closes the dialog.
        new AlertDialog.Builder(context).setMessage(R.string.recording_permission)
                .setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * An appcompat builder like createDialogBuilder's, unlike builder(), which returns the
     * platform one.
     */
    public androidx.appcompat.app.AlertDialog.Builder createAlertDialogBuilder() {
        return new androidx.appcompat.app.AlertDialog.Builder(context);
    }

    /** An alert dialog builder on this helper's context. */
    public AlertDialog.Builder builder() {
        return new AlertDialog.Builder(context);
    }

    /** Asks to confirm; the listener gets the button pressed. */
    public void showConfirmation(DialogInterface.OnClickListener listener) {
        builder().setMessage(R.string.confirm_message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /** Asks to confirm the message about the titled item; the listener gets the button pressed. */
    public void showTitledConfirmation(int messageId, String title, DialogInterface.OnClickListener listener) {
        builder().setTitle(title)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /** Asks to confirm what the title names; only yes calls the listener. */
    public void showDialog(int titleId, DialogInterface.OnClickListener listener) {
        builder().setTitle(titleId)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Shows the message; closing it in any way runs onDismiss. */
    public void showDismissableDialog(String message, Runnable onDismiss) {
        builder().setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> onDismiss.run())
                .show();
    }

    /**
     * Tells that the stream needs a better quality than the user's package holds; with a shop, the
     * dialog leads to it.
     */
    public void showAlertDialog(boolean hasShop, shop.OpenShopListener openShopListener) {
        // OK sits on the negative button so that the positive slot stays free for the shop button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(R.string.hiq_needed)
                .setNegativeButton(android.R.string.ok, null);
        if (hasShop && openShopListener != null) {
            builder.setPositiveButton(R.string.open_shop, (dialog, which) -> openShopListener.onOpenShop());
        }
        shownDialog = builder.show();
    }

    /** Asks to confirm deleting a recording; only yes calls the listener. */
    public void showRemoveConfirmation(DialogInterface.OnClickListener listener) {
        builder().setMessage(R.string.remove_recording_confirmation)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Shows the message; its OK button calls the listener. */
    public void showAlertDialog(int messageResId, DialogInterface.OnClickListener listener) {
        builder().setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /** The player screen's name for {@link #dismissDialog()}. */
    public void dismiss() {
        dismissDialog();
    }

    public void showErrorDialog(int messageResId, int titleResId) {
        // The argument order is swapped on the way through: showErrorDialog(msg, title) becomes
        // showInfoDialog(title, msg).
        showInfoDialog(titleResId, messageResId);
    }

    /** Asks whether to record the programme despite the conflict the title names. */
    public void showRecordingConflictDialog(int titleResId, String programTitle, DialogInterface.OnClickListener listener) {
        // The programme title becomes the dialog's message, and the same listener gets both
        // buttons.
        showConfirmDialog(titleResId, programTitle, listener);
    }

    public void showConfirmDialog(DialogInterface.OnClickListener listener) {
        showConfirmation(listener);
    }

    /** Asks before leaving the replay that plays: OK runs confirm, cancel runs cancel. */
    public void showLeaveReplayDialog(DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        // Tracked, so dismiss() can close it.
        shownDialog = builder().setMessage(R.string.leave_replay_message)
                .setPositiveButton(android.R.string.ok, confirm)
                .setNegativeButton(android.R.string.cancel, cancel).show();
    }

    /** Asks before leaving the timeshift that plays: OK runs confirm, cancel runs cancel. */
    public void showLeaveTimeshiftDialog(DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        shownDialog = builder().setMessage(R.string.leave_timeshift_message)
                .setPositiveButton(android.R.string.ok, confirm)
                .setNegativeButton(android.R.string.cancel, cancel).show();
    }

    /** The content may not be watched in the user's country. */
    public void showRegionDialog() {
        showAlert(R.string.region_error_message);
    }

    /** The user's subscription does not hold the content. */
    public void showSubscriptionDialog() {
        showAlert(R.string.subscription_error_message);
    }

    /** The content needs a bigger package: the shop sells it (its page, or the shop listener). */
    public void showUpgradeDialog(String shopUrl, shop.OpenShopListener openShopListener) {
        AlertDialog.Builder dialog = builder().setMessage(R.string.upgrade_info)
                .setNegativeButton(android.R.string.cancel, null);
        // The listener wins over the address. With both given, yes calls the listener. With only
        // the address, yes opens it through openUrl. With neither, only cancel is offered.
        if (openShopListener != null) {
            dialog.setPositiveButton(R.string.upgrade_button, (d, which) -> openShopListener.onOpenShop());
        } else if (shopUrl != null) {
            dialog.setPositiveButton(R.string.upgrade_button, (d, which) -> openUrl(shopUrl));
        }
        shownDialog = dialog.show();
    }
}
