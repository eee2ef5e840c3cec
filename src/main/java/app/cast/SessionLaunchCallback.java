/*
 * Completion listener that passes the owner's client, the label "launchApplication" and the
 * finished task to ResultLogger.logResult, and does nothing else.
 */
package app.cast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SessionLaunchCallback implements OnCompleteListener {
    public final LoginRepository owner;

    public SessionLaunchCallback(LoginRepository owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        ResultLogger.logResult(this.owner.client, "launchApplication", task);
    }
}
