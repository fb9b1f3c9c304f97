package com.belbenor.syntaxmp.scanners.clike

import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan

private const val OperatorChars = "+-*/%=<>!&|^~?:"

/**
 * A single-pass scanner for C-like languages: `//` and `/* */` comments, strings and numbers as
 * [options] describe them, annotations, imported names, a lexicon over words, operator runs and
 * punctuation. Unlexed text stays unhighlighted.
 */
class CLikeScanner(
    private val code: String,
    private val language: String,
    private val keywordRoles: Map<String, SyntaxRole>,
    private val constants: Set<String>,
    private val typeKeywords: Set<String>,
    private val builtinRoles: Map<String, SyntaxRole>,
    private val options: CLikeScannerOptions,
) {

    private val tokens = mutableListOf<SyntaxTokenSpan>()

    /** The word just before the current token, with only whitespace between; else null. */
    private var previousWord: String? = null

    fun scan(): List<SyntaxTokenSpan> {
        var index = 0
        while (index < code.length) {
            val ch = code[index]
            if (ch.isWhitespace()) {
                index++
                continue
            }
            val wordBefore = previousWord
            previousWord = null
            index = when {
                code.startsWith("//", index) -> scanUntil(index, "\n", SyntaxRole.Comment)
                code.startsWith("/*", index) -> scanUntil(index, "*/", SyntaxRole.Comment)
                // A `.` starts a number only before a digit and not after another `.`, so `1..5`
                // is a range rather than `1`, `.` and `.5`.
                ch.isDigit() || (ch == '.' && code.getOrNull(index + 1)?.isDigit() == true && code.getOrNull(index - 1) != '.') -> {
                    val end = options.numberScanner.scan(code, index)
                    add(index, end, SyntaxRole.Number)
                    end
                }
                ch == options.annotations.marker && isWordStart(code.getOrNull(index + 1)) -> {
                    val end = dottedNameEnd(index + 1)
                    add(index, end, SyntaxRole.Annotation)
                    end
                }
                isWordStart(ch) -> scanWord(index, wordBefore)
                ch in OperatorChars -> {
                    var end = index + 1
                    while (end < code.length && code[end] in OperatorChars) end++
                    add(index, end, SyntaxRole.Operator)
                    end
                }
                ch in "(){}[];,." -> {
                    add(index, index + 1, SyntaxRole.Punctuation)
                    index + 1
                }
                else -> {
                    // The first string rule that matches at a quote wins.
                    val end = options.strings.rules.firstNotNullOfOrNull { it.match(code, index) }
                    if (end != null) add(index, end, SyntaxRole.String)
                    end ?: (index + 1)
                }
            }
        }
        return tokens
    }

    /** A comment up to [terminator]; a line comment leaves the newline out, an unclosed block runs to the end. */
    private fun scanUntil(start: Int, terminator: String, role: SyntaxRole): Int {
        val found = code.indexOf(terminator, start + 2)
        val end = when {
            found == -1 -> code.length
            terminator == "\n" -> found
            else -> found + terminator.length
        }
        add(start, end, role)
        return end
    }

    private fun scanWord(start: Int, wordBefore: String?): Int {
        val end = wordEnd(start)
        val word = code.substring(start, end)
        val identifiers = options.identifiers
        val role = when {
            word in constants -> SyntaxRole.Constant
            word in keywordRoles -> keywordRoles.getValue(word)
            word in typeKeywords -> SyntaxRole.Type
            word in builtinRoles -> builtinRoles.getValue(word)
            wordBefore in identifiers.typeKeywords -> SyntaxRole.Type
            wordBefore in identifiers.declarationKeywords ->
                if (code.getOrNull(skipBlanks(end)) == '(') SyntaxRole.Function else SyntaxRole.Variable
            word.length > 1 && word[0].isUpperCase() && word.all { it.isUpperCase() || it.isDigit() || it == '_' } ->
                identifiers.constantRole
            else -> null
        }
        if (role != null) add(start, end, role)
        previousWord = word
        return if (word in options.imports.keywords) scanImportedName(end) else end
    }

    /**
     * After an import keyword: the dotted name, with a trailing `.*`, is one Namespace span, and a
     * contextual word right after it (`as`) is a Keyword that ends it.
     */
    private fun scanImportedName(start: Int): Int {
        val nameStart = skipBlanks(start)
        if (!isWordStart(code.getOrNull(nameStart))) return start
        var nameEnd = dottedNameEnd(nameStart)
        if (code.startsWith(".*", nameEnd)) nameEnd += 2
        add(nameStart, nameEnd, SyntaxRole.Namespace)
        val next = skipBlanks(nameEnd)
        if (!isWordStart(code.getOrNull(next))) return nameEnd
        val nextEnd = wordEnd(next)
        if (code.substring(next, nextEnd) !in options.imports.contextualReserved) return nameEnd
        add(next, nextEnd, SyntaxRole.Keyword)
        return nextEnd
    }

    /** The end of `a.b.c` from [start], a word start; a dot not followed by a word is left out. */
    private fun dottedNameEnd(start: Int): Int {
        var end = wordEnd(start)
        while (code.getOrNull(end) == '.' && isWordStart(code.getOrNull(end + 1))) end = wordEnd(end + 1)
        return end
    }

    private fun wordEnd(start: Int): Int {
        var end = start + 1
        while (end < code.length && (isWordStart(code[end]) || code[end].isDigit())) end++
        return end
    }

    /** Skips spaces and tabs, never a newline. */
    private fun skipBlanks(start: Int): Int {
        var index = start
        while (index < code.length && (code[index] == ' ' || code[index] == '\t')) index++
        return index
    }

    private fun isWordStart(ch: Char?): Boolean = ch != null && (ch.isLetter() || ch == '_' || ch == '$')

    private fun add(start: Int, end: Int, role: SyntaxRole) {
        if (end > start) tokens += SyntaxTokenSpan(start, end, role, language)
    }
}
