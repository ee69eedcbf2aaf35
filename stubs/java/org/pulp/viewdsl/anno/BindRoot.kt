// Stand-in for viewdsl's BindRoot (org.pulp.viewdsl.anno.BindRoot): the field gets the segment's root view.
package org.pulp.viewdsl.anno

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindRoot
