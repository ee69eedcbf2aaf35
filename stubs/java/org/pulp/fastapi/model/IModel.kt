// Stand-in for fastapi's IModel (org.pulp.fastapi.model.IModel): a reply model.
package org.pulp.fastapi.model

interface IModel {
    fun setCache(isCache: Boolean)
}
