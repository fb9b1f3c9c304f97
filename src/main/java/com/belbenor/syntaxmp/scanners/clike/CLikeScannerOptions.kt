package com.belbenor.syntaxmp.scanners.clike

import com.belbenor.syntaxmp.primitives.QualifiedNameOptions
import com.belbenor.syntaxmp.primitives.numbers.ConfigurableNumberScanner
import com.belbenor.syntaxmp.primitives.strings.StringLiteralOptions

/** What sets one C-like language apart for [CLikeScanner]. */
class CLikeScannerOptions(
    val annotations: AnnotationOptions,
    val identifiers: IdentifierOptions,
    val imports: QualifiedNameOptions,
    val strings: StringLiteralOptions,
    val numberScanner: ConfigurableNumberScanner,
)
