// Stand-in for fastapi's parser type (org.pulp.fastapi.i.Parser): turns reply JSON into a value.
package org.pulp.fastapi.i

interface Parser<T> {
    /** null means the JSON does not hold a T. */
    fun onParse(json: String): T?
}
