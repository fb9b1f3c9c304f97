package com.belbenor.syntaxmp.builtins.brainfuck

import com.belbenor.syntaxmp.role.SyntaxRole

/**
 * Shared roles for the Brainfuck tokenizer.
 *
 * The eight significant characters: `+`/`-` change a cell by ±1, `>`/`<` move the pointer,
 * `.` prints a cell, `,` reads one, and `[`/`]` loop. Everything else is a comment.
 */
internal object BrainfuckRole {

    /**
     * Roles hang under Markup's "diff" branch, so `+` and `-` take the styling a theme gives diff
     * additions and deletions.
     */
    private val Root: SyntaxRole = SyntaxRole.Markup.append("diff")

    /** `+` — add one to the current cell. */
    val increment: SyntaxRole = Root.append("addition")

    /** `-` — subtract one from the current cell. */
    val decrement: SyntaxRole = Root.append("deletion")
}
