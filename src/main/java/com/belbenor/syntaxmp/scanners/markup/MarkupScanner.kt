package com.belbenor.syntaxmp.scanners.markup

import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan
import com.belbenor.syntaxmp.tokenizer.TokenizeRequest

private val EmbeddedRole: SyntaxRole = SyntaxRole.Markup.append("embedded")

/**
 * A single-pass scanner for HTML and XML: comments, declarations, processing instructions, CDATA,
 * tags with their attributes, character references, and the bodies of raw-text tags, which are
 * the one span in another language. Text between tags stays unhighlighted.
 */
class MarkupScanner(
    request: TokenizeRequest,
    private val options: MarkupScannerOptions,
) {

    private val code = request.code
    private val language = request.languageId
    private val tokens = mutableListOf<SyntaxTokenSpan>()

    fun scan(): List<SyntaxTokenSpan> {
        var index = 0
        while (index < code.length) {
            index = when {
                code.startsWith("<!--", index) -> scanDelimited(index, "-->", SyntaxRole.Comment)
                code.startsWith("<![CDATA[", index) -> scanDelimited(index, "]]>", SyntaxRole.String)
                code.startsWith("<!", index) -> scanDelimited(index, ">", SyntaxRole.Keyword)
                code.startsWith("<?", index) -> scanDelimited(index, "?>", SyntaxRole.Keyword)
                code.startsWith("</", index) && isNameStart(index + 2) -> scanTag(index, index + 2)
                code[index] == '<' && isNameStart(index + 1) -> scanTag(index, index + 1)
                code[index] == '&' -> scanEntity(index)
                else -> index + 1
            }
        }
        return tokens
    }

    /** One span up to and with [terminator]; an unclosed one runs to the end. */
    private fun scanDelimited(start: Int, terminator: String, role: SyntaxRole): Int {
        val found = code.indexOf(terminator, start + 2)
        val end = if (found == -1) code.length else found + terminator.length
        add(start, end, role)
        return end
    }

    private fun scanTag(start: Int, nameStart: Int): Int {
        val nameEnd = readWhile(nameStart) { it.isLetterOrDigit() || it in "-_:." }
        if (options.includeTagOpeningDelimiter) {
            add(start, nameEnd, SyntaxRole.Tag)
        } else {
            add(start, nameStart, SyntaxRole.Punctuation)
            add(nameStart, nameEnd, SyntaxRole.Tag)
        }
        var index = nameEnd
        while (index < code.length) {
            val ch = code[index]
            when {
                ch.isWhitespace() -> index++
                ch == '>' || code.startsWith("/>", index) -> {
                    val end = if (ch == '>') index + 1 else index + 2
                    add(index, end, SyntaxRole.Punctuation)
                    val name = code.substring(nameStart, nameEnd).let { if (options.caseSensitiveTags) it else it.lowercase() }
                    val opensRawText = ch == '>' && nameStart == start + 1 && name in options.rawTextTags
                    return if (opensRawText) scanRawText(end, name) else end
                }
                // A `<` ends a tag that was never closed; the main loop takes it from there.
                ch == '<' -> return index
                ch == '=' -> {
                    add(index, index + 1, SyntaxRole.Operator)
                    index = scanAttributeValue(index + 1)
                }
                else -> {
                    val end = readWhile(index) { !it.isWhitespace() && it !in "=>/<\"'" }
                    add(index, end, SyntaxRole.Attribute)
                    index = maxOf(end, index + 1)
                }
            }
        }
        return index
    }

    /** A quoted value runs to its closing quote, an unquoted one to a blank or `>`. */
    private fun scanAttributeValue(start: Int): Int {
        val valueStart = readWhile(start) { it.isWhitespace() }
        val quote = code.getOrNull(valueStart)
        val end = if (quote == '"' || quote == '\'') {
            code.indexOf(quote, valueStart + 1).let { if (it == -1) code.length else it + 1 }
        } else {
            readWhile(valueStart) { !it.isWhitespace() && it != '>' }
        }
        add(valueStart, end, SyntaxRole.String)
        return end
    }

    /** The body up to the end tag of [name] (ignoring case unless tags are case-sensitive). */
    private fun scanRawText(start: Int, name: String): Int {
        val close = code.indexOf("</$name", start, ignoreCase = !options.caseSensitiveTags)
        val end = if (close == -1) code.length else close
        val bodyLanguage = options.rawTextLanguageForTag(name)
        if (bodyLanguage != null && end > start) tokens += SyntaxTokenSpan(start, end, EmbeddedRole, bodyLanguage)
        return end
    }

    /** `&name;`, `&#123;` or `&#x1F;`; a `&` that starts none of them gets no span. */
    private fun scanEntity(start: Int): Int {
        var bodyStart = start + 1
        val numeric = code.getOrNull(bodyStart) == '#'
        val hex = numeric && (code.getOrNull(bodyStart + 1) == 'x' || code.getOrNull(bodyStart + 1) == 'X')
        if (numeric) bodyStart += if (hex) 2 else 1
        val bodyEnd = readWhile(bodyStart) {
            when {
                hex -> it.isDigit() || it in 'a'..'f' || it in 'A'..'F'
                numeric -> it.isDigit()
                else -> it.isLetterOrDigit()
            }
        }
        if (bodyEnd == bodyStart || code.getOrNull(bodyEnd) != ';') return start + 1
        add(start, bodyEnd + 1, options.entityRole)
        return bodyEnd + 1
    }

    private fun isNameStart(index: Int): Boolean = code.getOrNull(index)?.isLetter() == true

    private fun readWhile(start: Int, accept: (Char) -> Boolean): Int {
        var end = start
        while (end < code.length && accept(code[end])) end++
        return end
    }

    private fun add(start: Int, end: Int, role: SyntaxRole) {
        if (end > start) tokens += SyntaxTokenSpan(start, end, role, language)
    }
}
