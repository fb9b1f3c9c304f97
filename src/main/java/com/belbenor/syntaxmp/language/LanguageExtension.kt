package com.belbenor.syntaxmp.language

import com.belbenor.syntaxmp.tokenizer.LanguageTokenizer

/**
 * Describes an additional language: its id, its aliases and the tokenizer used for highlighting.
 *
 * @property languageId The id of this language.
 * @property aliases Alternative names for this language.
 * @property tokenizer Supplies highlighting for this language.
 */
data class LanguageExtension(
    val languageId: LanguageId,
    val aliases: Set<String> = emptySet(),
    val tokenizer: LanguageTokenizer
)
