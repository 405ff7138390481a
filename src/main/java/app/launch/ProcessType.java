/*
 * Names the app processes a startup task can be limited to; ALL matches every process.
 */
package app.launch;

public enum ProcessType {
    MAIN,
    WEB,
    JLSP,
    PROGRAM_RUN,
    JRUN,
    PGR,
    ALL
}
