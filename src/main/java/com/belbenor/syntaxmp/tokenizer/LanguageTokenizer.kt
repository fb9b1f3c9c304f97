package com.belbenor.syntaxmp.tokenizer

import com.belbenor.syntaxmp.spans.SyntaxTokenSpan

/** Turns source text into highlighting spans. */
interface LanguageTokenizer {

    /** The spans of [request]'s code, in start order; a span inside another comes after it. */
    fun tokenize(request: TokenizeRequest): List<SyntaxTokenSpan>
}
