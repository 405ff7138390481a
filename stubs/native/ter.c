/*
 * Stand-in for libter.so, the pty library behind com.termux.terminal.JNI: starts a program on a
 * new pseudo-terminal and hands back the master's descriptor, sets the window size, waits for
 * the program and closes descriptors.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <signal.h>
#include <stdlib.h>
#include <string.h>
#include <termios.h>
#include <unistd.h>
#include <sys/ioctl.h>
#include <sys/wait.h>

static char **to_strings(JNIEnv *env, jobjectArray array) {
    if (array == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, array);
    char **out = calloc(n + 1, sizeof(char *));
    for (jsize i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, array, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        out[i] = strdup(c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    return out;
}

static void throw_io(JNIEnv *env, const char *what) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/RuntimeException"), what);
}

JNIEXPORT jint JNICALL Java_com_termux_terminal_JNI_createSubprocess(JNIEnv *env, jclass clazz,
        jstring cmd, jstring cwd, jobjectArray args, jobjectArray envVars, jintArray pidHolder,
        jint rows, jint columns) {
    int ptm = posix_openpt(O_RDWR | O_CLOEXEC);
    if (ptm < 0 || grantpt(ptm) || unlockpt(ptm)) {
        throw_io(env, "Cannot open /dev/ptmx");
        return -1;
    }
    char devname[64];
    if (ptsname_r(ptm, devname, sizeof(devname))) {
        throw_io(env, "ptsname failed");
        return -1;
    }
    struct termios tios;
    tcgetattr(ptm, &tios);
    tios.c_iflag |= IUTF8;
    tios.c_iflag &= ~(IXON | IXOFF);
    tcsetattr(ptm, TCSANOW, &tios);
    struct winsize size = {.ws_row = (unsigned short) rows, .ws_col = (unsigned short) columns};
    ioctl(ptm, TIOCSWINSZ, &size);

    const char *cmd_c = (*env)->GetStringUTFChars(env, cmd, NULL);
    const char *cwd_c = cwd ? (*env)->GetStringUTFChars(env, cwd, NULL) : NULL;
    char *cmd_s = strdup(cmd_c), *cwd_s = cwd_c ? strdup(cwd_c) : NULL;
    (*env)->ReleaseStringUTFChars(env, cmd, cmd_c);
    if (cwd_c) (*env)->ReleaseStringUTFChars(env, cwd, cwd_c);
    char **argv = to_strings(env, args);
    char **envp = to_strings(env, envVars);

    pid_t pid = fork();
    if (pid < 0) {
        throw_io(env, "Fork failed");
        return -1;
    }
    if (pid == 0) {
        sigset_t none;
        sigemptyset(&none);
        sigprocmask(SIG_SETMASK, &none, NULL);
        setsid();
        int pts = open(devname, O_RDWR);
        if (pts < 0) _exit(126);
        dup2(pts, 0);
        dup2(pts, 1);
        dup2(pts, 2);
        for (int fd = 3; fd < 1024; fd++) close(fd);
        if (envp) {
            clearenv();
            for (char **e = envp; *e; e++) putenv(*e);
        }
        if (cwd_s && chdir(cwd_s) != 0) {
            /* a missing working directory leaves the program in the current one */
        }
        char *fallback[] = {cmd_s, NULL};
        execvp(cmd_s, argv ? argv : fallback);
        char msg[512];
        int len = snprintf(msg, sizeof(msg), "exec(\"%s\"): %s\r\n", cmd_s, strerror(errno));
        if (write(1, msg, len) < 0) _exit(127);
        _exit(127);
    }
    jint *pidOut = (*env)->GetIntArrayElements(env, pidHolder, NULL);
    pidOut[0] = pid;
    (*env)->ReleaseIntArrayElements(env, pidHolder, pidOut, 0);
    return ptm;
}

JNIEXPORT void JNICALL Java_com_termux_terminal_JNI_setPtyWindowSize(JNIEnv *env, jclass clazz,
        jint fd, jint rows, jint columns) {
    struct winsize size = {.ws_row = (unsigned short) rows, .ws_col = (unsigned short) columns};
    ioctl(fd, TIOCSWINSZ, &size);
}

JNIEXPORT jint JNICALL Java_com_termux_terminal_JNI_waitFor(JNIEnv *env, jclass clazz, jint pid) {
    int status;
    while (waitpid(pid, &status, 0) < 0) {
        if (errno != EINTR) return -1;
    }
    if (WIFEXITED(status)) return WEXITSTATUS(status);
    if (WIFSIGNALED(status)) return -WTERMSIG(status);
    return 0;
}

JNIEXPORT void JNICALL Java_com_termux_terminal_JNI_close(JNIEnv *env, jclass clazz, jint fd) {
    close(fd);
}
