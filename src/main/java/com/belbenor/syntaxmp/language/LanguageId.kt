package com.belbenor.syntaxmp.language

/** The id of a language, such as "html". */
@JvmInline
value class LanguageId(val value: String) {
    companion object {
        val html = LanguageId("html")
    }
}
