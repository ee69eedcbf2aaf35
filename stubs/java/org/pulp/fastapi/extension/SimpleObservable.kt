// Stand-in for fastapi's SimpleObservable (org.pulp.fastapi.extension.SimpleObservable): one request, its result handed over on the main thread.
package org.pulp.fastapi.extension

import org.pulp.fastapi.API
import org.pulp.fastapi.ApiCall
import org.pulp.fastapi.model.Error
import rx.Observable

open class SimpleObservable<T> internal constructor(internal val call: ApiCall) {
    interface Success<T> {
        fun onSuccess(data: T)
    }

    interface Over {
        fun onOver()
    }

    private var over: Over? = null
    private var toast = false

    /** Starts the request; [success] gets the model, then over() runs (also after a failure). */
    fun success(success: Success<T>): SimpleObservable<T> {
        source().subscribe { result ->
            if (!call.alive()) return@subscribe
            if (result is Error) {
                if (toast) API.setting.onToastError(result)
            } else {
                @Suppress("UNCHECKED_CAST")
                val data = result as T
                onResult(data)
                success.onSuccess(data)
            }
            over?.onOver()
        }
        return this
    }

    /** A failure goes to Setting.onToastError. */
    fun toastError(): SimpleObservable<T> {
        toast = true
        return this
    }

    fun over(over: Over): SimpleObservable<T> {
        this.over = over
        return this
    }

    internal open fun source(): Observable<Any> = call.request(emptyMap())

    internal open fun onResult(data: T) {}
}
