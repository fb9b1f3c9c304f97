package com.belbenor.syntaxmp.builtins.clojure

import com.belbenor.syntaxmp.spans.SyntaxTokenSpan
import com.belbenor.syntaxmp.tokenizer.LanguageTokenizer
import com.belbenor.syntaxmp.tokenizer.TokenizeRequest

/**
 * The Clojure [LanguageTokenizer]: a [ClojureScanner] over the request's code.
 */
object ClojureTokenizer : LanguageTokenizer {

    /**
     * Each request gets a fresh scanner, because a scanner keeps the tokens it has collected.
     */
    override fun tokenize(request: TokenizeRequest): List<SyntaxTokenSpan> =
        ClojureScanner(request.code, request.languageId).scan()
}
