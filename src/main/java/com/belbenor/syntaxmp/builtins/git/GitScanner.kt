/*
 * Splits the text into lines and classifies each one by its first characters. Comment, addition
 * and deletion lines become a single span covering the whole line. A hunk header gets a span up to
 * its closing "@@", and a "commit " line followed by a full hex hash becomes a keyword. A line
 * containing "$ git " is walked token by token to find the prompt, the subcommand, long flags and
 * quoted strings, while any other line only gets spans for its quoted strings. All spans go
 * through add into one shared list, in increasing offset order.
 */
package com.belbenor.syntaxmp.builtins.git

import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan

/**
 * A line starting with this character is marked as a deletion, the same as one starting with '-'.
 */
private const val EN_DASH = '\u2013'
/**
 * The hash after "commit " must have exactly this many hex digits for the line to count as a
 * commit line.
 */
private const val CommitShaLength = 40

/** Roles Git uses beyond the shared [SyntaxRole] vocabulary. */
private object GitRole {
    private val Root: SyntaxRole = SyntaxRole.Markup.append("diff")
    val Hunk: SyntaxRole = Root.append("hunk")
    val Deletion: SyntaxRole = Root.append("deletion")
    val Addition: SyntaxRole = Root.append("addition")
}

/** Scans Git logs, hashes, and diffs line-by-line. */
class GitScanner(
    private val code: String,
    private val language: String,
) {
    /**
     * Collects spans across all scanLine calls and is returned as is by scan.
     */
    private val tokens = mutableListOf<SyntaxTokenSpan>()

    /**
     * The `<=` test makes the loop visit the empty line after a trailing newline, where scanLine
     * does nothing. For "a\nb" it scans ranges (0,1) and (2,3). For empty text it scans (0,0) and
     * stops.
     */
    fun scan(): List<SyntaxTokenSpan> {
        var lineStart = 0
        while (lineStart <= code.length) {
            // With CRLF text the '\r' stays inside the line range, and so inside any whole-line
            // span.
            val newline = code.indexOf('\n', lineStart)
            val lineEnd = if (newline == -1) code.length else newline
            scanLine(lineStart, lineEnd)
            // lineEnd equals the text length only when no newline was found, so the last line has
            // now been scanned.
            if (lineEnd == code.length) break
            lineStart = lineEnd + 1
        }
        return tokens
    }

    /**
     * The checks run in order, so a "+++" or "---" file header is marked as an addition or
     * deletion. A line starting with '-' or '#' is never treated as a git command, even if it
     * contains "$ git ". Empty ranges are skipped.
     */
    private fun scanLine(start: Int, end: Int) {
        if (start >= end) return
        when {
            code[start] == '#' -> add(start, end, SyntaxRole.Comment)
            code[start] == '+' -> add(start, end, GitRole.Addition)
            code[start] == '-' || code[start] == EN_DASH -> add(start, end, GitRole.Deletion)
            code[start] == '@' && startsWith(start, "@@") -> scanHunk(start, end)
            startsWith(start, "commit ") && isCommitShaLine(start, end) -> add(start, end, SyntaxRole.Keyword)
            containsGitCommand(start, end) -> scanGitCommandLine(start, end)
            else -> scanInline(start, end)
        }
    }

    /**
     * For "@@ -1,2 +1,3 @@ f()", the hunk span ends just after the second "@@" and " f()" is
     * scanned for strings. If there is no closing "@@", the span runs to the end of the line.
     */
    private fun scanHunk(start: Int, end: Int) {
        var cursor = start + 2
        while (cursor + 1 < end && (code[cursor] != '@' || code[cursor + 1] != '@')) cursor++
        val hunkEnd = if (cursor + 1 < end) cursor + 2 else end
        add(start, hunkEnd, GitRole.Hunk)
        if (hunkEnd < end) scanInline(hunkEnd, end)
    }

    /**
     * "commit" followed by a 7-digit hash, or by a 41-digit run with no space after it, fails this
     * check and falls through to the later checks.
     */
    private fun isCommitShaLine(start: Int, end: Int): Boolean {
        val shaStart = start + "commit ".length
        if (shaStart + CommitShaLength > end) return false
        for (offset in 0 until CommitShaLength) {
            if (!isHexDigit(code[shaStart + offset])) return false
        }
        return shaStart + CommitShaLength == end || code[shaStart + CommitShaLength].isWhitespace()
    }

    private fun containsGitCommand(start: Int, end: Int): Boolean {
        val needle = "$ git "
        var index = start
        while (index + needle.length <= end) {
            if (code.regionMatches(index, needle, 0, needle.length)) return true
            index++
        }
        return false
    }

    /**
     * For "$ git commit --amend -m 'x'" this gives keyword spans for "$ git" and "commit", a
     * modifier span for "--amend" and a string span for "'x'". The "-" before "m" is skipped one
     * character at a time, and "m" is read as a word with no span.
     */
    private fun scanGitCommandLine(start: Int, end: Int) {
        var index = start
        while (index < end) {
            when {
                code[index].isWhitespace() -> index++
                code[index] == '"' || code[index] == '\'' -> index = scanString(index, end)
                startsWith(index, "--") -> index = scanFlag(index, end)
                startsWith(index, "$ git ") -> {
                    // The keyword span stops before the space that follows "git".
                    val commandEnd = index + "$ git".length
                    add(index, commandEnd, SyntaxRole.Keyword)
                    index = commandEnd
                    while (index < end && code[index].isWhitespace()) index++
                    if (index < end && isCommandWordStart(code[index])) {
                        val wordEnd = readCommandWord(index, end)
                        add(index, wordEnd, SyntaxRole.Keyword)
                        index = wordEnd
                    }
                }
                // The whole word is consumed, so a "--" inside "foo--bar" is not read as a flag.
                isCommandWordStart(code[index]) -> index = readCommandWord(index, end)
                else -> index++
            }
        }
    }

    private fun scanInline(start: Int, end: Int) {
        var index = start
        while (index < end) {
            when {
                code[index].isWhitespace() -> index++
                code[index] == '"' || code[index] == '\'' -> index = scanString(index, end)
                else -> index++
            }
        }
    }

    /**
     * The span covers the leading "--" plus letters, digits, '-' and '_'. A bare "--" still gets a
     * two-character span.
     */
    private fun scanFlag(start: Int, end: Int): Int {
        var cursor = start + 2
        while (cursor < end && (code[cursor].isLetterOrDigit() || code[cursor] == '-' || code[cursor] == '_')) {
            cursor++
        }
        add(start, cursor, SyntaxRole.Keyword.modifier)
        return cursor
    }

    /**
     * A backslash skips the next character, so an escaped quote does not close the string. A
     * string with no closing quote takes the rest of the line, and strings never cross lines.
     */
    private fun scanString(start: Int, end: Int): Int {
        val quote = code[start]
        var cursor = start + 1
        while (cursor < end) {
            when (code[cursor]) {
                '\\' -> cursor += 2
                quote -> {
                    // The span includes both quote characters.
                    add(start, cursor + 1, SyntaxRole.String)
                    return cursor + 1
                }
                else -> cursor++
            }
        }
        add(start, end, SyntaxRole.String)
        return end
    }

    private fun readCommandWord(start: Int, end: Int): Int {
        var cursor = start
        while (cursor < end && (code[cursor].isLetterOrDigit() || code[cursor] == '-' || code[cursor] == '_')) {
            cursor++
        }
        return cursor
    }

    /**
     * A digit cannot start a word, so a number is skipped one character at a time and gets no
     * span.
     */
    private fun isCommandWordStart(c: Char): Boolean = c.isLetter() || c == '_'

    /**
     * The bound is the whole text, not the line. None of the patterns passed contain a newline, so
     * a match cannot cross a line end.
     */
    private fun startsWith(index: Int, value: String): Boolean =
        index + value.length <= code.length && code.regionMatches(index, value, 0, value.length)

    /**
     * Empty ranges are dropped, such as a hunk that ends exactly at the line end before
     * scanInline.
     */
    private fun add(start: Int, end: Int, role: SyntaxRole) {
        if (end > start) tokens.add(SyntaxTokenSpan(start, end, role, language))
    }

    private fun isHexDigit(c: Char): Boolean =
        c in '0'..'9' || c in 'a'..'f' || c in 'A'..'F'
}
