package com.belbenor.syntaxmp.builtins.groovy

import com.belbenor.syntaxmp.primitives.lexemeRoleMap
import com.belbenor.syntaxmp.role.SyntaxRole

/**
 * Groovy's reserved words, its flow words and its modifiers. `as` is left out: it is reserved only
 * in an import, where the scanner's import options mark it.
 */
val groovyKeywordRoles: Map<String, SyntaxRole> = lexemeRoleMap(
    SyntaxRole.Keyword to setOf(
        "assert", "class", "def", "enum", "extends", "implements", "import", "in", "instanceof",
        "interface", "new", "package", "super", "this", "throws", "trait", "var",
    ),
    SyntaxRole.Keyword.control to setOf(
        "if", "else", "for", "while", "do", "switch", "case", "default", "return", "break",
        "continue", "try", "catch", "finally", "throw",
    ),
    SyntaxRole.Keyword.modifier to setOf(
        "public", "private", "protected", "static", "final", "abstract", "synchronized",
        "transient", "volatile", "native", "strictfp",
    ),
)

/** Groovy's literal constants. */
val groovyConstants: Set<String> = setOf("true", "false", "null")

/** The primitive type names and `void`. */
val groovyTypeKeywords: Set<String> = setOf(
    "boolean", "byte", "char", "short", "int", "long", "float", "double", "void",
)

/** A few GDK methods that scripts call everywhere. */
val groovyBuiltinRoles: Map<String, SyntaxRole> = lexemeRoleMap(
    SyntaxRole.Function to setOf("println", "print", "printf", "each", "eachWithIndex", "collect", "find", "findAll", "inject", "with"),
)
