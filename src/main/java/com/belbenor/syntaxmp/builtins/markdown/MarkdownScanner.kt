package com.belbenor.syntaxmp.builtins.markdown

import com.belbenor.syntaxmp.language.LanguageId
import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan
import com.belbenor.syntaxmp.tokenizer.HtmlLanguageTokenizer
import com.belbenor.syntaxmp.tokenizer.TokenizeRequest

/** Inline HTML tags are scanned by one shared tokenizer, as its options are built once. */
private val htmlTokenizer = HtmlLanguageTokenizer()

/** Roles Markdown uses beyond the shared [SyntaxRole] vocabulary. */
private object MarkdownRole {
    val Heading: SyntaxRole = SyntaxRole.Markup.append("heading")
    val Emphasis: SyntaxRole = SyntaxRole.Markup.append("emphasis")
    val Strong: SyntaxRole = SyntaxRole.Markup.append("strong")
    val Code: SyntaxRole = SyntaxRole.Markup.append("code")
    val Link: SyntaxRole = SyntaxRole.Markup.append("link")
}

/**
 * Scans Markdown line by line: block markers, fenced code, then the inline text of each line
 * (escapes, code, links, inline HTML tags and emphasis).
 *
 * @param htmlLanguage The language of inline HTML tags, which the HTML tokenizer scans.
 * @param expandSemanticRanges Whether heading, emphasis and link spans cover their delimiters and
 * the whole line or link, rather than the marker or the text alone.
 */
class MarkdownScanner(
    request: TokenizeRequest,
    private val htmlLanguage: LanguageId,
    private val expandSemanticRanges: Boolean,
) {

    private val code = request.code
    private val language = request.languageId
    private val tokens = mutableListOf<SyntaxTokenSpan>()
    private val emphasisRanges = MarkdownEmphasisRanges(code)

    fun scan(): List<SyntaxTokenSpan> {
        var lineStart = 0
        while (lineStart < code.length) {
            val lineEnd = lineEnd(lineStart)
            val contentStart = lineStart + indentWidth(lineStart)
            val fence = code.substring(contentStart, minOf(contentStart + 3, lineEnd))
            lineStart = if (fence == "```" || fence == "~~~") {
                scanFence(contentStart, lineEnd, fence) + 1
            } else {
                scanLine(lineStart, contentStart, lineEnd)
                lineEnd + 1
            }
        }
        return tokens
    }

    /** A fenced block up to the end of the line that closes it, or to the end: one code span. */
    private fun scanFence(start: Int, firstLineEnd: Int, fence: String): Int {
        var lineEnd = firstLineEnd
        while (lineEnd < code.length) {
            val lineStart = lineEnd + 1
            lineEnd = lineEnd(lineStart)
            if (code.startsWith(fence, lineStart + indentWidth(lineStart))) break
        }
        add(start, lineEnd, MarkdownRole.Code)
        return lineEnd
    }

    private fun scanLine(lineStart: Int, contentStart: Int, lineEnd: Int) {
        val (marker, markerEnd) = blockMarker(contentStart)
        when (marker) {
            MarkdownBlockMarker.Heading ->
                add(if (expandSemanticRanges) lineStart else contentStart, if (expandSemanticRanges) lineEnd else markerEnd, MarkdownRole.Heading)
            MarkdownBlockMarker.Other -> add(contentStart, markerEnd, SyntaxRole.Punctuation)
            MarkdownBlockMarker.None -> Unit
        }
        scanInline(markerEnd, lineEnd, allowStrong = true)
    }

    /** What the line starts with at [start], and where that marker ends (at [start] for None). */
    private fun blockMarker(start: Int): Pair<MarkdownBlockMarker, Int> {
        var end = start
        while (code.getOrNull(end) == '#') end++
        if (end - start in 1..6 && code.getOrNull(end) == ' ') return MarkdownBlockMarker.Heading to end
        val ch = code.getOrNull(start)
        if (ch == '>' || (ch != null && ch in "-*+" && code.getOrNull(start + 1) == ' ')) {
            return MarkdownBlockMarker.Other to start + 1
        }
        end = start
        while (code.getOrNull(end)?.isDigit() == true) end++
        val delimiter = code.getOrNull(end)
        if (end > start && (delimiter == '.' || delimiter == ')') && code.getOrNull(end + 1) == ' ') {
            return MarkdownBlockMarker.Other to end + 1
        }
        return MarkdownBlockMarker.None to start
    }

    private fun scanInline(start: Int, end: Int, allowStrong: Boolean) {
        var index = start
        while (index < end) {
            val ch = code[index]
            val next = if (index + 1 < end) code[index + 1] else null
            index = when {
                ch == '\\' && next != null && next.code < 128 && !next.isLetterOrDigit() && !next.isWhitespace() -> {
                    add(index, index + 2, SyntaxRole.Escape)
                    index + 2
                }
                ch == '`' -> scanInlineCode(index, end)
                ch == '[' || (ch == '!' && next == '[') -> scanLink(index, end)
                ch == '<' && next != null && (next.isLetter() || next == '/') -> scanInlineHtml(index, end)
                ch == '*' || ch == '_' -> scanEmphasis(index, end, allowStrong)
                else -> index + 1
            }
        }
    }

    /** A run of backticks up to the same run: one code span, left unscanned; else plain text. */
    private fun scanInlineCode(start: Int, end: Int): Int {
        var runEnd = start
        while (runEnd < end && code[runEnd] == '`') runEnd++
        val close = code.indexOf(code.substring(start, runEnd), runEnd)
        val closeEnd = close + (runEnd - start)
        if (close == -1 || closeEnd > end) return runEnd
        add(start, closeEnd, MarkdownRole.Code)
        return closeEnd
    }

    /** Emphasis that opens at [start]; the text inside is scanned again, with no strong inside strong. */
    private fun scanEmphasis(start: Int, end: Int, allowStrong: Boolean): Int {
        // Emphasis may not close inside a later code span, so the search stops at the next backtick.
        val searchEnd = code.indexOf('`', start).let { if (it == -1 || it > end) end else it }
        val range = emphasisRanges.find(start, searchEnd, allowStrong)
        if (range == null || range.start != start) return start + 1
        val role = if (range.width == 2) MarkdownRole.Strong else MarkdownRole.Emphasis
        val textStart = range.start + range.width
        if (expandSemanticRanges) add(range.start, range.endExclusive, role) else add(textStart, range.close, role)
        scanInline(textStart, range.close, allowStrong = allowStrong && range.width == 1)
        return range.endExclusive
    }

    /** `[text]` or `![alt]` with a suffix; with none it is plain text. */
    private fun scanLink(start: Int, end: Int): Int {
        val textStart = if (code[start] == '!') start + 2 else start + 1
        val textEnd = code.indexOf(']', textStart)
        if (textEnd == -1 || textEnd >= end) return start + 1
        val suffix = linkSuffix(textEnd + 1, end) ?: return start + 1
        if (expandSemanticRanges) add(start, suffix.endExclusive, MarkdownRole.Link) else add(textStart, textEnd, MarkdownRole.Link)
        suffix.childRole?.let { add(suffix.childStart, suffix.childEndExclusive, it) }
        return suffix.endExclusive
    }

    /** `(url "title")`, whose url is a String, or `[label]`, whose label is a Constant. */
    private fun linkSuffix(start: Int, end: Int): MarkdownLinkSuffixResult? {
        val open = code.getOrNull(start)?.takeIf { start < end && (it == '(' || it == '[') } ?: return null
        val close = code.indexOf(if (open == '(') ')' else ']', start + 1)
        if (close == -1 || close >= end) return null
        var childStart = start + 1
        var childEnd = close
        if (open == '(') {
            while (childStart < close && code[childStart] == ' ') childStart++
            childEnd = childStart
            while (childEnd < close && code[childEnd] != ' ') childEnd++
        }
        val role = if (open == '(') SyntaxRole.String else SyntaxRole.Constant
        return MarkdownLinkSuffixResult(close + 1, childStart, childEnd, role.takeIf { childEnd > childStart })
    }

    /** A tag such as `<b>`, tokenized by the HTML tokenizer and shifted into place. */
    private fun scanInlineHtml(start: Int, end: Int): Int {
        val close = code.indexOf('>', start)
        if (close == -1 || close >= end) return start + 1
        val request = TokenizeRequest(code.substring(start, close + 1), htmlLanguage.value)
        htmlTokenizer.tokenize(request).forEach {
            tokens += it.copy(start = it.start + start, end = it.end + start)
        }
        return close + 1
    }

    private fun lineEnd(lineStart: Int): Int = code.indexOf('\n', lineStart).let { if (it == -1) code.length else it }

    /** Up to three leading spaces. */
    private fun indentWidth(lineStart: Int): Int {
        var width = 0
        while (width < 3 && code.getOrNull(lineStart + width) == ' ') width++
        return width
    }

    private fun add(start: Int, end: Int, role: SyntaxRole) {
        if (end > start) tokens += SyntaxTokenSpan(start, end, role, language)
    }
}
