/*
 * Tokenizes Clojure source into highlight spans in one left-to-right pass. scan dispatches on the
 * current character to a helper, and each helper records a span in the shared tokens list and
 * returns the index just past what it consumed, so the loop always moves forward. Bare symbols get
 * a span only when they appear in the constants set or the keyword role map. The scan returns the
 * same tokens list it fills.
 */
package com.belbenor.syntaxmp.builtins.clojure

import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan

/**
 * A single-pass scanner for Clojure. Covered: `;` line comments; `"…"` strings with `\`
 * escapes; character literals (`\a \newline \space`); keywords (`:foo`, `::auto`); numbers
 * (including ratios `1/2` and `16r...`-style tails); a curated keyword/constant lexicon over
 * symbols; and reader punctuation.
 *
 * Not modeled: `#"regex"` bodies (the opening `#` is punctuation; the string body scans as a
 * string), `#()`/`#{}`'s dispatch targets, `#_` discards, and namespace-qualified resolution.
 * Unlexed text stays unhighlighted.
 */
class ClojureScanner(
    private val code: String,
    private val language: String,
    private val keywordRoles: Map<String, SyntaxRole> = ClojureKeywordRoles,
    private val constants: Set<String> = ClojureConstants,
) {

    private val tokens = mutableListOf<SyntaxTokenSpan>()

    fun scan(): List<SyntaxTokenSpan> {
        var index = 0
        while (index < code.length) {
            val ch = code[index]
            index = when {
                // A comma is skipped exactly like whitespace and gets no span.
                ch.isWhitespace() || ch == ',' -> index + 1
                ch == ';' -> scanLineComment(index)
                ch == '"' -> scanString(index)
                ch == ':' -> scanKeywordLiteral(index)
                ch == '\\' -> scanCharLiteral(index)
                ch in "()[]{}" -> {
                    add(index, index + 1, SyntaxRole.Punctuation)
                    index + 1
                }
                ch == '\'' || ch == '`' || ch == '~' || ch == '@' || ch == '^' || ch == '#' -> {
                    add(index, index + 1, SyntaxRole.Punctuation)
                    index + 1
                }
                // The number check comes before the symbol check because '+' and '-' also start
                // symbols: "-5" becomes a number, while "-x" falls through to scanSymbol.
                isNumberStart(index) -> scanNumber(index)
                isSymbolStart(ch) -> scanSymbol(index)
                else -> index + 1
            }
        }
        return tokens
    }

    private fun scanLineComment(start: Int): Int {
        // The comment stops before the newline, which the whitespace branch then skips; with no
        // newline it runs to the end of the code.
        val end = code.indexOf('\n', start).let { if (it == -1) code.length else it }
        add(start, end, SyntaxRole.Comment)
        return end
    }

    private fun scanString(start: Int): Int {
        var index = start + 1
        while (index < code.length) {
            // A backslash jumps two characters so an escaped quote cannot close the string; an
            // escape as the last character pushes index past the end and ends the loop.
            when (code[index]) {
                '\\' -> index += 2
                '"' -> {
                    add(start, index + 1, SyntaxRole.String)
                    return index + 1
                }
                else -> index++
            }
        }
        // An unterminated string spans from its quote to the end of the code.
        add(start, code.length, SyntaxRole.String)
        return code.length
    }

    private fun scanKeywordLiteral(start: Int): Int {
        var end = start + 1
        // For "::foo" both colons and the name form one span of length 5.
        if (end < code.length && code[end] == ':') end++  // ::auto-resolved
        while (end < code.length && isSymbolPart(code[end])) end++
        add(start, end, SyntaxRole.Keyword)
        return end
    }

    private fun scanCharLiteral(start: Int): Int {
        // \c, \newline, \o017 …; grab the symbol tail, or one char when punctuation ends it.
        var end = start + 1
        while (end < code.length && isSymbolPart(code[end])) end++
        if (end == start + 1 && end < code.length && !code[end].isWhitespace()) end++
        add(start, end, SyntaxRole.String)
        // For "\(" the symbol tail is empty, so the extra step takes one character, giving a span
        // of length 2; a backslash before whitespace or at the end of the code gives a span of
        // length 1.
        return end
    }

    private fun isNumberStart(index: Int): Boolean {
        val ch = code[index]
        if (ch.isDigit()) return true
        // A sign counts as a number start only if a digit follows it.
        if (ch == '+' || ch == '-') return code.getOrNull(index + 1)?.isDigit() == true
        return false
    }

    private fun scanNumber(start: Int): Int {
        var end = start
        if (code[end] == '+' || code[end] == '-') end++
        while (end < code.length) {
            val ch = code[end]
            // Hex letters and r/x are accepted, so "16rFF", "0x1F" and "1/2" each stay one token;
            // the first other character ends the number.
            if (ch.isDigit() || ch == '.' || ch == '/' || ch == 'r' || ch == 'R'
                || ch == 'N' || ch == 'M' || ch in 'a'..'f' || ch in 'A'..'F'
                || ch == 'x' || ch == 'X'
            ) {
                end++
            } else break
        }
        add(start, end, SyntaxRole.Number)
        return end
    }

    private fun scanSymbol(start: Int): Int {
        var end = start + 1
        while (end < code.length && isSymbolPart(code[end])) end++
        val word = code.substring(start, end)
        // Constants are checked first; the whole word is matched, so a qualified name like
        // "clojure.core/defn" gets no span.
        when {
            word in constants -> add(start, end, SyntaxRole.Constant)
            word in keywordRoles -> add(start, end, keywordRoles.getValue(word))
            // Anything else stays unhighlighted.
        }
        return end
    }

    private fun isSymbolStart(ch: Char): Boolean =
        ch.isLetter() || ch in "*+!-_?<>=" || ch == '/' || ch == '.'

    /**
     * Because '#', '\'' and ':' continue a symbol, "foo#" and "a:b" are read as single words.
     */
    private fun isSymbolPart(ch: Char): Boolean =
        isSymbolStart(ch) || ch.isDigit() || ch == '#' || ch == '\'' || ch == ':'

    private fun add(start: Int, end: Int, role: SyntaxRole) {
        // Empty ranges are dropped, so an empty keyword tail still yields its colon span but never
        // a zero-length one.
        if (end > start) tokens += SyntaxTokenSpan(start, end, role, language)
    }
}
