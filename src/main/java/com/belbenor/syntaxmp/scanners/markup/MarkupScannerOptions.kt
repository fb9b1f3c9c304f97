package com.belbenor.syntaxmp.scanners.markup

import com.belbenor.syntaxmp.role.SyntaxRole

/** The refined role of a character reference such as `&amp;`. */
val markupEntityRole: SyntaxRole = SyntaxRole.Escape.append("entity")

/**
 * What sets HTML and XML apart for [MarkupScanner].
 *
 * @property rawTextTags Tags whose body runs to their end tag as text in another language.
 * @property rawTextLanguageForTag The language id of a raw-text body, or null for no span.
 * @property caseSensitiveTags Whether `<SCRIPT>` and `<script>` are different tags.
 * @property includeTagOpeningDelimiter Whether `<` and `</` are part of the Tag span rather than
 * Punctuation of their own.
 * @property entityRole The role of a character reference.
 */
class MarkupScannerOptions(
    val rawTextTags: Set<String> = emptySet(),
    val rawTextLanguageForTag: (String) -> String? = { null },
    val caseSensitiveTags: Boolean = false,
    val includeTagOpeningDelimiter: Boolean,
    val entityRole: SyntaxRole,
) {
    companion object {
        /** JavaScript for `script` bodies and CSS for `style` bodies. */
        fun defaultRawTextLanguageForTag(tag: String): String? = when (tag) {
            "script" -> "javascript"
            "style" -> "css"
            else -> null
        }
    }
}
