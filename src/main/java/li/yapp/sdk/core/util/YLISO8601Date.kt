/*
 * Turns a string into one of four shapes: a bare integer becomes a remaining duration, "P<n>H"
 * becomes a relative span in seconds, "a/b" becomes a term whose two halves are parsed
 * recursively, and anything else becomes a Date, with a time-only string placed on today's date.
 * The constructor and every setter are private, so instances are built only through the
 * companion's parse and getDateStringSeparateSlash. inRange reads a term's from and to, lets a
 * relative to extend from's date, and can rewrite from's date as it goes.
 */
package li.yapp.sdk.core.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

class YLISO8601Date private constructor() {
    var isTerm : Boolean = false
        private set
    /**
     * Set when the parsed value contains no "T"; inRange then uses only the time of day held in
     * date.
     */
    private var dateOnly : Boolean = false
    var date : Date? = null
        private set
    var from : YLISO8601Date? = null
        private set
    var to : YLISO8601Date? = null
        private set
    var isRelative : Boolean = false
        private set
    var isRemain : Boolean = false
        private set
    var relativeSeconds : Int = 0
        private set
    /**
     * Milliseconds: the string "90" is stored as 90000.
     */
    var remain : Long = 0
        private set

    companion object {
        const val TIMEFORMAT_DATE = 1
        const val TIMEFORMAT_INPUT_FORMAT = 2

        /**
         * Shared by every SimpleDateFormat the class builds, so changing it affects all later
         * parsing and formatting.
         */
        var locale = Locale.JAPAN

        /**
         * Formats the current time in the default time zone with the same pattern that parse
         * reads.
         */
        fun currentString(): String {
            val c : Date = Date()
            val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", locale)
            return f.format(c)
        }

        fun getDateStringSeparateSlash(date: Date, timeZone: TimeZone?): String? {
            // A throwaway instance holds the date so that getDateString's formatting can be
            // reused.
            val iso8601 = YLISO8601Date()
            iso8601.date = date
            return iso8601.getDateString(TIMEFORMAT_INPUT_FORMAT, "yyyy/MM/dd HH:mm", timeZone)
        }

        @JvmStatic
        fun parse(str : String) : YLISO8601Date {
            // SimpleDateFormat does not like ISO 8601 date format, it's getting rid of the last colon.
            val p1 = Pattern.compile("([+-]\\d{2}):(\\d{2})$")
            // Only a trailing offset is changed, e.g. "2016-12-21T01:09:03+09:00" becomes
            // "2016-12-21T01:09:03+0900".
            val value = p1.matcher(str).replaceFirst("$1$2")

            val iso8601 = YLISO8601Date()

            // Check if [remaining format]
            val p2 = Pattern.compile("^([0-9]+)$")
            val m2 = p2.matcher(value)
            // Check if [ Relative format ]
            val p3 = Pattern.compile("P([0-9]+)H")
            val m3 = p3.matcher(value)
            // The remaining check runs first, so an all-digit string is never read as a relative
            // span, a term or a date.
            if(m2.matches()){
                val ms = m2.group(1).toLong() * 1000
                iso8601.remain = ms
                iso8601.isRemain = true
                return iso8601
            }

            if(m3.matches()){
                iso8601.isRelative = true
                try{
                    // "P3H" gives 3 * 60 * 60 = 10800; a count too large for Int throws
                    // NumberFormatException and leaves 0.
                    iso8601.relativeSeconds = m3.group(1).toInt() * 60 * 60 // for hour
                }catch (e : NumberFormatException) {
                    iso8601.relativeSeconds = 0
                }
                return iso8601
            }

            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", locale)

            // [Term format]
            val t = value.split("/")
            // Only exactly one slash makes a term; a string with more slashes falls through to the
            // natural format below.
            if ( t.size == 2 ) {
                iso8601.isTerm = true
                iso8601.from = parse(t[0])
                iso8601.to = parse(t[1])
                return iso8601
            }


            // [Natural format]
            if (value.split("T").size == 1) {
                iso8601.dateOnly = true
            }
            try {
                iso8601.date = sdf.parse(value)
            }catch( e : ParseException){
                // a time without a date is read as a time of today
                var tmpDate : Date
                try{
                    tmpDate = Date()
                    val df = SimpleDateFormat("yyyy-MM-dd'T'", locale)
                    // A time-only value such as "10:00:00+0900" is prefixed with today's
                    // "yyyy-MM-dd'T'" before the second parse.
                    iso8601.date = sdf.parse(df.format(tmpDate) + value)
                }catch(e : ParseException) {
                    // the date stays null
                }
            }
            return iso8601
        }
    }

    /**
     * Runs ensure only when both arguments are non-null; otherwise nothing happens.
     */
    fun <T1 : Any, T2 : Any> ensureNotNull(arg1: T1?, arg2: T2?, ensure: (T1, T2) -> Unit) {
        if (arg1 != null && arg2 != null) {
            ensure(arg1, arg2)
        }
    }

    /**
     * TIMEFORMAT_DATE ignores formatString and uses "yyyy-MM-dd HH:mm"; any other unknown
     * formatType returns null; a null timeZone keeps the formatter's default zone.
     */
    fun getDateString(formatType : Int, formatString : String?, timeZone : TimeZone?) : String? {

        var dateStr: String? = null
        var sdf: SimpleDateFormat? = null
        when (formatType) {
            TIMEFORMAT_DATE -> sdf = SimpleDateFormat("yyyy-MM-dd HH:mm",locale)
            TIMEFORMAT_INPUT_FORMAT -> sdf = SimpleDateFormat(formatString,locale)
            else -> {}
        }
        if (sdf == null) {
            return null
        }

        if (timeZone != null) {
            sdf.timeZone = timeZone
        }

        dateStr = sdf.format(date)

        return dateStr
    }

    /**
     * Meaningful only on a term: a missing from or to answers false. Both bounds are inclusive,
     * since only a strictly before or after comparison excludes the target, and a null from date,
     * or a null date on a non-relative to, leaves that side open.
     */
    fun inRange(target: Date) : Boolean {

        from?.let {
            to?.let {
                from?.let {
                    to?.let {
                        // Nested terms and a relative start answer false.
                        if (from!!.isTerm || to!!.isTerm) {
                            return false
                        } else if (from!!.isRelative) {
                            return false
                        }
                        // A time-only start is moved onto the target's calendar day, and one day
                        // back if that is later than the target, so it becomes the most recent
                        // such time at or before the target. For example, from 22:00 with a target
                        // of 01:00 on the 10th gives 22:00 on the 9th. The result is written back
                        // into from.date, so later calls start from it.
                        if (from!!.dateOnly && from!!.date != null) {
                            val fromCal = Calendar.getInstance()
                            val targetCal = Calendar.getInstance()
                            targetCal.time = target
                            fromCal.time = from!!.date
                            fromCal.set(Calendar.YEAR, targetCal.get(Calendar.YEAR))
                            fromCal.set(Calendar.MONTH, targetCal.get(Calendar.MONTH))
                            fromCal.set(Calendar.DATE, targetCal.get(Calendar.DATE))
                            if (fromCal.after(targetCal)) {
                                fromCal.add(Calendar.DATE, -1)
                            }
                            from!!.date = fromCal.time
                        }
                        from!!.date?.let {
                            if (it.after(target)) {
                                return false
                            }
                        }
                        if (!to!!.isRelative) {
                            to!!.date?.let {
                                if (it.before(target)) {
                                    return false
                                }
                            }
                        } else if (from!!.date != null) {
                            // A relative end is counted from the start: from 22:00 on the 9th with
                            // "P3H" ends at 01:00 on the 10th.
                            val relativeDate = Calendar.getInstance()
                            relativeDate.time = from!!.date
                            relativeDate.add(Calendar.SECOND, to!!.relativeSeconds)
                            if (relativeDate.time.before(target)) {
                                return false
                            }
                        }
                        return true
                    }?:run {
                        return true
                    }
                }?:run {
                    return true
                }
            }?:run {
                return false
            }
        }?:run{
            return false
        }
    }



    /**
     * Lists only the parts that are set; remain and the flags are left out.
     */
    override fun toString(): String {
        val results = mutableListOf<String>()
        from?.let{
            results.add("from = ${from.toString()}")
        }
        to?.let{
            results.add("to = ${to.toString()}")
        }
        date?.let{
            results.add("date = ${date.toString()}")
        }
        if (isRelative) {
            results.add("relativeSecond = ${relativeSeconds.toString()}")
        }
        return "<YLISO8601Date ${YLStringUtil.join(results.toTypedArray(),",")} >"
    }

}
