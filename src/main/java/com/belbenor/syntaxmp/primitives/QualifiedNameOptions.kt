package com.belbenor.syntaxmp.primitives

/**
 * Where a dotted name such as `java.util.*` follows: after one of [keywords]. A word of
 * [contextualReserved] right after the name (Groovy's `as`) is a keyword there and ends it.
 */
class QualifiedNameOptions(
    val keywords: Set<String>,
    val contextualReserved: Set<String>,
) {
    companion object {
        fun after(vararg keywords: String, contextualReserved: Set<String>): QualifiedNameOptions =
            QualifiedNameOptions(keywords.toSet(), contextualReserved)
    }
}
