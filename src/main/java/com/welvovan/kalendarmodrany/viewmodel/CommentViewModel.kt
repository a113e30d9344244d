/*
 * Loads and sends the comments of one event for the screen that observes it. Each call first
 * checks connectivity. When offline, it only posts an error text and a retry flag; otherwise it
 * reads the stored email and password from user_prefs and calls the API in viewModelScope. A
 * successful send runs loadComments again. Failures of either call show as toasts and are not
 * posted.
 */
package com.welvovan.kalendarmodrany.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvovan.kalendarmodrany.model.Comment
import com.welvovan.kalendarmodrany.network.RetrofitClient
import com.welvovan.kalendarmodrany.util.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommentViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * Holds the last list that loaded successfully; a failed load leaves it unchanged.
     */
    private val _comments = MutableLiveData<List<Comment>>()
    val comments: LiveData<List<Comment>> get() = _comments

    private val _userId = MutableLiveData<Int>()
    val userId: LiveData<Int> get() = _userId

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage

    /**
     * Only ever posted as true here, on the offline path.
     */
    private val _retry = MutableLiveData<Boolean>()
    val retry: LiveData<Boolean> get() = _retry


    /**
     * Toasts need the main thread, so the call is switched to Dispatchers.Main whatever dispatcher
     * the caller is on.
     */
    private suspend fun showToast(message: String) {
        withContext(Dispatchers.Main) {
            Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show()
        }
    }

    fun loadComments(eventId:Int) {

        if (!NetworkUtils.isInternetAvailable(getApplication())) {
            // Pokud není připojení, nastavíme chybovou hlášku a zobrazíme tlačítko retry
            _errorMessage.postValue("Nejste připojen k internetu")
            _retry.postValue(true)
            return
        }

        viewModelScope.launch {
            try {

                val sharedPref = getApplication<Application>().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                val email = sharedPref.getString("email", "") ?: ""
                val password = sharedPref.getString("password", "") ?: ""

                // Without a stored login, no request is made and nothing is posted or shown.
                if (email.isNotEmpty() && password.isNotEmpty()) {
                    val response = RetrofitClient.apiService.getComments(email, password, eventId)
                    if (response.status > 0) {
                        // A positive status with null data is posted as an empty list, so
                        // observers see no comments rather than the previous list.
                        _comments.postValue(response.data ?: emptyList())
                    }
                    else {
                        // Pokud se nepodaří načíst komentáře, zobrazíme chybovou hlášku
                        showToast("Nepodařilo se načíst události: ${response.message}")
                        Log.e("EventViewModel", "Failed to load comments: ${response.message}")
                    }
                }
            } catch (e: Exception) {
                showToast("Chyba při načítání událostí: ${e.message}")
                Log.e("EventViewModel", "Error loading comments", e)
                e.printStackTrace()
            }
        }

    }

    /**
     * onSent runs on the main thread only after the server accepts the comment, before the reload.
     * It is not called offline, on refusal or on error, so the caller can keep the typed text in
     * those cases.
     */
    fun sendComment(eventId: Int, message: String, onSent: () -> Unit = {}) {

        if (!NetworkUtils.isInternetAvailable(getApplication())) {
            // Pokud není připojení, nastavíme chybovou hlášku a zobrazíme tlačítko retry
            _errorMessage.postValue("Nejste připojen k internetu")
            _retry.postValue(true)
            return
        }

        viewModelScope.launch {
            try {

                val sharedPref = getApplication<Application>().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                val email = sharedPref.getString("email", "") ?: ""
                val password = sharedPref.getString("password", "") ?: ""

                if (email.isNotEmpty() && password.isNotEmpty()) {
                    val response = RetrofitClient.apiService.addComment(eventId,email, password, message)
                    if (response.status > 0) {
                        showToast("Komentář byl přidán")
                        onSent()
                        // The reload starts a new coroutine and repeats the connectivity check.
                        loadComments(eventId)
                    }else{
                        showToast("Nepodařilo se přidat komentář: ${response.message}")
                        Log.e("CommentViewModel", "Failed to add comment: ${response.message}")
                    }
                }

            } catch (e: Exception) {
                showToast("Chyba při přidávání komentáře: ${e.message}")
                Log.e("CommentViewModel", "Error add comment", e)
                e.printStackTrace()
            }
        }
    }

}
