/*
 * Login screen: the button checks that both fields are filled, then calls the API's login in a
 * coroutine tied to the view's lifecycle. On a positive status with a user id, it saves the email,
 * password and user_id to user_prefs and asks MainActivity to show the events. Otherwise, and on
 * any thrown error, it only shows a toast and stays on this screen. The views are bound in
 * onViewCreated, so they are valid only while the view exists.
 */
package com.welvovan.kalendarmodrany.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.welvovan.kalendarmodrany.MainActivity
import com.welvovan.kalendarmodrany.R
import com.welvovan.kalendarmodrany.network.RetrofitClient
import kotlinx.coroutines.launch

/**
 * The login screen. A successful login stores email, password and user_id in "user_prefs", where
 * MainActivity, the view models and EventAdapter read them.
 */
class SettingsFragment : Fragment() {

    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loginButton: Button

    companion object{
        public const val TAG = "SettingsFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emailEditText = view.findViewById(R.id.emailEditText)
        passwordEditText = view.findViewById(R.id.passwordEditText)
        loginButton = view.findViewById(R.id.loginButton)

        loginButton.setOnClickListener {
            // Only the email is trimmed; the password is sent exactly as typed, so spaces count.
            val email = emailEditText.text.toString().trim()
            val password = passwordEditText.text.toString()
            if (email.isEmpty() || password.isEmpty()) {
                showToast("Vyplňte e-mail a heslo")
            } else {
                login(email, password)
            }
        }
    }

    private fun login(email: String, password: String) {
        // viewLifecycleOwner's scope cancels the request if the view is destroyed before the reply
        // arrives, for example on leaving the screen.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.login(email, password)
                // Both checks are needed: a reply with a positive status but no userId counts as a
                // failed login, and nothing is stored.
                if (response.status > 0 && response.userId != null) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the values can already be read when switchToEvents runs.
                    requireContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                        .putString("email", email)
                        .putString("password", password)
                        .putInt("user_id", response.userId)
                        .apply()
                    (activity as MainActivity).switchToEvents()
                } else {
                    showToast("Nepodařilo se přihlásit: ${response.message}")
                }
            } catch (e: Exception) {
                showToast("Chyba při přihlašování: ${e.message}")
                Log.e("SettingsFragment", "Error logging in", e)
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
