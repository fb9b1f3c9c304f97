package com.belbenor.syntaxmp.role

/**
 * A dotted, hierarchical highlighting role such as "markup.diff.addition". Roles with the same
 * name are equal, so a scanner can build its finer roles with [append] wherever it needs them.
 */
open class SyntaxRole(val name: String) {

    /** The child role, for example `Markup.append("diff")` is "markup.diff". */
    fun append(segment: String): SyntaxRole = SyntaxRole("$name.$segment")

    override fun equals(other: Any?): Boolean = other is SyntaxRole && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name

    object Keyword : SyntaxRole("keyword") {
        /** Flow words such as `if` and `return`. */
        val control: SyntaxRole = append("control")

        /** Modifiers such as `public` and `static`. */
        val modifier: SyntaxRole = append("modifier")
    }

    companion object {
        val Comment = SyntaxRole("comment")
        val Operator = SyntaxRole("operator")
        val Punctuation = SyntaxRole("punctuation")
        val String = SyntaxRole("string")
        val Escape = SyntaxRole("escape")
        val Number = SyntaxRole("number")
        val Constant = SyntaxRole("constant")
        val Markup = SyntaxRole("markup")
        val Type = SyntaxRole("type")
        val Function = SyntaxRole("function")
        val Variable = SyntaxRole("variable")
        val Annotation = SyntaxRole("annotation")
        val Namespace = SyntaxRole("namespace")
        val Tag = SyntaxRole("tag")
        val Attribute = SyntaxRole("attribute")
        val Property = SyntaxRole("property")
    }
}
