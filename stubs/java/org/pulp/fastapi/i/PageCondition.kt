// Stand-in for fastapi's PageCondition (org.pulp.fastapi.i.PageCondition): builds the query of the next page.
package org.pulp.fastapi.i

interface PageCondition<T> {
    enum class MoreType {
        PrePage,
        NextPage
    }

    /** Query params of the page after [last], the last result. */
    fun onNextPage(last: T): Map<String, String>
}
