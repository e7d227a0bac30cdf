package com.at.util

/** A track download that the server refused (HttpClient.saveDownload reports it with the status code). */
open class AtDownloadException : Exception("Download failed")

/** The server answered 404: the file is gone. */
class AtDownloadNotFoundException : AtDownloadException()

/** The server answered 500 or 503. */
class AtDownloadInternalErrorException : AtDownloadException()

/** The storage entry for the download gave no stream to write to. */
class AtDownloadStoreToCardException : AtDownloadException()
