package com.belbenor.syntaxmp.tokenizer

/**
 * What a caller hands to a [LanguageTokenizer]: the source text and the id of its language, which
 * the tokenizer copies onto the spans it returns.
 */
data class TokenizeRequest(
    val code: String,
    val languageId: String,
)
