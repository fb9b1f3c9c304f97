package com.belbenor.syntaxmp.primitives

import com.belbenor.syntaxmp.role.SyntaxRole

/** A lexicon: every word of a group maps to that group's role; a later group wins a shared word. */
fun lexemeRoleMap(vararg groups: Pair<SyntaxRole, Set<String>>): Map<String, SyntaxRole> =
    buildMap {
        for ((role, words) in groups) words.forEach { put(it, role) }
    }
