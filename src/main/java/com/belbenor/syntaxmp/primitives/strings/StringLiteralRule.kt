package com.belbenor.syntaxmp.primitives.strings

/** One form of string literal. */
interface StringLiteralRule {

    /** The end of the literal that starts at [start], or null when this rule does not start there. */
    fun match(code: String, start: Int): Int?
}
