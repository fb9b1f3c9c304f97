/*
 * Checks HtmlLanguageTokenizer and XmlLanguageTokenizer on declarations, comments, attributes,
 * entities and CDATA, plus the raw-text bodies that HTML gives to script and style. The flag case
 * expects the same spans from both tokenizers, while the case-sensitivity case shows where they
 * differ.
 */
package com.belbenor.syntaxmp

import com.belbenor.syntaxmp.tokenizer.HtmlLanguageTokenizer
import com.belbenor.syntaxmp.tokenizer.XmlLanguageTokenizer
import kotlin.test.Test
import kotlin.test.assertEquals

class MarkupTokenizersTest {

    @Test
    fun tokenizesAnHtmlPage() {
        val page = "<!DOCTYPE html><!-- c --><p class=\"a\" id=x hidden>A &amp; B</p><script>if (a<b) f()</script>"
        // The script body is one embedded javascript span, so its `<` is not read as a tag, and
        // the unquoted value x and the bare attribute hidden still get spans.
        assertEquals(
            listOf(
                "keyword <!DOCTYPE html>", "comment <!-- c -->", "punctuation <", "tag p", "attribute class",
                "operator =", "string \"a\"", "attribute id", "operator =", "string x", "attribute hidden",
                "punctuation >", "escape &amp;", "punctuation </", "tag p", "punctuation >",
                "punctuation <", "tag script", "punctuation >", "markup.embedded if (a<b) f() @javascript",
                "punctuation </", "tag script", "punctuation >",
            ),
            HtmlLanguageTokenizer().render(page, "html"),
        )
    }

    @Test
    fun tokenizesAnXmlDocument() {
        // CDATA is one string span, so its `<` starts no tag, and the self-closing tag ends in a
        // `/>` span.
        assertEquals(
            listOf(
                "keyword <?xml version=\"1.0\"?>", "punctuation <", "tag r", "punctuation >",
                "string <![CDATA[a<b]]>", "punctuation <", "tag i", "attribute n", "operator =", "string '1'",
                "punctuation />", "punctuation </", "tag r", "punctuation >",
            ),
            XmlLanguageTokenizer().render("<?xml version=\"1.0\"?><r><![CDATA[a<b]]><i n='1'/></r>"),
        )
    }

    @Test
    fun flagsChangeTheTagAndEntitySpans() {
        // With both flags on, `<` and `</` join the tag span and the entity gets the refined
        // escape.entity role, the same in both tokenizers.
        val expected = listOf("tag <a", "punctuation >", "escape.entity &#x1F;", "tag </a", "punctuation >")
        assertEquals(expected, HtmlLanguageTokenizer(includeTagOpeningDelimiter = true, refineEntityRole = true).render("<a>&#x1F;</a>"))
        assertEquals(expected, XmlLanguageTokenizer(includeTagOpeningDelimiter = true, refineEntityRole = true).render("<a>&#x1F;</a>"))
    }

    @Test
    fun rawTextIgnoresCaseInHtmlOnly() {
        val code = "<STYLE><b></Style>"
        // HTML matches STYLE against its raw-text tags without regard to case and ends the body at
        // `</Style>`, so `<b>` becomes embedded css.
        assertEquals(
            listOf("punctuation <", "tag STYLE", "punctuation >", "markup.embedded <b> @css", "punctuation </", "tag Style", "punctuation >"),
            HtmlLanguageTokenizer().render(code),
        )
        // XML keeps case, so `<b>` is a real tag there, and drop(1) skips the leading STYLE tag.
        assertEquals(listOf("tag b", "tag Style"), XmlLanguageTokenizer().render(code).filter { it.startsWith("tag") }.drop(1))
    }

    @Test
    fun anUnclosedCommentRunsToTheEndAndABareAmpersandIsText() {
        // A lone & and &x get no span, a numeric reference is an escape, and an unclosed comment
        // runs to the end of the text, & included.
        assertEquals(listOf("escape &#123;", "comment <!-- a & b"), HtmlLanguageTokenizer().render("& &#123; &x <!-- a & b"))
    }
}
