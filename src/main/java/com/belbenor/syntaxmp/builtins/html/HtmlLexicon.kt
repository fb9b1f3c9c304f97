package com.belbenor.syntaxmp.builtins.html

/** HTML's raw-text elements: their bodies are another language, not markup. */
val htmlRawTextTags: Set<String> = setOf("script", "style")
