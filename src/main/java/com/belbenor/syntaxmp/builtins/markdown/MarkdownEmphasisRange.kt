/*
 * Holds one emphasis match: opener index, closer index and marker width.
 */
package com.belbenor.syntaxmp.builtins.markdown

internal data class MarkdownEmphasisRange(
    val start: Int,
    val close: Int,
    val width: Int
) {
    /**
     * One past the closer; for example, close 7 and width 2 give 9.
     */
    val endExclusive: Int
        get() = close + width
}
