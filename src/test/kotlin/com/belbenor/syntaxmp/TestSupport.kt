package com.belbenor.syntaxmp

import com.belbenor.syntaxmp.tokenizer.LanguageTokenizer
import com.belbenor.syntaxmp.tokenizer.TokenizeRequest

/** Each span as "role text", with "@language" after it when that is not the request's. */
fun LanguageTokenizer.render(code: String, languageId: String = "test"): List<String> =
    tokenize(TokenizeRequest(code, languageId)).map {
        "${it.role} ${code.substring(it.start, it.end)}" + if (it.language == languageId) "" else " @${it.language}"
    }
