package com.belbenor.syntaxmp.builtins.brainfuck

import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan

/**
 * A single-pass scanner for Brainfuck: the eight significant characters become single-character
 * tokens, and runs of any other non-whitespace text become comment tokens.
 */
class BrainfuckScanner(
    private val code: String,
    private val language: String,
) {

    private val tokens = mutableListOf<SyntaxTokenSpan>()

    fun scan(): List<SyntaxTokenSpan> {
        var index = 0
        while (index < code.length) {
            val ch = code[index]
            // Every branch returns an index past the current one, so the loop always ends. For
            // "ab+c" the tokens are Comment 0..2, increment 2..3 and Comment 3..4.
            index = when {
                ch.isWhitespace() -> index + 1
                ch == '<' || ch == '>' -> {
                    add(index, index + 1, SyntaxRole.Keyword)
                    index + 1
                }
                ch == '[' || ch == ']' -> {
                    add(index, index + 1, SyntaxRole.Keyword.control)
                    index + 1
                }
                ch == '+' -> {
                    add(index, index + 1, BrainfuckRole.increment)
                    index + 1
                }
                ch == '-' -> {
                    add(index, index + 1, BrainfuckRole.decrement)
                    index + 1
                }
                ch == '.' || ch == ',' -> {
                    add(index, index + 1, SyntaxRole.Operator)
                    index + 1
                }
                else -> scanCommentRun(index) // anything else is a comment character
            }
        }
        return tokens
    }

    /**
     * Absorbs a whole run of comment text as one token, so a paragraph of prose is one span
     * rather than a token per character.
     */
    private fun scanCommentRun(start: Int): Int {
        var end = start
        while (end < code.length) {
            val ch = code[end]
            // This character set must match the branches in scan. A character listed here but not
            // handled there would make this return start, and the loop would stop advancing.
            if (ch.isWhitespace() || ch in "<>[]+-.,") break
            end++
        }
        add(start, end, SyntaxRole.Comment)
        return end
    }

    private fun add(start: Int, end: Int, role: SyntaxRole) {
        // Empty spans are dropped.
        if (end > start) tokens += SyntaxTokenSpan(start, end, role, language)
    }
}
