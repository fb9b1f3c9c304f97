package com.belbenor.syntaxmp.spans

import com.belbenor.syntaxmp.role.SyntaxRole

/**
 * One highlighted range of the code, from [start] to [end] exclusive.
 *
 * @property language The id of the language the span's text is in: the request's, except where
 * one language is embedded in another.
 */
data class SyntaxTokenSpan(
    val start: Int,
    val end: Int,
    val role: SyntaxRole,
    val language: String,
)
