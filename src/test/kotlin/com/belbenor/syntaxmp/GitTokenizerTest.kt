/*
 * Checks GitTokenizer on a session that mixes a command line, a commit header, a comment, diff
 * lines and a hunk header, and checks that a commit header needs a hash of exact length.
 */
package com.belbenor.syntaxmp

import com.belbenor.syntaxmp.builtins.git.GitTokenizer
import kotlin.test.Test
import kotlin.test.assertEquals

class GitTokenizerTest {

    /**
     * Forty hex digits, the length a commit line must match exactly.
     */
    private val sha = "0123456789abcdef0123456789abcdef01234567"

    @Test
    fun tokenizesASession() {
        val session = "\$ git commit --amend -m \"fix\"\ncommit $sha\n# note\n-old\n+new\n@@ -1 +1 @@ 'tail'"
        // The prompt and git share one span, but -m gets no span, and quoted text after a hunk
        // header is its own string.
        assertEquals(
            listOf(
                "keyword \$ git", "keyword commit", "keyword.modifier --amend", "string \"fix\"",
                "keyword commit $sha", "comment # note", "markup.diff.deletion -old", "markup.diff.addition +new",
                "markup.diff.hunk @@ -1 +1 @@", "string 'tail'",
            ),
            GitTokenizer.render(session),
        )
    }

    @Test
    fun aCommitLineNeedsExactlyFortyHexDigits() {
        // With a forty-first digit the line yields no span at all.
        assertEquals(emptyList(), GitTokenizer.render("commit ${sha}8"))
        // A hunk header without its closing @@ still runs to the end of the text.
        assertEquals(listOf("markup.diff.hunk @@ open"), GitTokenizer.render("@@ open"))
    }
}
