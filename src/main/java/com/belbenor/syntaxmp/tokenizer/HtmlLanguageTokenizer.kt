/*
 * Tokenizes HTML by building a fresh MarkupScanner for each request from one options object fixed
 * at construction. That object holds the HTML raw-text tags, the default raw-text language mapping
 * and the tag-delimiter choice.
 */
package com.belbenor.syntaxmp.tokenizer

import com.belbenor.syntaxmp.builtins.html.htmlRawTextTags
import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.scanners.markup.markupEntityRole
import com.belbenor.syntaxmp.scanners.markup.MarkupScanner
import com.belbenor.syntaxmp.scanners.markup.MarkupScannerOptions
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan

class HtmlLanguageTokenizer(
    includeTagOpeningDelimiter: Boolean = false,
    refineEntityRole: Boolean = false
) : LanguageTokenizer {
    private val options = MarkupScannerOptions(
        rawTextTags = htmlRawTextTags,
        rawTextLanguageForTag = MarkupScannerOptions::defaultRawTextLanguageForTag,
        includeTagOpeningDelimiter = includeTagOpeningDelimiter,
        entityRole = if (refineEntityRole) {
            markupEntityRole
        } else {
            SyntaxRole.Escape
        }
    )

    override fun tokenize(request: TokenizeRequest): List<SyntaxTokenSpan> {
        // Only the options object is shared between calls; each call builds its own scanner.
        return MarkupScanner(request, options).scan()
    }
}
