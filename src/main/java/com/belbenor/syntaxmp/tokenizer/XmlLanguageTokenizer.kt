/*
 * Tokenizes XML through a fresh MarkupScanner for each request, using case-sensitive tag names
 * plus the tag-delimiter and entity-role choices given at construction.
 */
package com.belbenor.syntaxmp.tokenizer

import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.scanners.markup.markupEntityRole
import com.belbenor.syntaxmp.scanners.markup.MarkupScanner
import com.belbenor.syntaxmp.scanners.markup.MarkupScannerOptions
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan

class XmlLanguageTokenizer(
    includeTagOpeningDelimiter: Boolean = false,
    refineEntityRole: Boolean = false
) : LanguageTokenizer {
    /**
     * Unlike the HTML setup, no raw-text tags or raw-text language mapping are set here, so they
     * keep whatever defaults MarkupScannerOptions declares.
     */
    private val options = MarkupScannerOptions(
        caseSensitiveTags = true,
        includeTagOpeningDelimiter = includeTagOpeningDelimiter,
        entityRole = if (refineEntityRole) {
            markupEntityRole
        } else {
            SyntaxRole.Escape
        }
    )

    override fun tokenize(request: TokenizeRequest): List<SyntaxTokenSpan> {
        return MarkupScanner(request, options).scan()
    }
}
