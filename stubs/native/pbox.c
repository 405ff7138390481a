/*
 * Stand-in for libpbox.so, the app's loader that runs an entry function of a native library or
 * executable: argv = [pbox, library, function, function's argv...]. On this machine the library
 * is an executable built by the clang stand-in, or the Python environment's placeholder
 * libpython: "main" executes the library itself with the function's argv, "Py_BytesMain" runs
 * this machine's python3 with the arguments that follow the library path.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

int main(int argc, char **argv) {
    if (argc < 4) {
        fprintf(stderr, "usage: %s library function argv0 [args...]\n", argv[0]);
        return 127;
    }
    if (strcmp(argv[2], "Py_BytesMain") == 0) {
        /* PYTHONHOME names the environment's own tree, which holds no standard library here. */
        unsetenv("PYTHONHOME");
        argv[3] = "python3";
        execvp("python3", argv + 3);
    } else {
        execv(argv[1], argv + 3);
    }
    perror(argv[1]);
    return 127;
}
