/*
 * Keeps per-URL web form autofill values as encrypted JSON in Android accounts of the app's
 * account type, with one account per URL with its query removed. setEncryptionSettings must supply
 * both keys first; until then, loads return null and saves do nothing. saveSettings turns each
 * item's fields into a key-value JSON map and hands it to saveSettingForUrlWithJson, which
 * encrypts it and stores it as the account password. loadSettingForUrl reverses that path.
 * findAccount matches stored accounts to a URL and moves accounts with encrypted names to
 * plain-URL names as it finds them.
 */
package li.yapp.sdk.core.data

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.net.Uri

import com.google.gson.reflect.TypeToken

import li.yapp.sdk.R
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import li.yapp.sdk.core.util.YLGsonUtil
import li.yapp.sdk.core.util.YLUri
import li.yapp.sdk.model.YLSecurity

class WebFormAutoCompleteRepository(
    private val context: Context,
    private val accountManager: AccountManager
) {

    private var overrideUrlKey: String = ""
    private var credentialJsonKey: String = ""

    fun hasEncryptionSettings(): Boolean {
        return overrideUrlKey.isNotEmpty() && credentialJsonKey.isNotEmpty()
    }

    fun setEncryptionSettings(encryptionSettings: WebFormAutoCompleteSetting.EncryptionSettings) {
        this.overrideUrlKey = encryptionSettings.overrideUrlKey
        this.credentialJsonKey = encryptionSettings.credentialJsonKey
    }

    fun loadSettingForUrl(url: String): WebFormAutoCompleteSetting.Item? {
        if (!hasEncryptionSettings()) {
            return null
        }

        // Dropping the query string lets the same page with different query parameters share one
        // account name.
        val targetUrl = Uri.parse(url).buildUpon().clearQuery().build().toString()
        val accountType = context.getString(R.string.package_name)
        val account = findAccount(accountType, targetUrl) ?: return null
        val accountPassword = accountManager.getPassword(account)
        // Returns null when the password cannot be decrypted with credentialJsonKey; the JSON is
        // read as a flat string-to-string map, and each entry becomes one Field.
        val json = YLSecurity().decrypt(credentialJsonKey, null, accountPassword) ?: return null

        val key = object : TypeToken<Map<String, String>>() {}.type
        val keyValueMap = YLGsonUtil.gson().fromJson<Map<String, String>>(json, key)
        val items = keyValueMap.map { WebFormAutoCompleteSetting.Item.Field(it.key, it.value) }

        return WebFormAutoCompleteSetting.Item(targetUrl, items)
    }

    fun saveSettings(settings: List<WebFormAutoCompleteSetting.Item>) {
        if (!hasEncryptionSettings()) {
            return
        }

        settings.forEach { item ->
            val keyValueMap = item.fields.associate { field -> field.itemKey to field.value }
            val json: String = YLGsonUtil.gson().toJson(keyValueMap)
            saveSettingForUrlWithJson(item.targetUrl, json)
        }
    }

    fun saveSettingForUrlWithJson(url: String, json: String) {
        if (!hasEncryptionSettings()) {
            return
        }

        val targetUrl = Uri.parse(url).buildUpon().clearQuery().build().toString()
        val accountType = context.getString(R.string.package_name)
        val account = findAccount(accountType, targetUrl)
        val encryptedPassword = YLSecurity().encrypt(credentialJsonKey, null, json) ?: return

        // A matching account has its password replaced; otherwise a new account named by the
        // query-stripped URL is added, and if adding throws IllegalArgumentException the value is
        // simply not stored.
        if (account != null) {
            accountManager.setPassword(account, encryptedPassword)
        } else {
            try {
                accountManager.addAccountExplicitly(Account(targetUrl, accountType), encryptedPassword, null)
            } catch (e: IllegalArgumentException) {
                // 追加できない場合は無視する
            }
        }
    }

    fun findAccount(accountType: String, urlString: String): Account? {
        val accountList = accountManager.getAccountsByType(accountType)
        accountList.forEach {
            // urlの形式か？
            val miruUri = YLUri(context, it.name)
            // Accounts are checked in the order getAccountsByType returns them, and the first one
            // matching by origin and path, or whose name is a substring of the URL, is returned.
            if (miruUri.isSameOriginAndPathOnAccountType(urlString)) return it

            // urlの形式にマッチするか
            if (urlString.contains(it.name)) return it

            // 以前のバージョンの形式か？
            if (!it.name.contains("http")) {
                // An encrypted-form name that cannot be decrypted is skipped,
                // and the later accounts are still checked.
                val decryptedUrl = YLSecurity().decrypt(overrideUrlKey, null, it.name) ?: return@forEach
                // On a match, a new account named by the requested URL is added with the old
                // account's password and the old one is removed, so later lookups find it by the
                // plain-URL checks.
                if (YLUri(context, decryptedUrl).isSameOriginAndPathOnAccountType(urlString) || urlString.contains(decryptedUrl)) {
                    // oldVersionの形式からnewVersionの形式に置き換え
                    val newAccount = Account(urlString, accountType)
                    accountManager.addAccountExplicitly(newAccount, accountManager.getPassword(it), null)
                    accountManager.removeAccount(it, null, null, null)
                    return newAccount
                }
            }
        }

        return null
    }

    /**
     * Removes every account of the app's account type without waiting on the futures that
     * removeAccount returns.
     */
    fun removeAll() {
        val accountType = context.getString(R.string.package_name)
        val accountList = accountManager.getAccountsByType(accountType)
        accountList.forEach {
            accountManager.removeAccount(it, null, null, null)
        }
    }

}
