package com.xd.clear.moment.ui.diary.calcore.bean

/**
 * A calendar day; solar is [year, month, day].
 */
class DateSTBean(var solar: IntArray)
