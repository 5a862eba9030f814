/*
 * Parses a date string into one of four shapes: a bare count of seconds (isRemain), a relative
 * hour span "P<n>H" (isRelative), a "from/to" term whose halves are parsed recursively (isTerm),
 * or an absolute timestamp. inRange then tests a target Date against a term, and the term's end
 * may be relative to its start. getDateString formats the absolute date. Every formatter here
 * reads the shared companion locale, so changing it affects all parsing and formatting.
 */
package li.yapp.sdk.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Matcher
import java.util.regex.Pattern

class YLISO8601Date {

    /**
     * Set only for all-digit input. remain then holds that count converted to milliseconds.
     */
    var isRemain: Boolean = false
        private set
    var remain: Long = 0
        private set

    public var date: Date? = null
        private set
    var from: YLISO8601Date? = null
        private set
    var to: YLISO8601Date? = null
        private set
    var isTerm: Boolean = false
        private set

    var isRelative: Boolean = false
        private set

    /**
     * Hours from "P<n>H" converted to seconds, so "P2H" gives 7200. An hour count too large for
     * Int falls back to 0.
     */
    public var relativeSeconds: Int = 0
        private set

    /**
     * True when the absolute string has no 'T'. inRange then moves this value's time of day onto
     * the target's day.
     */
    private var dateOnly: Boolean = false

    companion object {
        const val TIMEFORMAT_DATE = 1
        const val TIMEFORMAT_INPUT_FORMAT = 2

        public fun currentString(): String {
            val currentTime = Date()
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", locale)
            return formatter.format(currentTime)
        }

        var locale: Locale? = Locale.JAPAN


        public fun getDateStringSeparateSlash(date: Date, timeZone: TimeZone?): String? {
            val dateInfo = YLISO8601Date()
            dateInfo.date = date
            return dateInfo.getDateString(YLISO8601Date.TIMEFORMAT_INPUT_FORMAT, "yyyy/MM/dd HH:mm", timeZone)

        }


        @JvmStatic
        fun parse(_fromDateString: String): YLISO8601Date {
            var fromDateString = _fromDateString
            // The colon is dropped from a trailing offset, so "+09:00" becomes "+0900", a form the
            // 'z' pattern accepts when parsing.
            val pattern = Pattern.compile("([+-]\\d{2}):(\\d{2})$")
            fromDateString = pattern.matcher(fromDateString).replaceFirst("$1$2")
            val dateInfo = YLISO8601Date()
            var timing = -1
            val matchers = arrayOfNulls<Matcher>(3)
            matchers[0] = Pattern.compile("^([0-9]+)$").matcher(fromDateString)
            matchers[1] = Pattern.compile("P([0-9]+)H").matcher(fromDateString)
            // Both checks use matches(), so the whole string must fit. All digits is tested first,
            // then "P<n>H".
            if (matchers[0]!!.matches()) {
                timing = 0
            } else if (matchers[1]!!.matches()) {
                timing = 1
            }
            when (timing) {
                0 ->{
                    val remainSeconds = matchers[0]!!.group(1).toLong()

                    // For example, "90" gives remain = 90000.
                    dateInfo.remain = remainSeconds * 1000
                    dateInfo.isRemain = true
                }

                1 -> {
                    dateInfo.isRelative = true
                    try {
                        val hour = matchers[1]!!.group(1).toInt()
                        dateInfo.relativeSeconds = hour * 60 * 60
                    } catch (ex: NumberFormatException) {
                        dateInfo.relativeSeconds = 0
                    }

                }

                else -> {
                    var formatter: SimpleDateFormat? = null
                    formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", locale)

                    // Exactly two parts make a term. Any other count is parsed below as one
                    // absolute string.
                    val times = fromDateString.split("/").toTypedArray()
                    if (times.size == 2) {
                        dateInfo.isTerm = true
                        dateInfo.from = parse(times[0])
                        dateInfo.to = parse(times[1])
                    } else {
                        val components = fromDateString.split("T").toTypedArray()
                        if (components.size == 1) {
                            dateInfo.dateOnly = true
                        }

                        // A string without a date part, such as a bare time with zone, fails this
                        // first parse. The fallback then prefixes today's date and 'T' and parses
                        // again.
                        try {
                            dateInfo.date = formatter!!.parse(fromDateString)
                        } catch (e: ParseException) {
                            val currentTime = Date()
                            val currentDateFormatter = SimpleDateFormat("yyyy-MM-dd'T'", locale)
                            val currentDateString = currentDateFormatter.format(currentTime)
                            try {
                                dateInfo.date = formatter!!.parse(currentDateString + fromDateString)
                            } catch (e1: ParseException) {
                                // Neither form could be parsed; the date stays null
                            }

                        }

                    }
                }
            }

            return dateInfo
        }
    }


    /**
     * Runs the block only when both arguments are non-null. Because the function is inline, a
     * return inside the lambda returns from the calling function, which is how inRange yields its
     * result.
     */
    inline fun <T1 : Any, T2 : Any> ensureNotNull(arg1: T1?, arg2: T2?, ensure: (T1, T2) -> Unit) {
        return if (arg1 != null && arg2 != null) {
            ensure(arg1, arg2)
        } else {
            // Do nothing.
        }
    }

    /**
     * type selects the pattern, and an unknown type returns null. date must be set, or the !!
     * throws.
     */
    public fun getDateString(type: Int, format: String?, timeZone: TimeZone?): String? {
        var formatter: SimpleDateFormat? = null
        when (type) {
            TIMEFORMAT_DATE -> formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)
            TIMEFORMAT_INPUT_FORMAT -> formatter = SimpleDateFormat(format, locale)
            else -> return null
        }
        if (timeZone != null) {
            formatter!!.timeZone = timeZone
        }
        return formatter!!.format(date!!)
    }

    /**
     * True only for a term whose halves are both non-term values and whose start is not relative.
     * It returns false when from or to is missing.
     */
    fun inRange(target: Date): Boolean {
        ensureNotNull(from, to) { f, t ->

            if(!f.isTerm && !t.isTerm) {
                if (f.isRelative) {
                    return false

                } else {
                    // Moves from's time of day onto the target's calendar day. If that lands after
                    // the target, it steps back one day. For example, from 22:00 with a target of
                    // 01:00 on the 5th becomes 22:00 on the 4th. The result is written back into
                    // from.date, changing from itself.
                    if (f.dateOnly && f.date != null) {
                        val date = f.date
                        val targetCalendar = Calendar.getInstance()
                        val dateCalendar = Calendar.getInstance()
                        targetCalendar.time = target
                        dateCalendar.time = date
                        dateCalendar.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR))
                        dateCalendar.set(Calendar.MONTH, targetCalendar.get(Calendar.MONTH))
                        dateCalendar.set(Calendar.DAY_OF_MONTH, targetCalendar.get(Calendar.DAY_OF_MONTH))

                        if (dateCalendar.after(targetCalendar)) {
                            // 24時間後になった場合は 1日前にする
                            dateCalendar.add(Calendar.DAY_OF_MONTH, -1)
                        }

                        f.date = dateCalendar.time
                    }

                    // A start after the target is out of range. A null start passes this check.
                    if (f.date?.after(target)?:false) {
                        return false
                    }

                    // The end is from plus relativeSeconds, and the check is inclusive. For
                    // example, 22:00 on the 4th plus P4H gives 02:00 on the 5th, so a target of
                    // 01:00 is in range.
                    if (t.isRelative && f.date != null) {
                        val calendar = Calendar.getInstance()
                        calendar.time = f.date

                        calendar.add(Calendar.SECOND, t.relativeSeconds)

                        if (!calendar.time.before(target)) {
                            return true
                        } else {
                            return false
                        }
                    } else {
                        // In range unless the end is before the target. A null end date counts as
                        // in range.
                        return !(t.date?.before(target)?:false)
                    }
                }
            } else {
                return false
            }
        }
        return false
    }

    override fun toString(): String {
        val list = ArrayList<String>()
        if (from != null) {
            list.add("from = " + from!!)
        }

        if (to != null) {
            list.add("to = " + to!!)
        }

        if (date != null) {
            list.add("date = " + date!!)
        }

        if (isRelative) {
            list.add("relativeSecond = " + relativeSeconds)
        }

        // Lists only from, to, date and relativeSeconds, and only those that are set.
        return "<YLISO8601Date " + YLStringUtil.join(list.toTypedArray<String>(), ",") + " >"
    }
}
