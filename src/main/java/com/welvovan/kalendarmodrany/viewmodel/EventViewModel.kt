/*
 * Keeps the event list, one event's comments and the logged-in user's id as LiveData for the UI,
 * fetching them through RetrofitClient.apiService. Each public loader first checks connectivity
 * and, when offline, posts an error message and sets retry instead of launching a request.
 * Otherwise it reads the stored email and password from the "user_prefs" preferences and sends
 * them with the request in a viewModelScope coroutine. Server failures and exceptions become long
 * toasts and log entries, not errorMessage values. Events load on construction and again after
 * each successful attendance update.
 */
package com.welvovan.kalendarmodrany.viewmodel

import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvovan.kalendarmodrany.model.Comment
import com.welvovan.kalendarmodrany.model.Event
import com.welvovan.kalendarmodrany.network.RetrofitClient
import com.welvovan.kalendarmodrany.util.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventViewModel(application: Application) : AndroidViewModel(application) {

    private val _events = MutableLiveData<List<Event>>()
    val events: LiveData<List<Event>> get() = _events

    private val _comments = MutableLiveData<List<Comment>>()
    val comments: LiveData<List<Comment>> get() = _comments


    /**
     * Set only by loadEvents after a successful login, so it stays empty until then, and a failed
     * login leaves any earlier value in place.
     */
    private val _userId = MutableLiveData<Int?>()
    val userId: LiveData<Int?> get() = _userId

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> get() = _errorMessage

    /**
     * True after a call was skipped for lack of connectivity, and retryLoadingEvents resets it to
     * false before trying again.
     */
    private val _retry = MutableLiveData<Boolean>()
    val retry: LiveData<Boolean> get() = _retry

    /**
     * Creating the view model starts an event load at once, so observers of events get data
     * without an explicit call.
     */
    init {
        loadEvents()
    }

    /**
     * Toasts must be shown on the main thread, so this switches to Dispatchers.Main from the
     * calling coroutine's dispatcher.
     */
    private suspend fun showToast(message: String) {
        withContext(Dispatchers.Main) {
            Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show()
        }
    }

    fun loadEvents() {
        // postValue lets these updates be made from any thread, and observers receive the values
        // later on the main thread.
        if (!NetworkUtils.isInternetAvailable(getApplication())) {
            _errorMessage.postValue("Nejste připojen k internetu")
            _retry.postValue(true)
            return
        }

        viewModelScope.launch {
            try {
                val sharedPref = getApplication<Application>().getSharedPreferences("user_prefs", Application.MODE_PRIVATE)
                val email = sharedPref.getString("email", "") ?: ""
                val password = sharedPref.getString("password", "") ?: ""

                // If either credential is missing, the coroutine ends without posting data,
                // showing a toast or logging anything.
                if (email.isNotEmpty() && password.isNotEmpty()) {
                    // Log in to ensure user is authenticated and get user ID
                    val loginResponse = RetrofitClient.apiService.login(email, password)
                    // A positive status counts as success, but the id must also be present. For
                    // example, status 1 with a null userId still reaches the login-failure toast.
                    if (loginResponse.status > 0 && loginResponse.userId != null) {
                        _userId.postValue(loginResponse.userId)

                        // Load events
                        val response = RetrofitClient.apiService.getEvents(email, password)
                        if (response.status > 0) {
                            // A successful response with null data posts an empty list, so
                            // observers get a non-null list on this path.
                            _events.postValue(response.data ?: emptyList())
                        } else {
                            showToast("Nepodařilo se načíst události: ${response.message}")
                            Log.e("EventViewModel", "Failed to load events: ${response.message}")
                        }
                    } else {
                        showToast("Nepodařilo se přihlásit: ${loginResponse.message}")
                        Log.e("EventViewModel", "Failed to log in: ${loginResponse.message}")
                    }
                }

            } catch (e: Exception) {
                // Any exception from the request or from handling the response, such as a network
                // or parsing error, only produces a toast and a log entry.
                showToast("Chyba při načítání událostí: ${e.message}")
                Log.e("EventViewModel", "Error loading events", e)
                e.printStackTrace()
            }
        }
    }

    fun loadComments(eventId :Int) {
        if (!NetworkUtils.isInternetAvailable(getApplication())) {
            _errorMessage.postValue("Nejste připojen k internetu")
            _retry.postValue(true)
            return
        }

        viewModelScope.launch {
            try {
                val sharedPref = getApplication<Application>().getSharedPreferences("user_prefs", Application.MODE_PRIVATE)
                val email = sharedPref.getString("email", "") ?: ""
                val password = sharedPref.getString("password", "") ?: ""

                if (email.isNotEmpty() && password.isNotEmpty()) {
                    // Load comments
                    val response = RetrofitClient.apiService.getComments(email, password, eventId)
                    if (response.status > 0) {

                        // The comments are posted to LiveData, and then each one is also shown as
                        // its own toast in list order.
                        val comments = response.data ?: emptyList()
                        _comments.postValue(comments)
                        comments.forEach { comment ->
                            showToast("${comment.userName} - ${comment.comment} (${comment.date})")
                        }
                    } else {
                        showToast("Nepodařilo se načíst události: ${response.message}")
                        Log.e("EventViewModel", "Failed to load events: ${response.message}")
                    }
                }

            } catch (e: Exception) {
                showToast("Chyba při načítání událostí: ${e.message}")
                Log.e("EventViewModel", "Error loading events", e)
                e.printStackTrace()
            }
        }
    }

    fun retryLoadingEvents() {
        // Clearing the flag before reloading lets loadEvents set it to true again if the device is
        // still offline.
        _retry.postValue(false)
        loadEvents()
    }

    fun updateAttendance(eventId: Int, action: String) {
        if (!NetworkUtils.isInternetAvailable(getApplication())) {
            _errorMessage.postValue("Nejste připojen k internetu")
            _retry.postValue(true)
            return
        }

        viewModelScope.launch {
            try {
                val sharedPref = getApplication<Application>().getSharedPreferences("user_prefs", Application.MODE_PRIVATE)
                val email = sharedPref.getString("email", "") ?: ""
                val password = sharedPref.getString("password", "") ?: ""


                if (email.isNotEmpty() && password.isNotEmpty()) {
                    val response = RetrofitClient.apiService.updateAttendance(eventId, email, password, action)
                    // On success the whole event list is reloaded through loadEvents, which checks
                    // connectivity again and logs in once more before fetching.
                    if (response.status > 0) {
                        // Refresh events after updating attendance
                        loadEvents()
                    } else {
                        showToast("Nepodařilo se aktualizovat účast: ${response.message}")
                        Log.e("EventViewModel", "Failed to update attendance: ${response.message}")
                    }
                }

            } catch (e: Exception) {
                showToast("Chyba při aktualizaci účasti: ${e.message}")
                Log.e("EventViewModel", "Error updating attendance", e)
                e.printStackTrace()
            }
        }
    }
}
