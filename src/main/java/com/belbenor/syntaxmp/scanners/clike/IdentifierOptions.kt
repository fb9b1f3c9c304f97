package com.belbenor.syntaxmp.scanners.clike

import com.belbenor.syntaxmp.role.SyntaxRole

/**
 * How plain words are classified.
 *
 * @property constantRole The role of an UPPER_SNAKE word, or null to leave it plain.
 * @property declarationKeywords Words (Groovy's `def`) whose next word is declared: a Function when
 * `(` follows it, else a Variable.
 * @property typeKeywords Words (`class`, `interface`) whose next word is a Type.
 */
class IdentifierOptions(
    val constantRole: SyntaxRole?,
    val declarationKeywords: Set<String>,
    val typeKeywords: Set<String>,
)
