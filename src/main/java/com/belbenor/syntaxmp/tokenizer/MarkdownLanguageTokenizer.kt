package com.belbenor.syntaxmp.tokenizer

import com.belbenor.syntaxmp.builtins.markdown.MarkdownScanner
import com.belbenor.syntaxmp.language.LanguageId
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan

class MarkdownLanguageTokenizer(
    private val expandSemanticRanges: Boolean = true
) : LanguageTokenizer {
    override fun tokenize(request: TokenizeRequest): List<SyntaxTokenSpan> {
        // Every request is scanned with LanguageId.html, whatever its own language id. A fresh
        // scanner per call keeps state from leaking.
        return MarkdownScanner(
            request,
            LanguageId.html,
            expandSemanticRanges
        ).scan()
    }
}
