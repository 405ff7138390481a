/*
 * Singleton of device information: brand and SDK level read once at load, a fixed set of model
 * names, a system-property reader and an OPPO check. getSystemProperty first calls the static get
 * of android.os.SystemProperties by reflection, caching the looked-up Method. Only when that
 * throws or yields an empty string does it run the getprop shell command and read its first output
 * line. The remaining mutable fields start at default values here.
 */
package app.util

import android.os.Build
import android.text.TextUtils
import app.config.Dimens
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.util.LinkedHashSet
import java.util.Locale

object DeviceUtils {

  private val brand = Build.BRAND

  @JvmField var sdkVersionCode = -1

  @JvmField val sdkLevel = Build.VERSION.SDK_INT
  private var emuiVersionCode = -1

  private var romName = "unknown"

  private var isChecked = false

  var isEmui = false

  private val vendorAmigo = "amigo"
  private val vendorFuntouch = "funtouch"

  /**
   * LinkedHashSet keeps insertion order and drops repeats; matching is case-sensitive, so "MI PAD"
   * and "mi pad" are both kept as separate entries.
   */
  private val knownDevices = LinkedHashSet<String>()

  /**
   * Runs once, when the object is first accessed, adding five batches of model strings.
   */
  init {
    knownDevices.addAll(
        arrayOf(
            "BAH-W09",
            "BAH2-AL10", "BAH2-W09",
            "BZA-W00",
            "BZW-AL10",
            "JDN2-AL50HN",
            "KJR-W09",
            "KRJ-AN00",
            "Lenovo B6000-F", "Lenovo B6000-H",
            "Lenovo S5000-F", "Lenovo S5000-H",
            "Lenovo TB-J606F",
            "Lenovo YT3-X50F",
            "Lenovo_A2105",
            "MI PAD 2",
            "MI PAD 3",
            "MI PAD 4",
            "MON-AL19B",
            "MRX-AL09",
            "MRX-AL19",
            "MediaPad M1 8.0",
            "P01V",
            "P023",
            "P98 4G(A8H9)", "P98HD(A2Q6)",
            "S7-601ue", "S8-701u", "S8-701w", "SM-P350",
            "T1-701u", "T1-A21w", "T1-A23L",
            "VRD-AL09", "VRD-AL10",
            "X98 Air 3G(C6J6)",
        ))

    knownDevices.addAll(
        arrayOf(
            "AGS-W09", "AGS2-AL00HN", "AGS3-AL00", "BG2-W09",
            "BZA-L00",
            "C906",
            "HUAWEI M2-801L", "HUAWEI M2-801W", "HUAWEI MediaPad",
            "KRJ-W09",
            "Lenovo TB-J706F",
            "MRX-AN19", "MRX-W09", "MRX-W19", "MRX-W29", "MRX-W39",
            "MediaPad 10 FHD", "MediaPad 10 LINK",
            "P98Air(C6V8)",
            "S10JS4",
            "S7-601c", "S7-601u",
            "SCM-AL09",
            "T98 4G（C6R3)",
            "X98 Air 3G(C9J8)", "X98 Air II(HG9N)",
            "ZTE e-Learning PAD S7",
        ))

    knownDevices.addAll(
        arrayOf(
          "AGR-W09HN",
          "AGS-L09",
          "AGS2-W09HN", "AGS3-W09HN",
          "ASUS K012",
          "BAH-AL00", "BAH3-AN10", "BAH3-W09", "BAH3-W59",
          "BTV-W09",
          "BZT-W09",
          "CMR-AL19",
          "HDL-AL09",
          "JDN-AL00", "JDN-W09",
          "JDN2-AL00HN", "JDN2-W09",
          "Lenovo S6000L-F", "Lenovo YT3-850F",
          "MI PAD", "MI PAD 4 PLUS",
          "MediaPad X1 7.0",
          "T1-701ua", "T1-821w", "T1-823L",
          "X1 7.0",
          "X89",
          "X98 Plus(A5C8)",
          "YOGA Tablet 2-1050F", "YOGA Tablet 2-830F",
          "astar",
          "001",
        ))

    knownDevices.addAll(
        arrayOf(
            "AGS2-AL00",
            "AGS2-W09",
            "AGS3-AL09HN",
            "ASUS A68",
            "BAH3-AL00",
            "BZT-AL00", "BZT-AL10",
            "JDN2-AL00", "JDN2-AL50",
            "JDN2-W09HN",
            "Lenovo B8080-F",
            "Lenovo B8080-HV",
            "Lenovo TB-X605M",
            "MediaPad 7 Vogue", "MediaPad 7 Youth", "MediaPad 7 Youth 2",
            "Puls",
            "S8-303L",
            "SCM-W09",
            "SHT-AL09",
            "SM-T500",
            "X98 3G(HKC1)", "X98 Air III(M5C5)",
            "mi pad",
        ))

    knownDevices.addAll(
        arrayOf(
            "AGS3-W00D",
            "AGS3-W00E",
            "ASUS ME371MG",
            "CPN-AL00", "CPN-W09",
            "HUAWEI M2-803L", "HUAWEI M2-A01L",
            "Lenovo A7-60HC",
            "Lenovo B8000-F", "Lenovo B8000-H",
            "Lenovo TB-8705N",
            "MediaPad 10 Link+",
            "S7-611u",
            "SCMR-AL09", "SCMR-W09",
            "StudentPad", "Transformer TF101",
            "VRD-W09", "VRD-W10",
            "X16 Plus(D3A5)"
        ))
  }

  /**
   * Null until the first getSystemProperty call, then reused so the class and method are looked up
   * only once.
   */
  private var getSystemPropertiesMethod: Method? = null

  fun getSystemProperty(key: String): String {
    // 方法一: android.os.SystemProperties.get(key)
    return try {
      if (getSystemPropertiesMethod == null) {
        val clazz = Class.forName("android.os.SystemProperties")
        getSystemPropertiesMethod = clazz.getMethod("get", String::class.java)
      }
      // The receiver is null because get is static; for an unset key it returns an empty string,
      // which sends control to the getprop fallback.
      getSystemPropertiesMethod!!.invoke(null, key) as String
    } catch (e: Exception) {
      // Any failure, such as the class or method not being found, becomes an empty string so the
      // fallback still runs.
      e.printStackTrace()
      ""
    }.takeIf { !TextUtils.isEmpty(it) }
        ?: run {
          // 方法二: getprop 命令
          var value = ""
          // Declared outside try so the finally block can reach it even when exec throws before
          // the reader exists.
          var input: BufferedReader? = null
          try {
            val p = Runtime.getRuntime().exec("getprop $key")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            // Only the first line is used; if getprop prints nothing, readLine yields null,
            // assigning it to the non-null value throws, and the catch leaves value as an empty
            // string.
            value = input.readLine()
            p.destroy()
          } catch (ignore: Throwable) {
          } finally {
            Dimens.closeQuietly(input)
          }
          value
        }
  }

  /**
   * 判断手机厂商是否是OPPO
   */
  val isOppo: Boolean get() {
    // Lowercased and matched as a substring, so "OPPO" matches; a null or empty manufacturer
    // returns false.
    val manufacturer = Build.MANUFACTURER
    if (!TextUtils.isEmpty(manufacturer)) {
      val name = manufacturer.lowercase(Locale.getDefault())
      return name.contains("oppo")
    }
    return false
  }
}
