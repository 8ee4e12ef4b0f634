package app.storage

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.Sink
import okio.Source

/**
 * File operations on [File]s, with a default implementation in [DEFAULT].
 */
interface FileSystem {

    /** Opens [file] for reading. */
    @Throws(FileNotFoundException::class)
    fun openReader(file: File): Source

    /** Opens [file] for writing. */
    @Throws(FileNotFoundException::class)
    fun openWriter(file: File): Sink

    /** Deletes [file]. */
    fun delete(file: File)

    /** Moves the node at [from] to [to]. */
    fun move(from: File, to: File)

    /** Opens [file] as a second kind of writer. */
    @Throws(FileNotFoundException::class)
    fun openStream(file: File): Sink

    /** Returns the length of [file]. */
    fun length(file: File): Long

    /** Creates the directories for [file]. */
    @Throws(IOException::class)
    fun createDirectories(file: File)

    /** Returns true if [file] exists. */
    fun exists(file: File): Boolean

    /**
     * DEFAULT is created once with the companion, so every caller that does not supply its own
     * FileSystem shares this single instance.
     */
    companion object {
        /** The default implementation. */
        val DEFAULT: FileSystem = DefaultFileSystem()
    }
}
