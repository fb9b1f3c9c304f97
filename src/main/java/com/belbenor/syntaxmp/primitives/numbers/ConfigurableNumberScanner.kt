package com.belbenor.syntaxmp.primitives.numbers

/**
 * Reads one numeric literal: decimal digits, `0x` hex or `0b` binary digits, a fraction and an
 * exponent, digit separators when allowed, then one suffix. An integer suffix follows only a
 * literal with no fraction or exponent; a float suffix may follow any.
 */
class ConfigurableNumberScanner(
    private val allowApostrophes: Boolean,
    private val allowUnderscores: Boolean,
    private val integerSuffixes: Set<Char>,
    private val floatSuffixes: Set<String>,
) {

    /** The end of the literal that starts at [start], a digit or a `.` before a digit. */
    fun scan(code: String, start: Int): Int {
        val radixDigit: ((Char) -> Boolean)? = when (code.getOrNull(start + 1)?.takeIf { code[start] == '0' }) {
            'x', 'X' -> { ch -> ch.isDigit() || ch in 'a'..'f' || ch in 'A'..'F' }
            'b', 'B' -> { ch -> ch == '0' || ch == '1' }
            else -> null
        }
        if (radixDigit != null && code.getOrNull(start + 2)?.let(radixDigit) == true) {
            return suffixEnd(code, digitsEnd(code, start + 2, radixDigit), integral = true)
        }
        var end = digitsEnd(code, start, Char::isDigit)
        var integral = true
        // `1.5` takes its fraction, while `1..5` and `1.abs()` stop before the dot.
        if (code.getOrNull(end) == '.' && code.getOrNull(end + 1)?.isDigit() == true) {
            end = digitsEnd(code, end + 1, Char::isDigit)
            integral = false
        }
        if (code.getOrNull(end) == 'e' || code.getOrNull(end) == 'E') {
            val exponent = if (code.getOrNull(end + 1) == '+' || code.getOrNull(end + 1) == '-') end + 2 else end + 1
            if (code.getOrNull(exponent)?.isDigit() == true) {
                end = digitsEnd(code, exponent, Char::isDigit)
                integral = false
            }
        }
        return suffixEnd(code, end, integral)
    }

    /** A separator counts only between two digits, so `1_000` is one run and `1_` stops at `_`. */
    private fun digitsEnd(code: String, start: Int, isDigit: (Char) -> Boolean): Int {
        var end = start
        while (end < code.length) {
            val ch = code[end]
            val separator = (allowUnderscores && ch == '_') || (allowApostrophes && ch == '\'')
            if (isDigit(ch) || (separator && end > start && code.getOrNull(end + 1)?.let(isDigit) == true)) {
                end++
            } else break
        }
        return end
    }

    private fun suffixEnd(code: String, end: Int, integral: Boolean): Int {
        if (integral && code.getOrNull(end) in integerSuffixes) return end + 1
        val suffix = floatSuffixes.firstOrNull { code.startsWith(it, end) } ?: return end
        return end + suffix.length
    }
}
