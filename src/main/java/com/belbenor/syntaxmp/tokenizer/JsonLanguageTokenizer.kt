/*
 * Tokenizes JSON by handing the request's code and language id to a new JsonScanner on each call.
 * The scanner also receives the shared jsonConstants and the five behavior flags given at
 * construction.
 */
package com.belbenor.syntaxmp.tokenizer

import com.belbenor.syntaxmp.builtins.json.jsonConstants
import com.belbenor.syntaxmp.builtins.json.JsonScanner
import com.belbenor.syntaxmp.role.SyntaxRole
import com.belbenor.syntaxmp.spans.SyntaxTokenSpan

class JsonLanguageTokenizer(
    private val classifyColonAsOperator: Boolean = false,
    private val requireClosedSingleLineStrings: Boolean = false,
    private val emitStringEscapes: Boolean = true,
    private val unrecognizedCharacterRole: SyntaxRole? = SyntaxRole.Operator,
    private val requireNumberStartBoundary: Boolean = false
) : LanguageTokenizer {
    override fun tokenize(request: TokenizeRequest): List<SyntaxTokenSpan> {
        // The flags pass through unchanged and the tokenizer adds no handling of its own, so
        // output differences come only from these options.
        return JsonScanner(
            code = request.code,
            languageId = request.languageId,
            constants = jsonConstants,
            classifyColonAsOperator = classifyColonAsOperator,
            requireClosedSingleLineStrings = requireClosedSingleLineStrings,
            emitStringEscapes = emitStringEscapes,
            unrecognizedCharacterRole = unrecognizedCharacterRole,
            requireNumberStartBoundary = requireNumberStartBoundary
        ).scan()
    }
}
