/*
 * Stand-in for libwhole-utils.so behind ProcessUtilsV3.execInSubprocess: runs a program with
 * pipes, writes the handler's getInput() to its stdin, hands each piece of stdout and stderr to
 * doOutput / doErrorOutput and ends with doFinish(exit code, terminating signal, message).
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <signal.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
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

static void deliver(JNIEnv *env, jobject handler, jmethodID method, const char *buf, ssize_t n) {
    char *text = malloc(n + 1);
    memcpy(text, buf, n);
    text[n] = 0;
    jstring s = (*env)->NewStringUTF(env, text);
    free(text);
    (*env)->CallVoidMethod(env, handler, method, s);
    (*env)->DeleteLocalRef(env, s);
}

JNIEXPORT jint JNICALL Java_com_eldatia_whole_1utils_processv3_ProcessUtilsV3_execInSubprocess(
        JNIEnv *env, jclass clazz, jstring path, jobjectArray args, jstring cwd,
        jobjectArray envVars, jobject handler) {
    jclass hc = (*env)->GetObjectClass(env, handler);
    jmethodID doOutput = (*env)->GetMethodID(env, hc, "doOutput", "(Ljava/lang/String;)V");
    jmethodID doErrorOutput = (*env)->GetMethodID(env, hc, "doErrorOutput", "(Ljava/lang/String;)V");
    jmethodID getInput = (*env)->GetMethodID(env, hc, "getInput", "()Ljava/lang/String;");
    jmethodID doFinish = (*env)->GetMethodID(env, hc, "doFinish", "(IILjava/lang/String;)V");

    const char *path_c = (*env)->GetStringUTFChars(env, path, NULL);
    char *path_s = strdup(path_c);
    (*env)->ReleaseStringUTFChars(env, path, path_c);
    char *cwd_s = NULL;
    if (cwd) {
        const char *c = (*env)->GetStringUTFChars(env, cwd, NULL);
        cwd_s = strdup(c);
        (*env)->ReleaseStringUTFChars(env, cwd, c);
    }
    char **argv = to_strings(env, args);
    char **envp = to_strings(env, envVars);
    char *fallback[] = {path_s, NULL};

    int in[2], out[2], err[2];
    if (pipe2(in, O_CLOEXEC) || pipe2(out, O_CLOEXEC) || pipe2(err, O_CLOEXEC)) {
        jstring m = (*env)->NewStringUTF(env, strerror(errno));
        (*env)->CallVoidMethod(env, handler, doFinish, -1, 0, m);
        return -1;
    }
    pid_t pid = fork();
    if (pid == 0) {
        dup2(in[0], 0);
        dup2(out[1], 1);
        dup2(err[1], 2);
        if (cwd_s && chdir(cwd_s) != 0) _exit(126);
        if (envp) {
            clearenv();
            for (char **e = envp; *e; e++) putenv(*e);
        }
        execv(path_s, argv ? argv : fallback);
        _exit(127);
    }
    close(in[0]);
    close(out[1]);
    close(err[1]);
    if (pid < 0) {
        jstring m = (*env)->NewStringUTF(env, "fork failed");
        (*env)->CallVoidMethod(env, handler, doFinish, -1, 0, m);
        return -1;
    }

    /* The whole input is written at once; a program that reads none gets EPIPE, which is ignored. */
    signal(SIGPIPE, SIG_IGN);
    jstring input = (jstring) (*env)->CallObjectMethod(env, handler, getInput);
    if (input != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, input, NULL);
        size_t left = strlen(c);
        const char *p = c;
        while (left > 0) {
            ssize_t w = write(in[1], p, left);
            if (w <= 0) break;
            p += w;
            left -= w;
        }
        (*env)->ReleaseStringUTFChars(env, input, c);
    }
    close(in[1]);

    struct pollfd fds[2] = {{out[0], POLLIN, 0}, {err[0], POLLIN, 0}};
    int open_count = 2;
    char buf[4096];
    while (open_count > 0) {
        if (poll(fds, 2, -1) < 0) {
            if (errno == EINTR) continue;
            break;
        }
        for (int i = 0; i < 2; i++) {
            if (fds[i].fd < 0 || !(fds[i].revents & (POLLIN | POLLHUP | POLLERR))) continue;
            ssize_t n = read(fds[i].fd, buf, sizeof(buf));
            if (n > 0) {
                deliver(env, handler, i == 0 ? doOutput : doErrorOutput, buf, n);
            } else {
                close(fds[i].fd);
                fds[i].fd = -1;
                open_count--;
            }
        }
    }
    int status = 0;
    while (waitpid(pid, &status, 0) < 0 && errno == EINTR) {
    }
    int code = WIFEXITED(status) ? WEXITSTATUS(status) : 0;
    int sig = WIFSIGNALED(status) ? WTERMSIG(status) : 0;
    jstring m = (*env)->NewStringUTF(env, sig ? strsignal(sig) : "");
    (*env)->CallVoidMethod(env, handler, doFinish, code, sig, m);
    return code;
}
