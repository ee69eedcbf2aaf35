// Stand-in for fastapi's MultiPath (org.pulp.fastapi.anno.MultiPath): URLs used when the path converter gives none.
package org.pulp.fastapi.anno

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MultiPath(vararg val value: String)
