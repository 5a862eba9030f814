/*
 * Holds one HTTP response's status code, body, message, start and end times and headers as an
 * immutable Parcelable. Instances come from the nested builder or the companion's error factory,
 * and they are flattened and rebuilt through writeToParcel and the creator, which read and write
 * the fields in one shared order.
 */
package com.salesforce.marketingcloud.http

import android.os.Parcel
import android.os.Parcelable

internal class d(
    statusCode: Int,
    body: String?,
    message: String?,
    startTimeMillis: Long,
    endTimeMillis: Long,
    headers: Map<String, List<String>>
) : Parcelable {
    private val a = statusCode
    private val b = body
    private val c = message
    private val d = startTimeMillis
    private val e = endTimeMillis
    private val f = headers

    /**
     * Unset fields keep their defaults (code 0, times 0, null strings), and missing headers become
     * an empty map on build.
     */
    class a {
        private var a = 0
        private var b: String? = null
        private var c: String? = null
        private var d = 0L
        private var e = 0L
        private var f: Map<String, List<String>>? = null

        /**
         * Setters are chosen by parameter type: a(Int) sets the code, a(Long) the end, b(Long) the
         * start, a(String) the body and b(String) the message, so an Int literal passed to a(...)
         * sets the code.
         */
        fun a(statusCode: Int) = apply { this.a = statusCode }
        fun b(startTimeMillis: Long) = apply { this.d = startTimeMillis }
        fun a(endTimeMillis: Long) = apply { this.e = endTimeMillis }
        fun b(message: String) = apply { this.c = message }
        fun a(body: String) = apply { this.b = body }
        fun a(headers: Map<String, List<String>>) = apply { this.f = headers }

        fun a() = d(
            statusCode = a,
            body = b,
            message = c,
            startTimeMillis = d,
            endTimeMillis = e,
            headers = f ?: emptyMap()
        )
    }

    fun a(): String? = b

    fun b(): Int = a

    fun c(): Long = e

    fun d(): Map<String, List<String>> = f

    fun e(): String? = c

    fun f(): Long = d

    /**
     * 204 gives true, while 199 and 304 give false.
     */
    fun g(): Boolean = a in 200..299

    /**
     * For example, start 1000 and end 1350 give 350.
     */
    fun h(): Long = e - d

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is code, body, message, start, end, then a header count and each key followed by
     * its value list.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(a)
            writeString(b)
            writeString(c)
            writeLong(d)
            writeLong(e)
            writeInt(f.size)
            for ((k, v) in f) {
                writeString(k)
                writeStringList(v)
            }
        }
    }

    class c : Parcelable.Creator<d> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): d {
            val code = parcel.readInt()
            val body = parcel.readString()
            val message = parcel.readString()
            val start = parcel.readLong()
            val end = parcel.readLong()
            val headersSize = parcel.readInt()
            // Reads in the exact order writeToParcel writes, and a LinkedHashMap keeps the headers
            // in written order.
            val headers = LinkedHashMap<String?, List<String>?>(headersSize)
            for (i in 0 until headersSize) {
                val k = parcel.readString()
                val v = parcel.createStringArrayList()
                headers[k] = v
            }
            return d(code, body, message, start, end, headers as Map<String, List<String>>)
        }

        override fun newArray(size: Int): Array<d?> {
            return arrayOfNulls(size)
        }
    }

    companion object b {
        fun a(): a {
            return d.a()
        }

        // Builds a response that only carries an error message and status code.
        @JvmStatic
        fun a(message: String, statusCode: Int): d {
            // Start and end share one timestamp, so h() returns 0, the body stays null and the
            // headers stay empty.
            val now = System.currentTimeMillis()
            return a()
                .a(statusCode)
                .b(message)
                .b(now)
                .a(now)
                .a()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<d> = c()
    }
}
