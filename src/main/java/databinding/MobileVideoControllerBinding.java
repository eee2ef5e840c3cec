/*
 * Holds typed references to the views of a merge layout, whose views have no root of their own and
 * are placed directly in the parent. inflate therefore always attaches into the parent and then
 * binds the parent itself, so the parent becomes the binding's root. bind checks each required
 * view in turn and throws, naming the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.einsundeinstv.player.R;
import com.lanvonex.mobile.components.mediaplayer.PlayerControlView;
import com.lanvonex.mobile.views.YouthPinProtectionView;

/**
 * View binding of layout mobile_video_controller (a merge layout), in the form the view binding
 * compiler generates.
 */
public final class MobileVideoControllerBinding {
    private final ViewGroup rootView;
    public final PlayerControlView playerControlView;
    public final ProgressBar progressBar;
    public final YouthPinProtectionView youthPinProtectionView;

    private MobileVideoControllerBinding(ViewGroup rootView, PlayerControlView playerControlView,
            ProgressBar progressBar, YouthPinProtectionView youthPinProtectionView) {
        this.rootView = rootView;
        this.playerControlView = playerControlView;
        this.progressBar = progressBar;
        this.youthPinProtectionView = youthPinProtectionView;
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    public static MobileVideoControllerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout cannot be inflated without a parent to take its views, so a null parent
        // is rejected before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to the parent, which a merge layout
        // requires.
        inflater.inflate(R.layout.mobile_video_controller, parent);
        return bind(parent);
    }

    public static MobileVideoControllerBinding bind(View rootView) {
        int id = R.id.player_control_view;
        PlayerControlView playerControlView = rootView.findViewById(id);
        if (playerControlView != null) {
            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar != null) {
                id = R.id.youth_pin_protection_view;
                YouthPinProtectionView youthPinProtectionView = rootView.findViewById(id);
                if (youthPinProtectionView != null) {
                    // rootView here is the parent view group, not a view of the layout, and it
                    // must be a ViewGroup or the cast throws.
                    return new MobileVideoControllerBinding((ViewGroup) rootView, playerControlView, progressBar,
                            youthPinProtectionView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
