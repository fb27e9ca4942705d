// Stand-in for the company's REST API (the real server can't be had here): a small HTTP server on a
// local port serving the two calls the app makes, with the records kept in an H2 SQL database, and the
// users' avatars (assets/images/avatar/<NIK>.jpg) from an avatars folder.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.sql.Connection
import java.sql.ResultSet
import java.sql.Timestamp
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Properties
import java.util.concurrent.atomic.AtomicInteger

class AbsensiApiServer(
    port: Int = 0,
    jdbcUrl: String = "jdbc:h2:mem:absensi${databases.incrementAndGet()}",
    val avatars: File = Files.createTempDirectory("avatars").toFile()
) : AutoCloseable {
    private val connection: Connection = org.h2.Driver().connect(jdbcUrl, Properties())
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()

    /** The url the launcher hands to the app. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        connection.createStatement().use {
            it.execute(
                "CREATE TABLE IF NOT EXISTS Absensi (ID INT AUTO_INCREMENT PRIMARY KEY, NIK VARCHAR(50) NOT NULL, " +
                    DATES.joinToString("") { date -> "$date TIMESTAMP, " } +
                    "IsEdited INT, Status TINYINT, Pembuat VARCHAR(50), WaktuBuat TIMESTAMP, Pengubah VARCHAR(50), " +
                    "WaktuUbah TIMESTAMP, IsSubmitted INT, Notes VARCHAR(1000), Lat VARCHAR(30), Lng VARCHAR(30))"
            )
        }
        server.createContext("/REST/API/General/GetDataDDL") { exchange -> respond(exchange) { inquiry(gson.fromJson(it, JsonArray::class.java)) } }
        server.createContext("/REST/API/Security/AbsensiCIS/SaveAbsensi") { exchange -> respond(exchange) { save(gson.fromJson(it, JsonObject::class.java)) } }
        server.createContext("/assets/images/avatar/") { exchange -> avatar(exchange) }
        server.start()
    }

    /** GetDataDDL: the named inquiry with its parameters, each {Params, ParamsValue}. */
    @Synchronized
    fun inquiry(parameters: JsonArray): JsonObject {
        val values = parameters.associate { it.asJsonObject["Params"].asString to it.asJsonObject["ParamsValue"].asString }
        if (values["UniqueDesc"] != "SPT_Absensi_CIS_Inq") return response(false, "Inquiry ${values["UniqueDesc"]} tidak dikenal", "0")
        val page = values["@CurrentPage"]?.toIntOrNull() ?: 1
        val pageSize = values["@PageSize"]?.toIntOrNull() ?: 5
        val sortBy = values["@SortBy"].orEmpty().ifBlank { "a.ID DESC" }
        // @WhereCond is an SQL fragment, as the real inquiry takes it (Status is a bit: 1 active, 0 deleted)
        val sql = "SELECT a.* FROM Absensi a WHERE 1 = 1 ${values["@WhereCond"].orEmpty()} ORDER BY $sortBy LIMIT ? OFFSET ?"
        val table = JsonArray()
        connection.prepareStatement(sql).use { statement ->
            statement.setInt(1, pageSize)
            statement.setInt(2, (page - 1).coerceAtLeast(0) * pageSize)
            statement.executeQuery().use { rows -> while (rows.next()) table.add(row(rows)) }
        }
        return response(true, gson.toJson(JsonObject().apply { add("Table", table) }), "")
    }

    /** SaveAbsensi: ID 0 inserts a record, another ID updates it; VarOutput is the record's ID. */
    @Synchronized
    fun save(header: JsonObject): JsonObject {
        val id = header.int("ID") ?: 0
        val nik = header.string("NIK")
        if (nik.isNullOrBlank()) return response(false, "NIK harus diisi", "0")
        val dates = DATES.map { name ->
            try {
                header.string(name)?.let { Timestamp.valueOf(parseDate(it)) }
            } catch (e: DateTimeParseException) {
                return response(false, "Format tanggal $name salah: ${header.string(name)}", "0")
            }
        }
        val columns = listOf("NIK") + DATES + listOf("IsEdited", "Status", "Pengubah", "WaktuUbah", "IsSubmitted", "Notes", "Lat", "Lng")
        val values = listOf<Any?>(nik) + dates + listOf(
            header.int("IsEdited"), if (header.get("Status")?.takeIf { !it.isJsonNull }?.asBoolean == false) 0 else 1, header.string("Pengubah"),
            Timestamp.valueOf(LocalDateTime.now()), header.int("IsSubmitted"), header.string("Notes"), header.string("Lat"), header.string("Lng")
        )
        val sql = if (id == 0) {
            "INSERT INTO Absensi (${columns.joinToString()}, Pembuat, WaktuBuat) VALUES (${columns.joinToString { "?" }}, ?, ?)"
        } else {
            "UPDATE Absensi SET ${columns.joinToString { "$it = ?" }} WHERE ID = ?"
        }
        connection.prepareStatement(sql, arrayOf("ID")).use { statement ->
            values.forEachIndexed { index, value -> statement.setObject(index + 1, value) }
            if (id == 0) {
                statement.setString(values.size + 1, header.string("Pengubah"))
                statement.setTimestamp(values.size + 2, Timestamp.valueOf(LocalDateTime.now()))
            } else {
                statement.setInt(values.size + 1, id)
            }
            if (statement.executeUpdate() == 0) return response(false, "Data absensi $id tidak ditemukan", "0")
            if (id != 0) return response(true, "Data berhasil disimpan", id.toString())
            statement.generatedKeys.use { keys ->
                keys.next()
                return response(true, "Data berhasil disimpan", keys.getInt(1).toString())
            }
        }
    }

    /** GET assets/images/avatar/<NIK>.jpg: the file from the avatars folder, 404 where it holds none. */
    private fun avatar(exchange: HttpExchange) {
        val file = File(avatars, exchange.requestURI.path.substringAfterLast('/'))
        if (exchange.requestMethod != "GET" || !file.isFile) {
            exchange.sendResponseHeaders(404, -1)
            return exchange.close()
        }
        exchange.responseHeaders.add("Content-Type", "image/jpeg")
        exchange.sendResponseHeaders(200, file.length())
        exchange.responseBody.use { body -> file.inputStream().use { it.copyTo(body) } }
    }

    override fun close() {
        server.stop(0)
        connection.close()
    }

    private fun row(rows: ResultSet) = JsonObject().apply {
        addProperty("ID", rows.getInt("ID"))
        addProperty("NIK", rows.getString("NIK"))
        for (name in DATES + listOf("WaktuBuat", "WaktuUbah")) addProperty(name, rows.getTimestamp(name)?.toLocalDateTime()?.format(API_DATE))
        addProperty("IsEdited", rows.getObject("IsEdited") as Int?)
        addProperty("Status", rows.getInt("Status") == 1)
        for (name in listOf("Pembuat", "Pengubah", "Notes", "Lat", "Lng")) addProperty(name, rows.getString(name))
        addProperty("IsSubmitted", rows.getObject("IsSubmitted") as Int?)
    }

    private fun respond(exchange: HttpExchange, handle: (String) -> JsonObject) {
        val answer = try {
            if (exchange.requestMethod != "POST") response(false, "Method ${exchange.requestMethod} tidak didukung", "0")
            else handle(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        } catch (e: Exception) {
            response(false, "Permintaan tidak valid: ${e.message}", "0")
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun response(succeed: Boolean, message: String, varOutput: String) = JsonObject().apply {
        addProperty("Message", message)
        addProperty("IsSucceed", succeed)
        addProperty("VarOutput", varOutput)
    }

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun JsonObject.int(name: String): Int? = get(name)?.takeIf { !it.isJsonNull }?.asInt

    companion object {
        private val databases = AtomicInteger()
        private val DATES = listOf("CheckIn", "CheckOut", "CheckInEdited", "CheckOutEdited", "BreakIn", "BreakOut", "BreakInEdited", "BreakOutEdited")
        private val API_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

        // The app sends yyyy-MM-ddTHH:mm:ss, and 1900-01-01 for a time not yet taken
        private fun parseDate(text: String): LocalDateTime =
            if (text.length == 10) LocalDate.parse(text).atStartOfDay() else LocalDateTime.parse(text, API_DATE)
    }
}
