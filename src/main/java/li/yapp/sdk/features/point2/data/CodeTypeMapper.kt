package li.yapp.sdk.features.point2.data

import java.util.Locale
import li.yapp.sdk.features.point2.domain.value.CodeType

/** The server's code type name (as in the code reader's types, e.g. "ean13", "nw-7", "qr"); no text, nothing to draw. */
fun apiStringToCodeType(type: String, text: String): CodeType {
    if (text.isEmpty()) return CodeType.UNKNOWN
    return when (type.lowercase(Locale.US)) {
        "code39" -> CodeType.CODE39
        "code93" -> CodeType.CODE93
        "code128" -> CodeType.CODE128
        "itf14" -> CodeType.ITF14
        "ean8" -> CodeType.EAN8
        "ean13" -> CodeType.EAN13
        "upce" -> CodeType.UPCE
        "nw-7" -> CodeType.NW7
        "qr", "qrcode" -> CodeType.QR
        else -> CodeType.UNKNOWN
    }
}
