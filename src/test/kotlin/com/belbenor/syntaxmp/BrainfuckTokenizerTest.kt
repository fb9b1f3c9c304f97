package com.belbenor.syntaxmp

import com.belbenor.syntaxmp.builtins.brainfuck.BrainfuckTokenizer
import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.tokenizer.TokenizeRequest
import kotlin.test.Test
import kotlin.test.assertEquals

class BrainfuckTokenizerTest {

    @Test
    fun tokenizesCommandsAndProse() {
        assertEquals(
            listOf(
                "comment Adds!", "markup.diff.addition +", "keyword.control [", "markup.diff.deletion -",
                "keyword >", "operator .", "keyword <", "keyword.control ]", "operator ,", "comment done",
            ),
            BrainfuckTokenizer.render("Adds! +[->.<],\ndone"),
        )
        val role = BrainfuckTokenizer.tokenize(TokenizeRequest("+", "bf")).single().role
        assertEquals(SyntaxRole.Markup.append("diff").append("addition"), role)
    }
}
