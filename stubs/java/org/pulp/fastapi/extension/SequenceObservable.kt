// Stand-in for fastapi's SequenceObservable (org.pulp.fastapi.extension.SequenceObservable): tries the call's URLs in order.
package org.pulp.fastapi.extension

import org.pulp.fastapi.ApiCall
import org.pulp.fastapi.model.Error
import rx.Observable
import rx.schedulers.Schedulers

class SequenceObservable<T> internal constructor(private val call: ApiCall) {
    /** Requests the URLs one after another (on an io thread) until one is parsed. */
    fun refresh() {
        Observable.fromCallable { call.urls.firstOrNull { call.load(it, emptyMap()) !is Error } }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
