package com.belbenor.syntaxmp.primitives.strings

/** A string between two runs of three [quote]s, which may span lines; an unclosed one runs to the end. */
class TripleQuotedStringRule(
    quote: Char,
    private val escapeMode: EscapeMode,
) : StringLiteralRule {

    private val delimiter = "$quote$quote$quote"

    override fun match(code: String, start: Int): Int? {
        if (!code.startsWith(delimiter, start)) return null
        var index = start + delimiter.length
        while (index < code.length) {
            when {
                escapeMode == EscapeMode.Backslash && code[index] == '\\' -> index += 2
                code.startsWith(delimiter, index) -> return index + delimiter.length
                else -> index++
            }
        }
        return code.length
    }
}
