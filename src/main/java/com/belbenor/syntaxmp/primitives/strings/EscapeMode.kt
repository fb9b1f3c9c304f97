package com.belbenor.syntaxmp.primitives.strings

/** What a backslash means inside a string literal. */
enum class EscapeMode {
    /** Nothing: `\` is an ordinary character. */
    None,

    /** `\` escapes the next character, so `\"` does not close the string. */
    Backslash,
}
