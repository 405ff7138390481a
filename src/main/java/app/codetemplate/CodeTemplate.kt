/*
 * Holds one code template and packs it into a big-endian byte record. toBytes writes, in order, a
 * 4-byte total length, the 4-byte index, a 2-byte title length with the UTF-8 title, one language
 * byte, and a 4-byte code length with the UTF-8 code. Equality and hashing look only at title,
 * language and codes.
 */
package app.codetemplate

import app.interpreter.CompilerLanguage
import app.util.IoConstants.UTF8 as UTF_8_CHARSET
import java.util.LinkedList
import java.util.Objects

class CodeTemplate(
        @JvmField val index: Int, @JvmField var title: String, @JvmField var language: CompilerLanguage,
        @JvmField var codes: String
) {

  @JvmField val tags: LinkedList<String> = LinkedList()
  @JvmField var builtin = false

  override fun toString(): String = "{title = $title, language = $language}"

  fun toBytes(): ByteArray {
    val titleBytes: ByteArray = title.toByteArray(UTF_8_CHARSET)
    val codesBytes: ByteArray = codes.toByteArray(UTF_8_CHARSET)

    // Fixed header bytes plus both payloads; e.g. title "ab" and 10 code bytes give 4+4+2+2+1+4+10
    // = 27, a total that counts its own leading four bytes.
    val contentSize = (4 + 4 + 2 + titleBytes.size + 1 + 4 + codesBytes.size)
    val contentBytes = ByteArray(contentSize)
    var uo = 0

    // Each multi-byte number is written most significant byte first.
    contentBytes[uo++] = (contentSize shr 24 and 0xff).toByte()
    contentBytes[uo++] = (contentSize shr 16 and 0xff).toByte()
    contentBytes[uo++] = (contentSize shr 8 and 0xff).toByte()
    contentBytes[uo++] = (contentSize and 0xff).toByte()

    contentBytes[uo++] = (index shr 24 and 0xff).toByte()
    contentBytes[uo++] = (index shr 16 and 0xff).toByte()
    contentBytes[uo++] = (index shr 8 and 0xff).toByte()
    contentBytes[uo++] = (index and 0xff).toByte()

    contentBytes[uo++] = (titleBytes.size shr 8 and 0xff).toByte()
    contentBytes[uo++] = (titleBytes.size and 0xff).toByte()
    for (i in titleBytes.indices) {
      contentBytes[uo++] = titleBytes[i]
    }

    // Only the low 8 bits of language.code are kept.
    contentBytes[uo++] = language.code.toByte()

    contentBytes[uo++] = (codesBytes.size shr 24 and 0xff).toByte()
    contentBytes[uo++] = (codesBytes.size shr 16 and 0xff).toByte()
    contentBytes[uo++] = (codesBytes.size shr 8 and 0xff).toByte()
    contentBytes[uo++] = (codesBytes.size and 0xff).toByte()
    for (i in codesBytes.indices) {
      contentBytes[uo++] = codesBytes[i]
    }

    return contentBytes
  }

  /**
   * Index, tags and builtin are ignored, so two templates at different indexes with equal content
   * compare equal, matching hashCode.
   */
  public override fun equals(obj: Any?): Boolean {
    if (this === obj) {
      return true
    }
    if (obj is CodeTemplate) {
      val that: CodeTemplate = obj
      return that.title == title && that.language == language && that.codes == codes
    }
    return false
  }

  public override fun hashCode(): Int {
    return Objects.hash(title, language, codes)
  }
}
