/*
 * Runs single sign-on in two stages. First, `SsoManager` signs in on the io scheduler, with the
 * result observed on the main thread. Then a success's token goes to the session service's
 * `loginWithSso`. Every outcome ends in `finished`, which reports the provider and the success
 * flag to the listener if one is attached. `detach` disposes sign-ins still running; the backend
 * callback is not among the disposables, and its result only reaches a listener that is still
 * attached.
 */
package com.lanvonex.core.component.login;

import android.app.Activity;

import com.lanvonex.core.model.SsoProvider;
import com.lanvonex.core.service.retrofit.ApiCallback;
import com.lanvonex.core.service.retrofit.SessionService;
import com.lanvonex.network_util.exceptions.ZapiException;
import com.lanvonex.ssomanager.SsoManager;
import com.lanvonex.ssomanager.SsoType;
import com.lanvonex.zsessionmanager.model.EvsaNoInfo;

import io.reactivex.disposables.CompositeDisposable;
import mvp.BasePresenter;
import rxschedulers.RxSchedulers;
import sso.SsoSuccess;

/**
 * Single sign-on started from a page (the onboarding web view): signs in with the provider on the
 * device and logs in on the backend with its token; the listener hears whether it worked.
 */
public class SsoPresenter extends BasePresenter<SsoPresenter.Listener> {

    public interface Listener {
        void onStatusChanged(int newStep);

        void onSsoFinished(SsoProvider provider, boolean isSuccess);

        Activity getHostActivity();

        void finish();
    }

    private final SsoManager ssoManager;
    private final SessionService loginRepository;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SsoPresenter(SsoManager ssoManager, SessionService loginRepository) {
        this.ssoManager = ssoManager;
        this.loginRepository = loginRepository;
    }

    /**
     * Attaching is the only way to set the listener; `startSso` works without one, but its result
     * then goes nowhere.
     */
    public void setListener(Listener listener) {
        attach(listener);
    }

    public void startSso(SsoProvider provider) {
        // AMAZON and FACEBOOK map to their own `SsoType`; every other provider falls through to
        // Google.
        SsoType type = provider == SsoProvider.AMAZON ? SsoType.Amazon
                : provider == SsoProvider.FACEBOOK ? SsoType.Facebook : SsoType.Google;
        disposables.add(ssoManager.signIn(type)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(result -> {
                    // Any other result type counts as a failed sign-on, as does an error on the
                    // stream.
                    if (result instanceof SsoSuccess) {
                        loginRepository.loginWithSso(provider, ((SsoSuccess) result).getToken(), new ApiCallback<EvsaNoInfo>() {
                            @Override
                            public void onSuccess(EvsaNoInfo session) {
                                finished(provider, true);
                            }

                            @Override
                            public void onError(ZapiException e) {
                                finished(provider, false);
                            }
                        });
                    } else {
                        finished(provider, false);
                    }
                }, error -> finished(provider, false)));
    }

    /**
     * Looks the listener up at call time, so a result that arrives while no listener is attached
     * is dropped.
     */
    private void finished(SsoProvider provider, boolean isSuccess) {
        Listener listener = getView();
        if (listener != null) {
            listener.onSsoFinished(provider, isSuccess);
        }
    }

    @Override
    public void detach() {
        // Clearing before `super.detach` stops pending sign-ins from reporting; `clear` leaves the
        // `CompositeDisposable` usable for a later `startSso`.
        disposables.clear();
        super.detach();
    }
}
