// Stand-in of the volleyball club's HTTP API server, for runs and tests here: the real server
// can't be had. It serves the five POST endpoints of network/ApiService under /api/ on loopback,
// from the users, events, answers and comments of a JSON data file (club-data.json beside it).
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date

class ClubApiServer(port: Int, dataFile: File) {

    class User(val id: Int, val name: String, val email: String, val password: String)
    class Event(val id: Int, val name: String, val date: String, val time: String, val description: String)
    class Answer(val eventId: Int, val userId: Int, var action: String)
    class Comment(val id: Int, val eventId: Int, val userId: Int, val comment: String, val date: String)
    class Data(
        val apiUser: String,
        val apiPassword: String,
        val users: MutableList<User>,
        val events: MutableList<Event>,
        val answers: MutableList<Answer>,
        val comments: MutableList<Comment>
    )

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    lateinit var data: Data
        private set

    init {
        load(dataFile)
        server.createContext("/api/") { exchange -> handle(exchange) }
        server.start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/api/"

    /** Replaces everything the server holds with the content of [dataFile]. */
    @Synchronized
    fun load(dataFile: File) {
        data = gson.fromJson(dataFile.readText(), Data::class.java)
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val expected = "Basic " + Base64.getEncoder()
                .encodeToString("${data.apiUser}:${data.apiPassword}".toByteArray())
            if (exchange.requestMethod != "POST") return reply(exchange, 405, JsonObject())
            if (exchange.requestHeaders.getFirst("Authorization") != expected) {
                return reply(exchange, 401, failure("Neautorizovaný přístup"))
            }
            val form = parseForm(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            val user = data.users.firstOrNull { it.email == form["email"] && it.password == form["password"] }
                ?: return reply(exchange, 200, failure("Neplatný e-mail nebo heslo"))
            val answer = when (exchange.requestURI.path.removePrefix("/api/")) {
                "login" -> success("Přihlášení proběhlo úspěšně", user)
                "get-events" -> success("OK", user).apply { add("data", gson.toJsonTree(data.events.map(::eventJson))) }
                "update-attendance" -> updateAttendance(user, form)
                "get-comments" -> getComments(user, form)
                "add-comment" -> addComment(user, form)
                else -> return reply(exchange, 404, failure("Neznámý požadavek"))
            }
            reply(exchange, 200, answer)
        }
    }

    private fun updateAttendance(user: User, form: Map<String, String>): JsonObject {
        val event = findEvent(form) ?: return failure("Událost neexistuje")
        val action = form["action"]
        if (action != "join" && action != "excuse") return failure("Neznámá akce: $action")
        val answer = data.answers.firstOrNull { it.eventId == event.id && it.userId == user.id }
        if (answer == null) data.answers.add(Answer(event.id, user.id, action)) else answer.action = action
        return success("Účast byla aktualizována", user)
    }

    private fun getComments(user: User, form: Map<String, String>): JsonObject {
        val event = findEvent(form) ?: return failure("Událost neexistuje")
        val comments = data.comments.filter { it.eventId == event.id }.map { comment ->
            mapOf(
                "id" to comment.id,
                "comment" to comment.comment,
                "date" to comment.date,
                "userName" to data.users.first { it.id == comment.userId }.name
            )
        }
        return success("OK", user).apply { add("data", gson.toJsonTree(comments)) }
    }

    private fun addComment(user: User, form: Map<String, String>): JsonObject {
        val event = findEvent(form) ?: return failure("Událost neexistuje")
        val message = form["message"].orEmpty().trim()
        if (message.isEmpty()) return failure("Komentář nesmí být prázdný")
        val id = (data.comments.maxOfOrNull { it.id } ?: 0) + 1
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        data.comments.add(Comment(id, event.id, user.id, message, date))
        return success("Komentář byl přidán", user).apply { addProperty("commentId", id) }
    }

    private fun eventJson(event: Event): Map<String, Any> {
        fun usersWith(action: String) = data.answers
            .filter { it.eventId == event.id && it.action == action }
            .map { answer -> data.users.first { it.id == answer.userId } }
        val answered = data.answers.filter { it.eventId == event.id }.map { it.userId }.toSet()
        fun names(users: List<User>) = users.map { mapOf("id" to it.id, "name" to it.name) }
        return mapOf(
            "id" to event.id,
            "name" to event.name,
            "date" to event.date,
            "time" to event.time,
            "description" to event.description,
            "attendees" to names(usersWith("join")),
            "excused" to names(usersWith("excuse")),
            "notResponded" to names(data.users.filter { it.id !in answered }),
            "commentsCount" to data.comments.count { it.eventId == event.id }
        )
    }

    private fun findEvent(form: Map<String, String>): Event? =
        data.events.firstOrNull { it.id.toString() == form["event_id"] }

    private fun success(message: String, user: User) = JsonObject().apply {
        addProperty("status", 1)
        addProperty("message", message)
        addProperty("userId", user.id)
    }

    private fun failure(message: String) = JsonObject().apply {
        addProperty("status", 0)
        addProperty("message", message)
    }

    private fun parseForm(body: String): Map<String, String> = body.split("&")
        .filter { it.isNotEmpty() }
        .associate { pair ->
            val (key, value) = (pair.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun reply(exchange: HttpExchange, code: Int, body: JsonObject) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** Run alone: the port (0 for any free one) and the data file; serves until it is stopped. */
fun main(args: Array<String>) {
    val server = ClubApiServer(args.getOrElse(0) { "8080" }.toInt(), File(args.getOrElse(1) { "stubs/club-data.json" }))
    println(server.baseUrl)
}
