/*
 * Runs on the Timer's background thread, so each run posts the view's scheduleNextRecall onto the
 * main looper through a fresh Handler.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import com.lanvonex.core.views.WatchView;

import java.util.TimerTask;

/** The player's recall timer task: when it fires, the view looks for the next recall on the main thread. */
public class DelayedTask extends TimerTask {
    private final WatchView view;

    public DelayedTask(WatchView view) {
        this.view = view;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(view::scheduleNextRecall);
    }
}
