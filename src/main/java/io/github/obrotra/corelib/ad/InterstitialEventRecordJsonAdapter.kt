/*
 * Reads and writes InterstitialEventRecord as a JSON object in which both keys are optional.
 * fromJson records in a bit mask which keys it saw. If both were present it calls the constructor
 * directly. Otherwise it passes the mask to a defaults-aware constructor found by reflection and
 * cached in constructorRef.
 */
package io.github.obrotra.corelib.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InterstitialEventRecordJsonAdapter(moshi: Moshi) :
    JsonAdapter<InterstitialEventRecord>() {
  private val options: JsonReader.Options = JsonReader.Options.of("eventName", "eventCount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "eventCount")

  /**
   * Looked up lazily, on the first object that lacks a key; concurrent first calls may each look
   * it up, and whichever write lands leaves an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<InterstitialEventRecord>? = null

  override fun fromJson(reader: JsonReader): InterstitialEventRecord {
    var eventName: String? = null
    // Starts at 0 and not null because the reflective constructor takes a primitive int that
    // cannot receive null; when the key is absent, the mask makes it use the default instead.
    var eventCount: Int? = 0
    // Each set bit means a parameter still needs its default: bit 0 for eventName, bit 1 for
    // eventCount.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          eventName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventName",
              "eventName", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          eventCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventCount",
              "eventCount", reader)
          mask0 = mask0 and 2.inv()
        }
      }
    }
    reader.endObject()
    // Example: if only eventName is present, mask0 ends as 0xfffffffe, which differs from
    // 0xfffffffc, so the reflective path fills eventCount with 0.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      InterstitialEventRecord(
          eventName = eventName as String,
          eventCount = eventCount!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "DEPRECATION")
      val localConstructor: Constructor<InterstitialEventRecord> = this.constructorRef
          ?: InterstitialEventRecord::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          eventName,
          eventCount,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: InterstitialEventRecord?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventName")
    stringAdapter.toJson(writer, value_.eventName)
    writer.name("eventCount")
    intAdapter.toJson(writer, value_.eventCount)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(InterstitialEventRecord)"
}
