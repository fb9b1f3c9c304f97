/*
 * Tokenizes Groovy with a shared C-like scanner that is configured once on this object. A leading
 * "#!" line is handled separately. It is emitted as a comment span and overwritten with spaces
 * before the scan, so the scanner's offsets still match the original text. Keyword, constant, type
 * and builtin tables come from the groovy-prefixed values.
 */
package com.belbenor.syntaxmp.builtins.groovy

import com.belbenor.syntaxmp.primitives.QualifiedNameOptions
import com.belbenor.syntaxmp.primitives.numbers.ConfigurableNumberScanner
import com.belbenor.syntaxmp.primitives.strings.EscapeMode
import com.belbenor.syntaxmp.primitives.strings.QuotedStringRule
import com.belbenor.syntaxmp.primitives.strings.StringLiteralOptions
import com.belbenor.syntaxmp.primitives.strings.TripleQuotedStringRule
import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.scanners.clike.AnnotationOptions
import com.belbenor.syntaxmp.scanners.clike.CLikeScanner
import com.belbenor.syntaxmp.scanners.clike.CLikeScannerOptions
import com.belbenor.syntaxmp.scanners.clike.IdentifierOptions
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan
import com.belbenor.syntaxmp.tokenizer.LanguageTokenizer
import com.belbenor.syntaxmp.tokenizer.TokenizeRequest

/** Tokenizer for Groovy build scripts and library code. */
object GroovyTokenizer : LanguageTokenizer {
    /**
     * Built once and reused by every tokenize call through scannerOptions.
     */
    private val numberScanner = ConfigurableNumberScanner(
        allowApostrophes = true,
        allowUnderscores = true,
        integerSuffixes = setOf('_'),
        floatSuffixes = setOf("L", "l", "F", "f", "D", "d", "G", "g"),
    )

    /**
     * The triple-quoted rules are listed before the plain quote rule. The triple-quoted strings
     * use no escapes, while single- and double-quoted strings use backslash escapes. Names after
     * "import" and "package" are read as qualified names, with "as" reserved.
     */
    private val scannerOptions = CLikeScannerOptions(
        annotations = AnnotationOptions.atSign,
        identifiers = IdentifierOptions(
            constantRole = SyntaxRole.Constant,
            declarationKeywords = setOf("def"),
            typeKeywords = setOf("class", "interface", "enum", "trait"),
        ),
        imports = QualifiedNameOptions.after(
            "import",
            "package",
            contextualReserved = setOf("as"),
        ),
        strings = StringLiteralOptions(
            rules = listOf(
                TripleQuotedStringRule(quote = '"', escapeMode = EscapeMode.None),
                TripleQuotedStringRule(quote = '\'', escapeMode = EscapeMode.None),
                QuotedStringRule(delimiters = setOf('"', '\''), escapeMode = EscapeMode.Backslash),
            ),
        ),
        numberScanner = numberScanner,
    )

    /**
     * For "#!x\nfoo", lineEnd is 3, the comment span is (0,3), and the body scanner sees "
     * \nfoo".
     */
    override fun tokenize(request: TokenizeRequest): List<SyntaxTokenSpan> {
        val source = request.code
        if (!source.startsWith("#!")) return scanBody(source, request.languageId)
        // With no newline the whole text is the shebang, and the body becomes all blanks.
        val lineEnd = source.indexOf('\n').let { if (it == -1) source.length else it }
        // The shebang line becomes a comment and is blanked out so the body scanner skips it.
        val blanked = buildString(source.length) {
            // Each character is replaced one for one, so the length and all later offsets stay the
            // same. A '\r' is kept, so a CRLF line break still reaches the scanner.
            source.take(lineEnd).forEach { append(if (it == '\r') '\r' else ' ') }
            append(source, lineEnd, source.length)
        }
        return buildList {
            // The comment span stops before the newline.
            add(SyntaxTokenSpan(0, lineEnd, SyntaxRole.Comment, request.languageId))
            // The body spans come from the blanked copy but line up with the original, because
            // both strings have the same length.
            addAll(scanBody(blanked, request.languageId))
        }
    }

    /**
     * A new scanner is built on each call, with the same shared options.
     */
    private fun scanBody(code: String, languageId: String): List<SyntaxTokenSpan> = CLikeScanner(
        code = code,
        language = languageId,
        keywordRoles = groovyKeywordRoles,
        constants = groovyConstants,
        typeKeywords = groovyTypeKeywords,
        builtinRoles = groovyBuiltinRoles,
        options = scannerOptions,
    ).scan()
}
