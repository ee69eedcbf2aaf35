// Stand-in for fastapi's IListModel (org.pulp.fastapi.model.IListModel): a paged reply model.
package org.pulp.fastapi.model

import org.pulp.fastapi.i.PageCondition

interface IListModel {
    fun hasMore(moreType: PageCondition.MoreType): Boolean

    fun onGetPageIndex(): Int
}
