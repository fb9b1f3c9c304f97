package com.belbenor.syntaxmp.builtins.json

/** JSON's literal constants. */
val jsonConstants: Set<String> = setOf("true", "false", "null")
