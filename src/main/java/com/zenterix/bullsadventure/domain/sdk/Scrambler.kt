package com.zenterix.bullsadventure.domain.sdk

import org.apache.commons.lang3.StringEscapeUtils

class Scrambler {
    class Scramble{
        companion object {
            fun encode(input: String): String {
                return StringEscapeUtils.unescapeJava(input)
            }
        }
    }
}
