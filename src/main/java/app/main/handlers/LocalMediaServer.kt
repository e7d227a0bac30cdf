package app.main.handlers

import android.content.Context
import android.net.Uri
import app.ui.lists.ValueProvider
import java.io.File
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * Serves this phone's files over HTTP on the local network, so that a cast device can fetch a
 * local track or cover ([buildLocalUrl]). Only the files handed to buildLocalUrl are served. The
 * server starts with the first address asked for.
 */
class LocalMediaServer {
	private val files = ConcurrentHashMap<String, String>()
	private var server: ServerSocket? = null

	/** The address on the local network at which the file at [path] (a path or content uri) is served. */
	@Synchronized
	fun buildLocalUrl(context: Context, path: String): String {
		val socket = server ?: ServerSocket(0).also { s ->
			server = s
			thread(isDaemon = true, name = "LocalMediaServer") { while (!s.isClosed) runCatching { s.accept() }.getOrNull()?.let { serve(context, it) } }
		}
		val key = Integer.toHexString(path.hashCode()) + "/" + Uri.encode(File(path).name)
		files[key] = path
		return "http://" + localAddress() + ":" + socket.localPort + "/" + key
	}

	private fun serve(context: Context, socket: Socket) = thread(isDaemon = true) {
		socket.use { s ->
			val request = s.getInputStream().bufferedReader().readLine() ?: return@use
			val key = request.split(" ").getOrNull(1)?.removePrefix("/") ?: ""
			val out = s.getOutputStream()
			val path = files[key]
			val input = path?.let { if (it.startsWith("content://")) context.contentResolver.openInputStream(Uri.parse(it)) else File(it).takeIf(File::isFile)?.inputStream() }
			if (input == null) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
				return@use
			}
			input.use {
				out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".toByteArray())
				it.copyTo(out)
			}
		}
	}

	/** The phone's first IPv4 address that is not the loopback one (the loopback one when there is none). */
	private fun localAddress(): String =
		NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().flatMap { it.inetAddresses.toList() }
			.firstOrNull { !it.isLoopbackAddress && it.address.size == 4 }?.hostAddress ?: InetAddress.getLoopbackAddress().hostAddress!!

	companion object {
		/** The one server (ValueProvider 12 creates it). */
		@JvmField
		val lazyValue: Lazy<LocalMediaServer> = lazy { ValueProvider(12).invoke() as LocalMediaServer }
	}
}
