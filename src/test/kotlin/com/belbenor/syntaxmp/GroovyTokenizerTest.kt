/*
 * Runs GroovyTokenizer over a small script and over number and string cases, comparing each span's
 * role and text. Together the cases show how declarations are classed by context, which number
 * spellings stay one token, and where strings end when they are left open.
 */
package com.belbenor.syntaxmp

import com.belbenor.syntaxmp.builtins.groovy.GroovyTokenizer
import kotlin.test.Test
import kotlin.test.assertEquals

class GroovyTokenizerTest {

    @Test
    fun tokenizesAScript() {
        // The shebang line ends in \r, which stays inside its comment span, and in `import a.B as
        // C` the name C gets no span.
        val script = "#!/usr/bin/env groovy\r\nimport java.util.* \nimport a.B as C\n@Grab('x')\n" +
            "class Foo { // c\n  static int MAX = 1_000 /* b */\n  def run() { println \"\"\"hi\"\"\" + \"\\\"q\" }\n  def n = 3.14f }"
        // Names are classed by context: Foo after class is a type, all-caps MAX after a type is a
        // constant, run and println before their arguments are functions, and n after def is a
        // variable.
        assertEquals(
            listOf(
                "comment #!/usr/bin/env groovy\r", "keyword import", "namespace java.util.*", "keyword import",
                "namespace a.B", "keyword as", "annotation @Grab", "punctuation (", "string 'x'", "punctuation )",
                "keyword class", "type Foo", "punctuation {", "comment // c",
                "keyword.modifier static", "type int", "constant MAX", "operator =", "number 1_000", "comment /* b */",
                "keyword def", "function run", "punctuation (", "punctuation )", "punctuation {", "function println",
                "string \"\"\"hi\"\"\"", "operator +", "string \"\\\"q\"", "punctuation }",
                "keyword def", "variable n", "operator =", "number 3.14f", "punctuation }",
            ),
            GroovyTokenizer.render(script),
        )
    }

    @Test
    fun numbersTakeSeparatorsAndOneSuffix() {
        // A trailing underscore still belongs to the number, and a lone .5 is one number, yet 1..5
        // splits into 1, two dots and 5.
        assertEquals(
            listOf("1'000", "0xFF", "0b1_0", "10L", "1e-3", "2G", "1_", ".5").map { "number $it" } +
                listOf("number 1", "punctuation .", "punctuation .", "number 5"),
            GroovyTokenizer.render("1'000 0xFF 0b1_0 10L 1e-3 2G 1_ .5 1..5"),
        )
        // A dot followed by a letter ends the number, and the name after the dot is a function.
        assertEquals(listOf("number 1", "punctuation .", "function each"), GroovyTokenizer.render("1.each"))
    }

    @Test
    fun stringRules() {
        // The triple-quote rule comes first, and it gives `\` no meaning.
        assertEquals(listOf("string '''a'b\\'''"), GroovyTokenizer.render("'''a'b\\'''"))
        // An unclosed double-quoted string stops at the newline, so the next line scans as usual.
        assertEquals(listOf("string \"open", "keyword def", "variable x"), GroovyTokenizer.render("\"open\ndef x"))
    }
}
