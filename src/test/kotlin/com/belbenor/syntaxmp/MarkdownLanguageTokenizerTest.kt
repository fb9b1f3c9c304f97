/*
 * Checks MarkdownLanguageTokenizer on block and inline syntax, including inline HTML tagged with
 * its own language, and how turning off expandSemanticRanges shrinks spans to their inner text.
 */
package com.belbenor.syntaxmp

import com.belbenor.syntaxmp.tokenizer.MarkdownLanguageTokenizer
import kotlin.test.Test
import kotlin.test.assertEquals

class MarkdownLanguageTokenizerTest {

    @Test
    fun tokenizesADocument() {
        val document = "# Title\n- *a* and **b**\n> [link](http://x \"t\")\n1. `code` <b>\n```\n*no*\n```"
        // The tag <b> comes out as three html spans, and the fenced block is one code span in
        // which the stars get no emphasis.
        assertEquals(
            listOf(
                "markup.heading # Title", "punctuation -", "markup.emphasis *a*", "markup.strong **b**",
                "punctuation >", "markup.link [link](http://x \"t\")", "string http://x", "punctuation 1.",
                "markup.code `code`", "punctuation < @html", "tag b @html", "punctuation > @html",
                "markup.code ```\n*no*\n```",
            ),
            MarkdownLanguageTokenizer().render(document, "markdown"),
        )
    }

    @Test
    fun expandSemanticRangesNarrowsSpansToTheirText() {
        // With the flag off, the heading span holds only its marks, and the link splits into its
        // text and its URL.
        assertEquals(
            listOf("markup.heading ##", "markup.strong a *b* c", "markup.emphasis b", "markup.link t", "string u"),
            MarkdownLanguageTokenizer(expandSemanticRanges = false).render("## **a *b* c** [t](u)"),
        )
    }

    @Test
    fun inlineRules() {
        // An escaped star blocks emphasis, stars inside code stay literal, an unclosed star gets
        // no span, and a bracket pair with no reference after it gets none either.
        assertEquals(
            listOf("escape \\*", "markup.code `*b*`", "markup.link [t][ref]", "constant ref"),
            MarkdownLanguageTokenizer().render("\\*a* `*b*` *open [t][ref] [plain]"),
        )
    }
}
