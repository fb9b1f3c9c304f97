/*
 * Carries a link suffix's exclusive end, plus one child span and its optional role.
 */
package com.belbenor.syntaxmp.builtins.markdown

import com.belbenor.syntaxmp.role.SyntaxRole

internal data class MarkdownLinkSuffixResult(
    val endExclusive: Int,
    val childStart: Int,
    val childEndExclusive: Int,
    val childRole: SyntaxRole?
)
