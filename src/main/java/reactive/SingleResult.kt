package reactive

/** A request's single answer (or its error), as RxJava's Single. */
typealias SingleResult<T> = io.reactivex.Single<T>
