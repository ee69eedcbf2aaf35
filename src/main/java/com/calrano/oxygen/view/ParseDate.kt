package com.calrano.oxygen.view

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads a yyyyMMdd timepoint such as "20240305"; null when it does not parse.
 */
fun parseDate(s: String): Date? {
    return try {
        SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(s)
    } catch (e: ParseException) {
        null
    }
}

@JvmName("parseDateOf")
fun String.parseDate(): Date? = parseDate(this)
