// Stand-in for viewdsl's Argument (org.pulp.viewdsl.anno.Argument): the fields get the withArgs(..) arguments, in order.
package org.pulp.viewdsl.anno

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Argument
