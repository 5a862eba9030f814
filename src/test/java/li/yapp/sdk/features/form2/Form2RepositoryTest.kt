/*
 * Assembles Form2Repository with the full mapper chain, in which one InputTextParamsMapper and one
 * BottomSheetParamsMapper are shared by the address, name and shop mappers. It checks that the
 * layout of form 1 becomes pages of rows holding typed components, plus a completion page. It also
 * checks that a refused send throws SendError with the server's summary and that the server then
 * records no form.
 */
package li.yapp.sdk.features.form2

import android.app.Application
import kotlinx.coroutines.runBlocking
import com.google.gson.JsonParser
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.features.form2.data.Form2Repository
import li.yapp.sdk.features.form2.data.api.mapper.AddressParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetShopParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.DateParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.FromLayoutInfoMapper
import li.yapp.sdk.features.form2.data.api.mapper.ImageParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.InputTextParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.NameParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.TextParamsMapper
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputNameComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputShopSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Form2Repository with the layout mappers against the stand-in server's form 1. */
@RunWith(RobolectricTestRunner::class)
class Form2RepositoryTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = StandInServerProcess()
    /**
     * let keeps a single InputTextParamsMapper, which is handed both to FromLayoutInfoMapper and
     * to the address and name mappers; bottomSheet is shared the same way with the shop and
     * address mappers.
     */
    private val repository = InputTextParamsMapper(app).let { inputText ->
        val bottomSheet = BottomSheetParamsMapper(app)
        Form2Repository(server.service, FromLayoutInfoMapper(app, TextParamsMapper(app), ImageParamsMapper(app), inputText,
            bottomSheet, BottomSheetShopParamsMapper(app, bottomSheet), DateParamsMapper(app),
            AddressParamsMapper(app, inputText, bottomSheet), NameParamsMapper(app, inputText)))
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun theLayoutDocumentBecomesPagesOfInputs() {
        // getFormLayoutInfo suspends, so runBlocking waits for the mapped layout.
        val layout = runBlocking { repository.getFormLayoutInfo("1") }
        assertEquals(listOf("About you", "Your message"), layout.pages.map { it.title })
        // Destructures the first three rows of page 0, each holding exactly one component (single
        // throws otherwise); the second row, e-mail, is skipped.
        val (name, _, address) = layout.pages[0].rows.map { it.components.single() }
        // A bare cast acts as a type check, and it smart-casts name for the lines below; any other
        // component type fails the test with ClassCastException.
        name as InputNameComponentInfo
        // The name input splits into two keyed parts, last name before first.
        assertEquals(listOf("name.last", "name.first"), name.inputComponents.map { it.key })
        assertTrue(name.lastNameFieldInfo.required)
        address as InputAddressComponentInfo
        // items[1] is the second option of the prefecture field's only group.
        assertEquals("Tokyo", address.prefectureFieldInfo.itemGroups.single().items[1].id)
        val shop = layout.pages[1].rows[1].components.single() as InputShopSelectComponentInfo
        assertEquals(setOf("shop-1", "shop-2", "shop-3"), shop.locationMap.keys)
        val visit = layout.pages[1].rows[2].components.single() as InputDateComponentInfo
        // The visit field's single date input asks for year, month and day together.
        assertEquals(setOf(InputDateComponentInfo.InputType.Year, InputDateComponentInfo.InputType.Month, InputDateComponentInfo.InputType.Day), visit.fields.single().inputType)
        assertEquals("Your message was sent.", (layout.completePage.rows.single().components.single() as TextComponentInfo).text)
    }

    @Test
    fun aRefusedSendThrowsTheServersSummary() {
        // Sends only an e-mail value, so required answers are missing; runCatching keeps the
        // thrown error, and the cast fails if it is not SendError.
        val refused = runCatching { runBlocking { repository.sendValues("1", listOf(Form2Repository.InputValue("email", listOf("a@example.com")))) } }
        assertEquals("Some answers are missing.", (refused.exceptionOrNull() as Form2Repository.SendError).message)
        // The server's recorded forms array stays empty, so nothing was stored for the refused
        // send.
        assertEquals(0, JsonParser.parseString(server.state()).asJsonObject.getAsJsonArray("forms").size())
    }
}
