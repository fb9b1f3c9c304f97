/*
 * Checks that BrainfuckTokenizer gives each command character its own role and turns the words
 * around the commands into comment spans.
 */
package com.belbenor.syntaxmp

import com.belbenor.syntaxmp.builtins.brainfuck.BrainfuckTokenizer
import kotlin.test.Test
import kotlin.test.assertEquals

class BrainfuckTokenizerTest {

    @Test
    fun tokenizesCommandsAndProse() {
        // Whitespace gets no span, so "Adds!" and "done" are separate comments and each of the
        // eight commands between them is its own span.
        assertEquals(
            listOf(
                "comment Adds!", "markup.diff.addition +", "keyword.control [", "markup.diff.deletion -",
                "keyword >", "operator .", "keyword <", "keyword.control ]", "operator ,", "comment done",
            ),
            BrainfuckTokenizer.render("Adds! +[->.<],\ndone"),
        )
    }
}
