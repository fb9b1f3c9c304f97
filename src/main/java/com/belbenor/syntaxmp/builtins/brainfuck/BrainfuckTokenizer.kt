package com.belbenor.syntaxmp.builtins.brainfuck

import com.belbenor.syntaxmp.spans.SyntaxTokenSpan
import com.belbenor.syntaxmp.tokenizer.LanguageTokenizer
import com.belbenor.syntaxmp.tokenizer.TokenizeRequest

/**
 * The Brainfuck [LanguageTokenizer]: a [BrainfuckScanner] over the request's code.
 */
object BrainfuckTokenizer : LanguageTokenizer {

    /**
     * Each request gets a fresh scanner, because a scanner keeps the tokens it has collected.
     */
    override fun tokenize(request: TokenizeRequest): List<SyntaxTokenSpan> =
        BrainfuckScanner(request.code, request.languageId).scan()
}
