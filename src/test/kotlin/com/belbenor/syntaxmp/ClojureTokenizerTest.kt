/*
 * Renders Clojure source through ClojureTokenizer and checks the roles for a whole form. It then
 * checks signed numbers, an unclosed string, and a ClojureScanner built from an explicit role map
 * and name set.
 */
package com.belbenor.syntaxmp

import com.belbenor.syntaxmp.builtins.clojure.ClojureScanner
import com.belbenor.syntaxmp.builtins.clojure.ClojureTokenizer
import com.belbenor.syntaxmp.role.SyntaxRole
import kotlin.test.Test
import kotlin.test.assertEquals

class ClojureTokenizerTest {

    @Test
    fun tokenizesAForm() {
        // The symbol f gets no span, and the escaped quote keeps the string open until the
        // following quote.
        assertEquals(
            listOf(
                "punctuation (", "keyword defn", "punctuation [", "punctuation ]", "keyword :k",
                "string \"s\\\"\"", "string \\a", "constant nil", "number 22/7", "punctuation )", "comment ; done",
            ),
            ClojureTokenizer.render("(defn f [] :k \"s\\\"\" \\a nil 22/7) ; done"),
        )
    }

    @Test
    fun numbersSymbolsAndStrings() {
        // A minus before a digit starts a number, while -x gets no span and -> is a keyword.
        assertEquals(listOf("number -1", "keyword ->"), ClojureTokenizer.render("-1 -x ->"))
        // An unclosed string runs to the end of the text and swallows the paren.
        assertEquals(listOf("string \"open (x"), ClojureTokenizer.render("\"open (x"))
        // The set argument outranks the map: nil is mapped to Keyword, yet it scans as Constant.
        val scanner = ClojureScanner("nil", "clojure", mapOf("nil" to SyntaxRole.Keyword), setOf("nil"))
        assertEquals(SyntaxRole.Constant, scanner.scan().single().role)
    }
}
