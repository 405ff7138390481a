package extensions

import androidx.fragment.app.Fragment
import app.report.ReportHelper
import java.io.File

/**
 * Reports an event with its parameters.
 */
fun reportEvent(eventId: String, describe: String, params: Map<String, String>) {
    ReportHelper.iEventReport(eventId, describe, params)
}

/**
 * The directory a run screen's program starts in: the "work_dir_path" argument the launcher put,
 * else the directory of file.
 */
fun resolveWorkingDir(fragment: Fragment, file: File): String {
    val workDir = fragment.arguments?.getString("work_dir_path")
    return if (workDir.isNullOrEmpty()) file.absoluteFile.parent ?: file.absolutePath else workDir
}

/**
 * The command line split at runs of white space, empty parts left out.
 */
fun String.splitArguments(): List<String> = trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
