/*
 * Android Service that gives the system an account authenticator whose operations do nothing
 * useful. addAccount and confirmCredentials answer null, and the other overridden operations throw
 * UnsupportedOperationException. onCreate builds the authenticator and onBind returns its binder,
 * so every client bound to the service talks to that one instance.
 */
package li.yapp.sdk.service

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

class YLAccountService : Service() {

    companion object

    /**
     * Inner class, so it keeps a reference to the enclosing service; the context passed in is that
     * service.
     */
    inner class Authenticator(context: Context) : AbstractAccountAuthenticator(context) {
        override fun editProperties(accountAuthenticatorResponse: AccountAuthenticatorResponse, s: String): Bundle {
            throw UnsupportedOperationException()
        }

        /**
         * Returning null instead of throwing lets callers reach this without an exception, unlike
         * the unsupported operations below.
         */
        override fun addAccount(accountAuthenticatorResponse: AccountAuthenticatorResponse,
                                s: String,
                                s2: String,
                                strings: Array<String>,
                                bundle: Bundle): Bundle? = null

        override fun confirmCredentials(accountAuthenticatorResponse: AccountAuthenticatorResponse,
                                        account: Account,
                                        bundle: Bundle): Bundle? = null

        override fun getAuthToken(accountAuthenticatorResponse: AccountAuthenticatorResponse,
                                  account: Account,
                                  s: String,
                                  bundle: Bundle): Bundle {
            throw UnsupportedOperationException()
        }

        override fun getAuthTokenLabel(s: String): String {
            throw UnsupportedOperationException()
        }

        override fun hasFeatures(accountAuthenticatorResponse: AccountAuthenticatorResponse,
                                 account: Account,
                                 strings: Array<String>): Bundle {
            throw UnsupportedOperationException()
        }

        override fun updateCredentials(accountAuthenticatorResponse: AccountAuthenticatorResponse,
                                       account: Account, s: String, bundle: Bundle): Bundle {
            throw UnsupportedOperationException()
        }
    }

    /**
     * Set in onCreate, which the system runs before any onBind, so onBind finds it initialized.
     */
    private lateinit var mAuthenticator: Authenticator

    override fun onBind(intent: Intent): IBinder? = mAuthenticator.iBinder

    override fun onCreate() {
        mAuthenticator = Authenticator(this)
    }

    override fun onDestroy() {
    }
}
