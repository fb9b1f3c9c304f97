/*
 * Enumerates three block marker kinds: none, a heading, or any other.
 */
package com.belbenor.syntaxmp.builtins.markdown

internal enum class MarkdownBlockMarker {
    None,
    Heading,
    Other
}
