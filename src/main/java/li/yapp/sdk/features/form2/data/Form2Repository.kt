package li.yapp.sdk.features.form2.data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import li.yapp.sdk.features.form2.data.api.mapper.FromLayoutInfoMapper
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.model.api.YLService
import retrofit2.HttpException

/** Form2 forms on the server: their layouts, the sending of their values, and zip code lookup. */
class Form2Repository(private val service: YLService, private val fromLayoutInfoMapper: FromLayoutInfoMapper) {
    /** One input's values, sent under its key. */
    data class InputValue(val key: String, val values: List<String>)

    data class Address(val prefecture: String, val city: String, val address1: String, val address2: String, val address3: String)

    /** A send the server refused; the message is its summary for the user. */
    class SendError(message: String) : Exception(message)

    suspend fun getFormLayoutInfo(formId: String): FormLayoutInfo =
        fromLayoutInfoMapper.map(service.getForm2Layout(formId))

    /** Throws [SendError] with the server's summary when it answers errorInfo, HttpException on other failures. */
    suspend fun sendValues(formId: String, values: List<InputValue>) {
        val body = JsonArray().apply {
            values.forEach { value ->
                add(JsonObject().apply {
                    addProperty("key", value.key)
                    add("values", JsonArray().apply { value.values.forEach(::add) })
                })
            }
        }
        val response = service.sendForm2Values(formId, body)
        if (!response.isSuccessful) {
            val summary = response.errorBody()?.string()?.let {
                runCatching { JsonParser.parseString(it).asJsonObject.getAsJsonObject("errorInfo").get("summaryMessage").asString }.getOrNull()
            }
            throw summary?.let(::SendError) ?: HttpException(response)
        }
    }

    suspend fun getAddress(zipCode: String): Address {
        val json = service.getAddress(zipCode)
        fun part(name: String) = json.get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""
        return Address(part("prefecture"), part("city"), part("address1"), part("address2"), part("address3"))
    }
}
