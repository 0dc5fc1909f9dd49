// Stands in for TinyPinyin's com.github.promeg.pinyinhelper.Pinyin (not served); the conversion is
// handed on to pinyin4j (net.sourceforge.pinyin4j), which is.
package com.github.promeg.pinyinhelper

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

object Pinyin {

    private val format = HanyuPinyinOutputFormat().apply {
        setCaseType(HanyuPinyinCaseType.UPPERCASE)
        setToneType(HanyuPinyinToneType.WITHOUT_TONE)
        setVCharType(HanyuPinyinVCharType.WITH_V)
    }

    /** Upper-case pinyin without tone of a Chinese character (its first reading); any other char as itself. */
    @JvmStatic
    fun toPinyin(c: Char): String =
        PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull() ?: c.toString()
}
