package com.belbenor.syntaxmp.primitives.strings

/** A string between two equal [delimiters] on one line; an unclosed one ends at the line end. */
class QuotedStringRule(
    private val delimiters: Set<Char>,
    private val escapeMode: EscapeMode,
) : StringLiteralRule {

    override fun match(code: String, start: Int): Int? {
        val quote = code[start].takeIf { it in delimiters } ?: return null
        var index = start + 1
        while (index < code.length && code[index] != '\n') {
            when {
                escapeMode == EscapeMode.Backslash && code[index] == '\\' && code.getOrNull(index + 1) != '\n' -> index += 2
                code[index] == quote -> return index + 1
                else -> index++
            }
        }
        return minOf(index, code.length)
    }
}
