/*
 * Stand-in for Room's RxJava 2 artifact (androidx.room:room-rxjava2 2.3.0), which Maven Central
 * does not serve: the one call the DAO code that Room's compiler generates makes for an
 * Observable query. The query runs on subscription and again whenever one of its tables changes.
 */
package androidx.room;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposables;

public class RxRoom {

    public static <T> Observable<T> createObservable(final RoomDatabase database,
            final boolean inTransaction, final String[] tableNames, final Callable<T> callable) {
        return Observable.create(emitter -> {
            // Unlike Room, which queries on its query or transaction executor and skips nulls,
            // this queries on the calling thread and a null result errors.
            final Callable<T> query = inTransaction ? () -> database.runInTransaction(callable) : callable;
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    try {
                        emitter.onNext(query.call());
                    } catch (Exception e) {
                        emitter.tryOnError(e);
                    }
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(
                    () -> database.getInvalidationTracker().removeObserver(observer)));
            emitter.onNext(query.call());
        });
    }
}
