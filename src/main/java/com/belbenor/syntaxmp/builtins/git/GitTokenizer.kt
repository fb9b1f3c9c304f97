package com.belbenor.syntaxmp.builtins.git

import com.belbenor.syntaxmp.spans.SyntaxTokenSpan
import com.belbenor.syntaxmp.tokenizer.LanguageTokenizer
import com.belbenor.syntaxmp.tokenizer.TokenizeRequest

/** Tokenizer for Git log, diff, and command-line session output. */
object GitTokenizer : LanguageTokenizer {
    /**
     * Each request gets a new scanner, because a scanner collects tokens into its own list.
     */
    override fun tokenize(request: TokenizeRequest): List<SyntaxTokenSpan> =
        GitScanner(request.code, request.languageId).scan()
}
