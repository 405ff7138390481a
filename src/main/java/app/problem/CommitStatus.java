package app.problem;

/** The verdict of a judged submission, and of each of its cases. */
public enum CommitStatus {
    ACCEPT, WRONG_ANSWER, RUNTIME_ERROR, COMPILE_ERROR
}
