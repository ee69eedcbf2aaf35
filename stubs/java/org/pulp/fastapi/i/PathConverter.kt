// Stand-in for fastapi's PathConverter (org.pulp.fastapi.i.PathConverter): maps the @GET path to an absolute URL.
package org.pulp.fastapi.i

interface PathConverter {
    /** null means the @MultiPath URL, else base URL + path. */
    fun onConvert(path: String?): String?
}
