/*
 * Wires Form2ViewModel by hand with the same mapper chain, the validators and the platform
 * services, and keeps its screen-facing LiveData observed. Before each test it sets formId to "1"
 * and waits for the List screen. The tests cover page navigation and labels, enabling of the next
 * button, validation on focus loss and on value change, sending and what the server records,
 * zip-code autofill, a list row built from ListItem, and the input pages hosted through FormHost.
 * await and onMain idle the main looper, because LiveData updates and Dispatchers.Main coroutines
 * only run when it does.
 */
package li.yapp.sdk.features.form2

import android.accounts.AccountManager
import android.app.Application
import android.os.Looper
import android.widget.TextView
import android.text.InputType
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import li.yapp.sdk.StandInServerProcess
import li.yapp.sdk.jobs.descendants
import li.yapp.sdk.features.form2.presentation.view.Form2InputPageFragment
import li.yapp.sdk.features.form2.presentation.view.Form2InputPagerFragment
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import android.webkit.CookieManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import li.yapp.sdk.R
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.LocationRepository
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository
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
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo
import li.yapp.sdk.features.form2.presentation.view.item.list.ListItem
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel.Screen
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel.State
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputDateComponentValidator
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputSelectComponentValidator
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputTextComponentValidator
import li.yapp.sdk.jobs.MainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * Form2's view model against the stand-in server's form 1 (page 1: name, e-mail, address; page 2:
 * topic, shop, date of visit, message), wired the way the DI component wires it. The view model is
 * tested rather than Form2Fragment because the fragment needs the application's DI graph.
 */
@RunWith(RobolectricTestRunner::class)
class Form2ViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = StandInServerProcess()
    private lateinit var repository: Form2Repository
    private lateinit var viewModel: Form2ViewModel
    /**
     * A no-op observer registered with observeForever makes each LiveData active, so values that
     * are only computed while observed are ready to assert.
     */
    private val keepActive = Observer<Any?> {}

    @Before
    fun setUp() {
        val inputText = InputTextParamsMapper(app)
        val bottomSheet = BottomSheetParamsMapper(app)
        val mapper = FromLayoutInfoMapper(app, TextParamsMapper(app), ImageParamsMapper(app), inputText, bottomSheet,
            BottomSheetShopParamsMapper(app, bottomSheet), DateParamsMapper(app), AddressParamsMapper(app, inputText, bottomSheet),
            NameParamsMapper(app, inputText))
        repository = Form2Repository(server.service, mapper)
        viewModel = Form2ViewModel(app, InputTextComponentValidator(app), InputSelectComponentValidator(app),
            InputDateComponentValidator(app), repository, WebFormAutoCompleteRepository(app, AccountManager.get(app)),
            LocationRepository(LocationServices.getFusedLocationProviderClient(app), LocationServices.getSettingsClient(app)),
            YLDefaultManager(app), CookieManager.getInstance())
        // What the form's screens observe
        listOf(viewModel.pages, viewModel.title, viewModel.nextButtonLabel, viewModel.prevButtonEnabled).forEach { it.observeForever(keepActive) }
        // Setting formId starts the layout load; the List screen appearing means the form's inputs
        // are available to input().
        viewModel.formId = "1"
        await(viewModel.screen) { it is Screen.List }
    }

    @After
    fun tearDown() = server.close()

    /**
     * Polls for up to 10 seconds. Each round idles the main looper so posted work runs, then
     * sleeps 10 ms to let background work progress. check fails with the last value seen, and the
     * temporary observer keeps the LiveData active during the wait. Returns the value that
     * satisfied the predicate.
     */
    private fun <T> await(liveData: LiveData<T>, until: (T?) -> Boolean): T? {
        val observer = Observer<T> {}
        liveData.observeForever(observer)
        val end = System.currentTimeMillis() + 10_000
        while (!until(liveData.value)) {
            check(System.currentTimeMillis() < end) { "still ${liveData.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        liveData.removeObserver(observer)
        return liveData.value
    }

    /**
     * Runs a suspend call on Dispatchers.Main and blocks until it completes; getCompleted returns
     * its result or rethrows its exception.
     */
    private fun <T> onMain(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.Main).async { block() }
        MainScreen.waitUntil(10) { result.isCompleted }
        return result.getCompleted()
    }

    /**
     * first throws when no loaded input has the key, and the unchecked-looking cast throws when
     * the input has another type.
     */
    private inline fun <reified T> input(key: String) = viewModel.inputItems.first { it.key == key } as T

    /**
     * Fails the test with a cast error when the current screen is not an input page.
     */
    private fun currentInput() = viewModel.screen.value as Screen.Input

    /**
     * Fills every required input on both pages. It writes straight into the component objects, so
     * nothing is recomputed until the view model is told of a change.
     */
    private fun fillRequired() {
        input<InputNameComponentInfo>("name").run { lastNameFieldInfo.value = "Yamada"; firstNameFieldInfo.value = "Hanako" }
        input<InputTextComponentInfo>("email").value = "hanako@example.com"
        input<SelectComponentInfo>("topic").selectionIds.add("order")
        input<InputTextComponentInfo>("message").value = "Hello"
    }

    @Test
    fun pagesMoveForwardAndBackWithTheirLabels() {
        assertEquals("Contact us", viewModel.title.value)
        // Before any page is entered, the next button carries the list screen's label.
        assertEquals("完了", viewModel.nextButtonLabel.value)

        // Moving to a component opens the page that holds it; e-mail is on page 0, so the previous
        // button is disabled.
        viewModel.moveToInput(input<InputTextComponentInfo>("email"))
        assertEquals(0, currentInput().index)
        assertEquals("About you", viewModel.title.value)
        assertEquals("次へ", viewModel.nextButtonLabel.value)
        assertEquals(false, viewModel.prevButtonEnabled.value)

        viewModel.moveToNextInput()
        // Going forward updates the screen asynchronously, so the test waits for page 1, while
        // moveToPrevInput takes effect at once.
        await(viewModel.screen) { (it as? Screen.Input)?.index == 1 }
        assertEquals("Your message", viewModel.title.value)
        assertEquals("登録", viewModel.nextButtonLabel.value)
        assertEquals(true, viewModel.prevButtonEnabled.value)

        viewModel.moveToPrevInput()
        assertEquals(0, currentInput().index)
        // from keeps the List screen the pages were entered from, so stepping back does not
        // replace it.
        assertTrue(currentInput().from is Screen.List)

        viewModel.moveToNextInput()
        await(viewModel.screen) { (it as? Screen.Input)?.index == 1 }
        viewModel.moveToNextInput()
        // Going forward from the last page, after entering from the list at page 0, returns to the
        // List screen.
        await(viewModel.screen) { it is Screen.List }
    }

    @Test
    fun nextButtonFollowsThePagesRequiredInputs() {
        viewModel.moveToInput(input<InputTextComponentInfo>("email"))
        assertEquals(false, viewModel.nextButtonEnabled.value)

        fillRequired()
        val email = input<InputTextComponentInfo>("email")
        // The enabled state is only recomputed on onComponentValueChanged, and it reads the
        // component's current value: here email is filled, so the button enables.
        viewModel.onComponentValueChanged(email, "")
        assertEquals(true, viewModel.nextButtonEnabled.value)

        email.value = ""
        // Although the passed string is an address, email.value is empty, so the page's required
        // check fails and the button disables.
        viewModel.onComponentValueChanged(email, "hanako@example.com")
        assertEquals(false, viewModel.nextButtonEnabled.value)

        // Entered from the list, the last page offers no next page
        viewModel.moveToInput(1)
        fillRequired()
        viewModel.onComponentValueChanged(input<InputTextComponentInfo>("message"), "")
        assertEquals(false, viewModel.nextButtonEnabled.value)
    }

    @Test
    fun losingFocusValidatesDatesAndSelectsAndAChangeClearsTheErrors() {
        val visit = input<InputDateComponentInfo>("visit")
        val visitErrors = viewModel.errorMessageForComponent(visit).also { it.observeForever(keepActive) }
        // 30 February 2024 does not exist, since 2024's February ends on the 29th, so the date
        // check fails.
        visit.fields[0].run { year = "2024"; month = "2"; day = "30" }
        viewModel.onComponentLostFocus(visit.fields[0])
        // The error list arrives asynchronously, so the test waits until it is non-empty.
        assertEquals(listOf(app.getString(R.string.form2_validation_error_message_date)), await(visitErrors) { !it.isNullOrEmpty() })

        val topic = input<SelectComponentInfo>("topic")
        val topicErrors = viewModel.errorMessageForComponent(topic).also { it.observeForever(keepActive) }
        // No topic is selected yet, so losing focus yields the required error.
        viewModel.onComponentLostFocus(topic)
        assertEquals(listOf(app.getString(R.string.form2_validation_error_message_required)), await(topicErrors) { !it.isNullOrEmpty() })

        topic.selectionIds.add("shop")
        // A value change clears the errors at once, with no wait needed, and losing focus again
        // with "shop" selected finds none.
        viewModel.onComponentValueChanged(topic, emptyList<String>())
        assertEquals(emptyList<String>(), topicErrors.value)
        viewModel.onComponentLostFocus(topic)
        assertEquals(emptyList<String>(), topicErrors.value)
    }

    @Test
    fun sendRefusesMissingRequiredAnswersAndPostsTheValues() {
        viewModel.sendInputValues()
        // With nothing filled, the send is refused before any request is made, which is why the
        // server's forms array stays empty below.
        val refused = await(viewModel.state) { it is State.InputValueSendError } as State.InputValueSendError
        assertEquals(app.getString(R.string.form2_validation_error_message_required), refused.errorMessage)
        assertEquals(0, JsonParser.parseString(server.state()).asJsonObject.getAsJsonArray("forms").size())

        fillRequired()
        // The date 2024/5/1 is sent zero-padded as 2024-05-01, as asserted below.
        input<InputDateComponentInfo>("visit").fields[0].run { year = "2024"; month = "5"; day = "1" }
        viewModel.sendInputValues()
        // sendInputValues sets the Sending state before the request completes.
        assertEquals(State.InputValueSending, viewModel.state.value)
        await(viewModel.state) { it == State.InputValueSent }

        // The server records each key's answer as an array of strings.
        val sent = JsonParser.parseString(server.state()).asJsonObject.getAsJsonArray("forms")[0].asJsonObject.getAsJsonObject("values")
        assertEquals("""["Yamada"]""", sent["name.last"].toString())
        assertEquals("""["hanako@example.com"]""", sent["email"].toString())
        assertEquals("""["2024-05-01"]""", sent["visit"].toString())
        assertEquals("""["order"]""", sent["topic"].toString())
        // An untouched select is sent as an empty array, while an empty text input such as the zip
        // code is sent as one empty string.
        assertEquals("[]", sent["shop"].toString())
        assertEquals("""[""]""", sent["address.zip"].toString())
    }

    @Test
    fun aSendTheServerRefusesBecomesASendError() {
        fillRequired()
        // The form is loaded, then the id changes to one the server does not know
        viewModel.formId = "unknown"
        await(viewModel.state) { it == State.LayoutLoadError }
        viewModel.sendInputValues()
        val error = await(viewModel.state) { it is State.InputValueSendError } as State.InputValueSendError
        assertTrue(error.errorMessage.contains("404"))

    }

    @Test
    fun theZipCodeFillsTheAddressOnItsOwnPage() {
        val address = input<InputAddressComponentInfo>("address")
        address.zipCodeFieldInfo.value = "100-0005"
        // The screen is still List, so autofill does nothing and returns null.
        assertNull(onMain { viewModel.autoFillAddress(address) })

        viewModel.moveToInput(address)
        // With the address page shown, the zip code yields a filled result built from the server's
        // data.
        val filled = onMain { viewModel.autoFillAddress(address) }!!
        assertEquals(listOf("Tokyo"), filled.prefectureFieldInfo.selectionIds)
        assertEquals("Chiyoda-ku", filled.cityFieldInfo.value)
        assertEquals("Marunouchi", filled.address1FieldInfo!!.value)
        // The result is a separate object; the address component held by the view model is left
        // without a prefecture.
        assertFalse(address.prefectureFieldInfo.hasValue())

        address.zipCodeFieldInfo.value = "1000005"
        // The same code without the hyphen yields null.
        assertNull(onMain { viewModel.autoFillAddress(address) })
    }

    @Test
    fun aListRowShowsItsInputsErrorsAndOpensItsPage() {
        // A plain activity hosts a RecyclerView with a GroupAdapter, and each loaded input becomes
        // a ListItem using the list appearance from the loaded data.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = GroupAdapter<GroupieViewHolder>()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        val topic = input<SelectComponentInfo>("topic")
        topic.selectionIds.add("shop")
        adapter.update(viewModel.inputItems.map { ListItem(it, viewModel, viewModel.data.value!!.appearance.list, activity) })
        // Scrolls the row into view and idles the main looper so it is laid out and bound;
        // findViewHolderForAdapterPosition returns null for unbound rows.
        fun row(input: Any) = viewModel.inputItems.indexOf(input).let {
            list.scrollToPosition(it)
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(it)!!.itemView
        }
        val topicRow = row(topic)
        // The row shows the label of the selected option id "shop".
        assertEquals("A shop", topicRow.findViewById<TextView>(R.id.value).text.toString())

        val email = input<InputTextComponentInfo>("email")
        email.value = "not an address"
        viewModel.onComponentLostFocus(email)
        val emailRow = row(email)
        // Losing focus with an invalid address puts the e-mail error on its row, prefixed with "*
        // ".
        assertEquals("* " + app.getString(R.string.form2_validation_error_message_email), emailRow.findViewById<TextView>(R.id.error_message).text.toString())

        // Clicking the row opens page 0 and makes e-mail the focused component.
        emailRow.performClick()
        assertEquals(0, currentInput().index)
        assertEquals(email, viewModel.focusComponent)
    }

    /**
     * Hands out the test's view model as Hilt does for Form2Fragment; a default factory would keep
     * this test's Application in AndroidViewModelFactory's static instance for later tests.
     */
    class FormHost(private val viewModel: ViewModel) : Fragment(R.layout.fragment_form2) {
        /**
         * Returns the given view model for any requested class, so the pager finds this test's
         * instance in the host's store; the cast is unchecked for that reason.
         */
        override val defaultViewModelProviderFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = viewModel as T
        }
    }

    /** The input pages as Form2Fragment holds them: the view model in the parent fragment's store. */
    private fun showInputPages(): Form2InputPagerFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The Material theme is applied before the fragments inflate their Material views.
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val host = FormHost(viewModel)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // Enters page 0 before the pager is added, so the pager opens on the name's page.
        viewModel.moveToInput(input<InputNameComponentInfo>("name"))
        return Form2InputPagerFragment().also {
            // Added as a child of FormHost, the pager resolves the view model from its parent
            // fragment's store.
            host.childFragmentManager.beginTransaction().add(R.id.form2_container, it).commitNow()
        }
    }


    /**
     * Idles the main looper so the pager creates its pages, then returns the view of the page
     * fragment whose index argument matches the current input page.
     */
    private fun shownPage(pager: Form2InputPagerFragment): View {
        shadowOf(Looper.getMainLooper()).idle()
        val index = currentInput().index
        return pager.childFragmentManager.fragments.filterIsInstance<Form2InputPageFragment>()
            .first { it.requireArguments().getInt("index") == index }.requireView()
    }

    /**
     * Collects every TextInputLayout in the page's view tree, in tree order.
     */
    private fun textFields(page: View) = page.descendants().filterIsInstance<TextInputLayout>()

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun theInputPagesShowTheServedFormsInputs() {
        val pager = showInputPages()
        val name = input<InputNameComponentInfo>("name")
        val address = input<InputAddressComponentInfo>("address")
        val page = shownPage(pager)
        assertEquals("About you", pager.binding.title.text.toString())
        assertEquals("次へ", pager.binding.btnNext.text.toString())
        // listOfNotNull drops any address line the layout does not define; the hints must list the
        // field names in page order.
        assertEquals(listOfNotNull(name.lastNameFieldInfo, name.firstNameFieldInfo, input<InputTextComponentInfo>("email"), address.zipCodeFieldInfo,
            address.cityFieldInfo, address.address1FieldInfo, address.address2FieldInfo, address.address3FieldInfo).map { it.name },
            textFields(page).map { it.hint.toString() })

        // Index 2 is the e-mail field, after last and first name; typing into it writes through to
        // the component's value.
        textFields(page)[2].editText!!.setText("hanako@example.com")
        assertEquals("hanako@example.com", input<InputTextComponentInfo>("email").value)
    }

    @Test
    fun theServersRefusalOfAnAnswerBecomesTheSendError() {
        fillRequired()
        // A value the local checks do not stop reaches the server, which refuses it; its message
        // becomes the send error and nothing is recorded.
        input<InputTextComponentInfo>("email").value = "hanako"
        viewModel.sendInputValues()
        val refused = await(viewModel.state) { it is State.InputValueSendError } as State.InputValueSendError
        assertEquals("Some answers are not valid.", refused.errorMessage)
        assertEquals(0, JsonParser.parseString(server.state()).asJsonObject.getAsJsonArray("forms").size())
    }

    @Test
    fun aTextsValueIsCheckedAgainstItsInputType() {
        val validator = InputTextComponentValidator(app)
        val email = input<InputTextComponentInfo>("email")
        // Validates a copy of the e-mail input with the given type and value, leaving the loaded
        // component unchanged.
        fun errors(inputType: Int, value: String) = validator.validate(email.copy(value = value, type = InputTextComponentInfo.Type(inputType)))
        // Letters fail the number check.
        assertEquals(listOf(app.getString(R.string.form2_validation_error_message_number)), errors(InputType.TYPE_CLASS_NUMBER, "12a"))
        // A phone number with a leading + and hyphens passes, while the same kind of number with a
        // space fails with the number message.
        assertEquals(emptyList<String>(), errors(InputType.TYPE_CLASS_PHONE, "+81-3-1234"))
        assertEquals(listOf(app.getString(R.string.form2_validation_error_message_number)), errors(InputType.TYPE_CLASS_PHONE, "03 1234"))
        // The e-mail input is required, so an empty plain-text value gives the required error,
        // while a valid address passes the e-mail variation.
        assertEquals(listOf(app.getString(R.string.form2_validation_error_message_required)), errors(InputType.TYPE_CLASS_TEXT, ""))
        assertEquals(emptyList<String>(), errors(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, "a@example.com"))
    }
}
