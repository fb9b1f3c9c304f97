package com.belbenor.syntaxmp.builtins.clojure

import com.belbenor.syntaxmp.primitives.lexemeRoleMap
import com.belbenor.syntaxmp.role.SyntaxRole

/**
 * Clojure's special forms and core macros: the constructs that make the language, not library
 * functions. Deliberately small; unknown bare words stay unhighlighted.
 */
val ClojureKeywordRoles: Map<String, SyntaxRole> = lexemeRoleMap(
    SyntaxRole.Keyword to setOf(
        "def", "defn", "defn-", "defmacro", "defonce", "fn", "let", "letfn", "binding",
        "if", "if-not", "if-let", "if-some", "when", "when-not", "when-let", "when-some",
        "when-first", "cond", "condp", "case", "do", "loop", "recur", "quote", "var",
        "new", "throw", "try", "catch", "finally", "ns", "in-ns", "import", "require",
        "refer", "use", "resolve", "declare", "defprotocol", "defrecord", "deftype",
        "reify", "proxy", "extend-type", "extend-protocol", "extend", "defmulti",
        "defmethod", "defstruct", "definterface", "with-open", "with-local-vars",
        "with-redefs", "with-in-str", "with-out-str", "with-precision",
        "doto", "doseq", "dosync", "dotimes", "for", "while", "locking", "future", "comment",
        "and", "or", "not", "->", "->>", "as->", "some->", "some->>",
        "set!",
    ),
)

/** Clojure's literal constants. */
val ClojureConstants: Set<String> = setOf("true", "false", "nil")
