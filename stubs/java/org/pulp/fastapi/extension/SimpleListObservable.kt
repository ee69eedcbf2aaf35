// Stand-in for fastapi's SimpleListObservable (org.pulp.fastapi.extension.SimpleListObservable): a paged request; nextPage() asks for the page after the last result.
package org.pulp.fastapi.extension

import org.pulp.fastapi.API
import org.pulp.fastapi.ApiCall
import org.pulp.fastapi.i.PageCondition
import org.pulp.fastapi.model.Error
import org.pulp.fastapi.model.IListModel
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class SimpleListObservable<T : IListModel> internal constructor(
    call: ApiCall,
    private val first: SimpleListObservable<T>? = null,
    private val page: Map<String, String> = emptyMap(),
    private val noMore: Boolean = false
) : SimpleObservable<T>(call) {
    /** Kept on the first observable: the last page delivered by it or by the ones its nextPage() made. */
    private var last: T? = null

    override fun source(): Observable<Any> =
        if (noMore) Observable.just<Any>(Error(false, "no more data", Error.Code.NO_MORE_DATA.code))
            .observeOn(AndroidSchedulers.mainThread())
        else call.request(page)

    override fun onResult(data: T) {
        (first ?: this).last = data
    }

    /** null until a page has come (or without a PageCondition); past the last page it delivers NO_MORE_DATA. */
    fun nextPage(): SimpleListObservable<T>? {
        val root = first ?: this
        val last = root.last ?: return null
        if (!last.hasMore(PageCondition.MoreType.NextPage)) return SimpleListObservable(call, root, noMore = true)
        @Suppress("UNCHECKED_CAST")
        val condition = API.setting.onGetPageCondition() as PageCondition<T>? ?: return null
        return SimpleListObservable(call, root, condition.onNextPage(last))
    }
}
