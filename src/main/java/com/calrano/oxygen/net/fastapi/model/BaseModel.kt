/*
 * Base of the response models; setCache stores the given flag in isCacheData, which every subclass
 * inherits along with Serializable.
 */
package com.calrano.oxygen.net.fastapi.model

import java.io.Serializable

import org.pulp.fastapi.model.IModel

open class BaseModel : IModel, Serializable {
    var isCacheData: Boolean = false

    override fun setCache(isCache: Boolean) {
        isCacheData = isCache
    }

    override fun toString(): String {
        return "BaseModel(isCacheData=$isCacheData)"
    }
}
