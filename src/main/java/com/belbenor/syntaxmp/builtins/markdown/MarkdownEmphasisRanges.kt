/*
 * Finds the first Markdown emphasis span in a fixed string: an unescaped '*' or '_', single or
 * doubled, with a matching closer before a blank line or the end bound. find looks for the doubled
 * form first, then prefers a single-marker span lying before it. findWidth and findClose each
 * cache their last scan per slot. Callers that move start forward while keeping end fixed
 * therefore avoid rescanning.
 */
package com.belbenor.syntaxmp.builtins.markdown

internal class MarkdownEmphasisRanges(
    private val code: String
) {
    // One cache slot per emphasis width (1 or 2).
    private val searchStarts = IntArray(2) { -1 }
    private val searchEnds = IntArray(2) { -1 }
    private val results = arrayOfNulls<MarkdownEmphasisRange>(2)

    // One cache slot per marker ('*' or '_') and width combination.
    private val closeStarts = IntArray(4) { -1 }
    private val closeEnds = IntArray(4) { -1 }
    /**
     * Where the last scan ended: at the closer, at the blank line, or at end.
     */
    private val closeStops = IntArray(4) { -1 }
    private val closes = IntArray(4) { -1 }

    fun find(
        start: Int,
        end: Int,
        allowStrong: Boolean
    ): MarkdownEmphasisRange? {
        val strongRange = if (allowStrong) {
            findWidth(start, end, width = 2)
        } else {
            null
        }
        // The single scan stops at the strong opener, so a single span must open and close before
        // it. For example, "*a* **b**" finds strong at 4 but returns the single span at 0 with
        // close 2.
        val scanEnd = strongRange?.start ?: end
        return findWidth(start, scanEnd, width = 1) ?: strongRange
    }

    private fun findWidth(
        start: Int,
        end: Int,
        width: Int
    ): MarkdownEmphasisRange? {
        val resultSlot = width - 1
        val cached = results[resultSlot]
        // Reuse the previous result while the search moves forward within the same end bound.
        if (
            searchEnds[resultSlot] == end &&
            start >= searchStarts[resultSlot] &&
            searchStarts[resultSlot] >= 0 &&
            (cached == null || start <= cached.start)
        ) {
            // The earlier scan found no opener before cached.start, or none at all when null, so
            // any start in that stretch gives the same answer.
            return cached
        }

        searchStarts[resultSlot] = start
        searchEnds[resultSlot] = end
        // Cleared before scanning so that a failed search is cached as null.
        results[resultSlot] = null

        var index = start
        // Leaves room for the whole marker plus at least one more character before end.
        while (index + width < end) {
            val marker = code[index]
            val isEscaped = index > 0 && code[index - 1] == '\\'
            val hasMatchingWidth = width == 1 || code[index + 1] == marker
            if ((marker == '*' || marker == '_') && !isEscaped && hasMatchingWidth) {
                val close = findClose(index + width, end, marker, width)
                if (close >= 0) {
                    return MarkdownEmphasisRange(
                        start = index,
                        close = close,
                        width = width
                    ).also { results[resultSlot] = it }
                }
            }
            index += 1
        }
        return null
    }

    private fun findClose(
        bodyStart: Int,
        end: Int,
        marker: Char,
        width: Int
    ): Int {
        // Starting one past the body start forces at least one body character, so "****" is never
        // matched as strong emphasis.
        val closeCursor = bodyStart + 1
        // Slots 0 and 1 are '*' with widths 1 and 2; slots 2 and 3 are '_' with widths 1 and 2.
        val cacheSlot = (if (marker == '*') 0 else 2) + width - 1
        if (
            closeEnds[cacheSlot] == end &&
            closeCursor >= closeStarts[cacheSlot] &&
            closeStarts[cacheSlot] >= 0 &&
            closeCursor <= closeStops[cacheSlot]
        ) {
            // The previous scan met nothing before closeStops, so any cursor up to there reaches
            // the same closer, blank line or end.
            return closes[cacheSlot]
        }

        closeStarts[cacheSlot] = closeCursor
        closeEnds[cacheSlot] = end
        closes[cacheSlot] = -1

        var index = closeCursor
        while (index + width <= end) {
            // A blank line (two breaks that are not a single CRLF) ends the search.
            if (
                code[index].isBreak() &&
                code[index - 1].isBreak() &&
                !(code[index - 1] == '\r' && code[index] == '\n')
            ) {
                closeStops[cacheSlot] = index
                return -1
            }
            if (code[index] == marker && (width == 1 || code[index + 1] == marker)) {
                closeStops[cacheSlot] = index
                closes[cacheSlot] = index
                return index
            }
            index += 1
        }
        closeStops[cacheSlot] = end
        return -1
    }

    private fun Char.isBreak(): Boolean {
        return this == '\n' ||
            this == '\r' ||
            this == '\u0085' ||
            this == '\u2028' ||
            this == '\u2029'
    }
}
