package com.belbenor.syntaxmp.builtins.json

import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan

/**
 * A single-pass scanner for JSON: strings (object keys as Property), numbers, constants and
 * structural punctuation.
 *
 * @property classifyColonAsOperator Whether `:` is an Operator rather than Punctuation.
 * @property requireClosedSingleLineStrings Whether a string must close on its own line; if it does
 * not, its `"` is an unrecognized character and scanning goes on after it. Otherwise an unclosed
 * string runs to the end of the code.
 * @property emitStringEscapes Whether each escape inside a string also gets an Escape span.
 * @property unrecognizedCharacterRole The role of any other non-blank character, or null for none.
 * @property requireNumberStartBoundary Whether a number may not start right after a letter, a
 * digit, `_` or `.`.
 */
class JsonScanner(
    private val code: String,
    private val languageId: String,
    private val constants: Set<String>,
    private val classifyColonAsOperator: Boolean,
    private val requireClosedSingleLineStrings: Boolean,
    private val emitStringEscapes: Boolean,
    private val unrecognizedCharacterRole: SyntaxRole?,
    private val requireNumberStartBoundary: Boolean,
) {

    private val tokens = mutableListOf<SyntaxTokenSpan>()

    fun scan(): List<SyntaxTokenSpan> {
        var index = 0
        while (index < code.length) {
            val ch = code[index]
            index = when {
                ch.isWhitespace() -> index + 1
                ch == '"' -> scanString(index)
                ch in "{}[],:" -> {
                    add(index, index + 1, if (ch == ':' && classifyColonAsOperator) SyntaxRole.Operator else SyntaxRole.Punctuation)
                    index + 1
                }
                isNumberStart(index) -> scanNumber(index)
                ch.isLetter() -> scanWord(index)
                else -> unrecognized(index)
            }
        }
        return tokens
    }

    private fun scanString(start: Int): Int {
        val escapes = mutableListOf<IntRange>()
        var index = start + 1
        while (index < code.length && code[index] != '"') {
            val ch = code[index]
            if (requireClosedSingleLineStrings && (ch == '\n' || ch == '\r')) break
            if (ch == '\\') {
                val length = if (code.getOrNull(index + 1) == 'u' && isHex(index + 2, 4)) 6 else 2
                val end = minOf(index + length, code.length)
                escapes += index until end
                index = end
            } else index++
        }
        val closed = index < code.length && code[index] == '"'
        if (!closed && requireClosedSingleLineStrings) return unrecognized(start)
        if (closed) index++
        // A string whose next non-blank character is `:` is an object key.
        var next = index
        while (next < code.length && code[next].isWhitespace()) next++
        add(start, index, if (closed && code.getOrNull(next) == ':') SyntaxRole.Property else SyntaxRole.String)
        if (emitStringEscapes) escapes.forEach { add(it.first, it.last + 1, SyntaxRole.Escape) }
        return index
    }

    private fun isNumberStart(index: Int): Boolean {
        val ch = code[index]
        val startsNumber = ch.isDigit() || (ch == '-' && code.getOrNull(index + 1)?.isDigit() == true)
        if (!startsNumber || !requireNumberStartBoundary) return startsNumber
        val before = code.getOrNull(index - 1) ?: return true
        return !(before.isLetterOrDigit() || before == '_' || before == '.')
    }

    private fun scanNumber(start: Int): Int {
        var end = digitsEnd(if (code[start] == '-') start + 1 else start)
        if (code.getOrNull(end) == '.' && code.getOrNull(end + 1)?.isDigit() == true) end = digitsEnd(end + 1)
        if (code.getOrNull(end) == 'e' || code.getOrNull(end) == 'E') {
            val exponent = if (code.getOrNull(end + 1) == '+' || code.getOrNull(end + 1) == '-') end + 2 else end + 1
            if (code.getOrNull(exponent)?.isDigit() == true) end = digitsEnd(exponent)
        }
        add(start, end, SyntaxRole.Number)
        return end
    }

    /** A word in [constants] is one Constant span; any other word's first letter is unrecognized. */
    private fun scanWord(start: Int): Int {
        var end = start
        while (end < code.length && (code[end].isLetterOrDigit() || code[end] == '_')) end++
        if (code.substring(start, end) !in constants) return unrecognized(start)
        add(start, end, SyntaxRole.Constant)
        return end
    }

    private fun unrecognized(index: Int): Int {
        unrecognizedCharacterRole?.let { add(index, index + 1, it) }
        return index + 1
    }

    private fun digitsEnd(start: Int): Int {
        var end = start
        while (end < code.length && code[end].isDigit()) end++
        return end
    }

    private fun isHex(start: Int, count: Int): Boolean =
        start + count <= code.length && (start until start + count).all { code[it].isDigit() || code[it].lowercaseChar() in 'a'..'f' }

    private fun add(start: Int, end: Int, role: SyntaxRole) {
        if (end > start) tokens += SyntaxTokenSpan(start, end, role, languageId)
    }
}
