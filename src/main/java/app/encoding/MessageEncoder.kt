/*
 * Writes a run of message characters as a length-prefixed block of scrambled codewords. It gathers
 * characters until the input ends or the look-ahead returns a mode other than 5.
 */
package app.encoding

import lookahead.ModeSelector
import java.util.Locale

class MessageEncoder : Encoder {

    override fun encode(helper: StoryViewHelper) {
        val sb = StringBuilder()
        sb.append('\u0000')
        while (helper.hasMoreCharacters()) {
            sb.append(helper.currentChar())
            helper.pos++
            if (ModeSelector.lookAhead(helper.message, helper.pos, 5) != 5) { // look-ahead picked another mode
                helper.nextMode = 0
                break
            }
        }
        val messageLength = sb.length - 1
        val currentSize = helper.codewordCount() + messageLength + 1
        helper.updateCapacity(currentSize)
        if (helper.hasMoreCharacters() || helper.symbolInfo.dataCapacity - currentSize > 0) {
            // The header is set only when more input follows or the symbol still has room. Lengths
            // up to 249 take one byte. A length of 600 takes two bytes, 249 + 2 = 251 and then 600
            // % 250 = 100.
            if (messageLength <= 249) {
                sb.setCharAt(0, messageLength.toChar())
            } else if (messageLength <= 1555) {
                sb.setCharAt(0, (249 + messageLength / 250).toChar())
                sb.insert(1, (messageLength % 250).toChar())
            } else {
                throw IllegalStateException("Message length not in valid ranges: $messageLength")
            }
        }
        for (i in 0 until sb.length) {
            // The offset is (codewordCount() + 1) * 149 mod 255, plus 1. At count 0 that is 150,
            // so a byte of 10 becomes 160. Sums above 255 wrap by subtracting 256.
            var code = sb[i].code + (helper.codewordCount() + 1) * 149 % 255 + 1
            if (code > 255) code -= 256
            helper.writeCodeword(code.toChar())
        }
    }

    companion object {
        // "start" -> 2, "end" -> 3 (any case), anything else -> 1
        @JvmStatic
        fun parseAlignment(value: String?): Int {
            // Locale.ROOT keeps the lowercasing the same on every device locale.
            return when (value?.lowercase(Locale.ROOT)) {
                "start" -> 2
                "end" -> 3
                else -> 1
            }
        }
    }
}
