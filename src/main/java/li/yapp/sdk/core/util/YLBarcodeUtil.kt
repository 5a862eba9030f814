/*
 * Turns a comma-separated list of barcode format names into one bit mask, with each recognised
 * name setting its own bit. QR is the fallback when no name is recognised.
 */
package li.yapp.sdk.core.util

import java.util.Locale

object YLBarcodeUtil {
    private const val BARCODE_TYPE_CODE39 = 0x0002
    private const val BARCODE_TYPE_CODE93 = 0x0004
    private const val BARCODE_TYPE_CODE128 = 0x0001
    private const val BARCODE_TYPE_ITF14 = 0x0080
    private const val BARCODE_TYPE_EAN8 = 0x0040
    private const val BARCODE_TYPE_EAN13 = 0x0020
    private const val BARCODE_TYPE_UPCE = 0x0400
    private const val BARCODE_TYPE_NW7 = 0x0008
    private const val BARCODE_TYPE_DATAMATRIX = 0x0010
    private const val BARCODE_TYPE_QR = 0x0100
    private const val BARCODE_TYPE_PDF417 = 0x0800
    private const val BARCODE_TYPE_AZTEC = 0x1000

    @JvmStatic
    fun parseBarcodeType(typeString: String?): Int {
        var type = 0
        if (typeString?.isNotEmpty() == true) {
            // Names are matched case-insensitively but are not trimmed, so " qr" with a leading
            // space matches nothing. Unknown and empty items are skipped, and a repeated name just
            // sets the same bit again.
            val types = typeString.split(",")
            types.forEach {
                if (it.isNotEmpty()) {
                    when (it.lowercase(Locale.US)) {
                        "code39" -> type = type or BARCODE_TYPE_CODE39
                        "code93" -> type = type or BARCODE_TYPE_CODE93
                        "code128" -> type = type or BARCODE_TYPE_CODE128
                        "itf14" -> type = type or BARCODE_TYPE_ITF14
                        "ean8" -> type = type or BARCODE_TYPE_EAN8
                        "ean13" -> type = type or BARCODE_TYPE_EAN13
                        "upce" -> type = type or BARCODE_TYPE_UPCE
                        "nw-7" -> type = type or BARCODE_TYPE_NW7
                        "datamatrix" -> type = type or BARCODE_TYPE_DATAMATRIX
                        "qr" -> type = type or BARCODE_TYPE_QR
                        "pdf417" -> type = type or BARCODE_TYPE_PDF417
                        "aztec" -> type = type or BARCODE_TYPE_AZTEC
                    }
                }
            }
        }
        // A null, empty or wholly unrecognised string still yields a usable type. By contrast,
        // "QR,ean13" gives 0x0100 or 0x0020, which is 0x0120.
        if (type == 0) {
            type = BARCODE_TYPE_QR
        }
        return type
    }
}
