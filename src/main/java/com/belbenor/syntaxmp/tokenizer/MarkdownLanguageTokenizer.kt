package com.belbenor.syntaxmp.tokenizer

import com.belbenor.syntaxmp.builtins.markdown.MarkdownScanner
import com.belbenor.syntaxmp.language.LanguageId
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan

class MarkdownLanguageTokenizer(
    private val expandSemanticRanges: Boolean = true
) : LanguageTokenizer {
    override fun tokenize(request: TokenizeRequest): List<SyntaxTokenSpan> {
        // Inline HTML tags are scanned as LanguageId.html. A fresh scanner per call keeps state
        // from leaking.
        return MarkdownScanner(
            request,
            LanguageId.html,
            expandSemanticRanges
        ).scan()
    }
}
