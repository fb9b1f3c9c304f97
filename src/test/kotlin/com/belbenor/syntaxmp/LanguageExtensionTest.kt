/*
 * Checks that a tokenizer reached through a LanguageExtension tags its spans with the language id
 * given in the request.
 */
package com.belbenor.syntaxmp

import com.belbenor.syntaxmp.builtins.brainfuck.BrainfuckTokenizer
import com.belbenor.syntaxmp.language.LanguageExtension
import com.belbenor.syntaxmp.language.LanguageId
import com.belbenor.syntaxmp.tokenizer.TokenizeRequest
import kotlin.test.Test
import kotlin.test.assertEquals

class LanguageExtensionTest {

    @Test
    fun tokenizesThroughTheExtension() {
        val extension = LanguageExtension(LanguageId("bf"), setOf("brainfuck"), BrainfuckTokenizer)
        val spans = extension.tokenizer.tokenize(TokenizeRequest("+ x", extension.languageId.value))
        assertEquals(listOf("bf", "bf"), spans.map { it.language })
        // The space gets no span, so "+ x" yields spans 0..1 and 2..3.
        assertEquals(listOf(0 to 1, 2 to 3), spans.map { it.start to it.end })
    }
}
