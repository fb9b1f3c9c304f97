package com.belbenor.syntaxmp.scanners.clike

/** How annotations are written: [marker] followed by a dotted name. */
class AnnotationOptions(val marker: Char) {
    companion object {
        /** `@Name`, as in Java, Kotlin and Groovy. */
        val atSign = AnnotationOptions('@')
    }
}
