package com.xd.clear.moment.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Decimal arithmetic without binary rounding errors.
 */
object ArithSJQUtil {
    private const val DEF_DIV_SCALE = 10

    /**
     * Built from the strings so 0.1 stays exact; keeps 10 decimals and throws when v2 is 0.
     */
    fun div(v1: Double, v2: Double): Double =
        BigDecimal(v1.toString()).divide(BigDecimal(v2.toString()), DEF_DIV_SCALE, RoundingMode.HALF_UP).toDouble()

    /**
     * v rounded half up to scale decimal places.
     */
    fun round(v: Number, scale: Int): Double =
        BigDecimal(v.toString()).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
