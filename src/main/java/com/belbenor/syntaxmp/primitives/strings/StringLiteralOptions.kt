package com.belbenor.syntaxmp.primitives.strings

/** The string forms a scanner knows; at a quote the first rule that matches wins. */
class StringLiteralOptions(
    val rules: List<StringLiteralRule>,
)
