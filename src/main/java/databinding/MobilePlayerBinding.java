/*
 * Holds typed references to the views of the mobile player layout, so callers need no lookups of
 * their own. inflate builds the layout and hands it to bind. bind looks up each required view by
 * id in a fixed order and either returns a binding holding all of them or throws for the first one
 * it cannot find. The fields are final and set once by the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.einsundeinstv.player.R;
import com.lanvonex.core.view.PauseAdView;
import com.lanvonex.core.views.VpView;
import com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerView;
import com.lanvonex.mobile.views.zapping.viewpager.ZappingViewPager;

/** View binding of layout mobile_player, in the form the view binding compiler generates. */
public final class MobilePlayerBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout playerRoot;
    public final FrameLayout videoContainer;
    public final ZappingViewPager zappingViewPager;
    public final VpView videoView;
    public final PauseAdView pauseAdView;
    public final MobileVideoControllerView videoController;

    private MobilePlayerBinding(ConstraintLayout rootView, FrameLayout videoContainer,
            ZappingViewPager zappingViewPager, VpView videoView, PauseAdView pauseAdView,
            MobileVideoControllerView videoController) {
        this.rootView = rootView;
        // playerRoot and rootView are the same object: the layout's root is itself one of the
        // bound views and is exposed under its own name too.
        this.playerRoot = rootView;
        this.videoContainer = videoContainer;
        this.zappingViewPager = zappingViewPager;
        this.videoView = videoView;
        this.pauseAdView = pauseAdView;
        this.videoController = videoController;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MobilePlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false but with the parent passed lets the root take layout
        // params from the parent without being added. It is added only below, when asked, so
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.mobile_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MobilePlayerBinding bind(View rootView) {
        // id always holds the id being looked up, so the message below names the first view that
        // failed. For example, a layout without video_view reports that id, and the views after it
        // are never checked.
        int id = R.id.video_container;
        FrameLayout videoContainer = rootView.findViewById(id);
        if (videoContainer != null) {
            id = R.id.zapping_view_pager;
            ZappingViewPager zappingViewPager = rootView.findViewById(id);
            if (zappingViewPager != null) {
                id = R.id.video_view;
                VpView videoView = rootView.findViewById(id);
                if (videoView != null) {
                    id = R.id.pause_ad_view;
                    PauseAdView pauseAdView = rootView.findViewById(id);
                    if (pauseAdView != null) {
                        id = R.id.video_controller;
                        MobileVideoControllerView videoController = rootView.findViewById(id);
                        if (videoController != null) {
                            // The root must be a ConstraintLayout; any other root type fails here
                            // with a ClassCastException.
                            return new MobilePlayerBinding((ConstraintLayout) rootView, videoContainer,
                                    zappingViewPager, videoView, pauseAdView, videoController);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
