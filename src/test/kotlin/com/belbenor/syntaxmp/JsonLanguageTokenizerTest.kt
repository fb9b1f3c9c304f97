/*
 * Checks JsonLanguageTokenizer's default spans and how each constructor flag changes them:
 * operator colons, escape spans, the role of stray characters, the boundary before numbers and
 * strings that must close on their line.
 */
package com.belbenor.syntaxmp

import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.tokenizer.JsonLanguageTokenizer
import kotlin.test.Test
import kotlin.test.assertEquals

class JsonLanguageTokenizerTest {

    @Test
    fun tokenizesAnObject() {
        // Keys become property spans, each escape gets its own span right after its string, and
        // the stray @ is an operator.
        assertEquals(
            listOf(
                "punctuation {", "property \"k\"", "punctuation :", "punctuation [", "string \"a\\u00e9\"",
                "escape \\u00e9", "punctuation ,", "number -1.5e3", "punctuation ,", "constant null",
                "punctuation ]", "operator @", "punctuation }",
            ),
            JsonLanguageTokenizer().render("{\"k\" : [\"a\\u00e9\", -1.5e3, null] @}"),
        )
    }

    @Test
    fun eachFlagChangesItsSpans() {
        val code = "{\"a\\n\":x1.2}"
        // By default the stray x is an operator, and the 1.2 right after it is still a number.
        assertEquals(
            listOf("punctuation {", "property \"a\\n\"", "escape \\n", "punctuation :", "operator x", "number 1.2", "punctuation }"),
            JsonLanguageTokenizer().render(code),
        )
        // With escapes off, stray characters dropped and a boundary required before numbers, x1.2
        // yields no spans, and the colon becomes an operator.
        assertEquals(
            listOf("punctuation {", "property \"a\\n\"", "operator :", "punctuation }"),
            JsonLanguageTokenizer(
                classifyColonAsOperator = true,
                emitStringEscapes = false,
                unrecognizedCharacterRole = null,
                requireNumberStartBoundary = true,
            ).render(code),
        )
        // Each stray character takes the given role on its own, and with the boundary rule 1.2
        // also breaks into single comment spans.
        assertEquals(
            listOf("comment x", "comment 1", "comment .", "comment 2"),
            JsonLanguageTokenizer(unrecognizedCharacterRole = SyntaxRole.Comment, requireNumberStartBoundary = true).render("x1.2"),
        )
    }

    @Test
    fun anUnclosedStringRunsToTheEndUnlessItMustCloseOnItsLine() {
        val code = "\"ab\n1"
        // By default the string crosses the newline and swallows the 1.
        assertEquals(listOf("string \"ab\n1"), JsonLanguageTokenizer().render(code))
        // When strings must close on their line, each unmatched character is a separate stray
        // span, the newline gets none, and 1 is a number.
        assertEquals(
            listOf("operator \"", "operator a", "operator b", "number 1"),
            JsonLanguageTokenizer(requireClosedSingleLineStrings = true).render(code),
        )
    }
}
