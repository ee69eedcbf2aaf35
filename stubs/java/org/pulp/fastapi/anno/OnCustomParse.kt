// Stand-in for fastapi's OnCustomParse (org.pulp.fastapi.anno.OnCustomParse): the parser (no-arg class) of the whole reply.
package org.pulp.fastapi.anno

import kotlin.reflect.KClass
import org.pulp.fastapi.i.Parser

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OnCustomParse(val value: KClass<out Parser<*>>)
