/*
 * Static native calls for starting a subprocess at a given row and column size, resizing, waiting
 * on a process id and closing a descriptor; library ter loads when the class initialises, before
 * any call.
 */
package com.termux.terminal;

final class JNI {

    public static native int createSubprocess(String command, String workingDirectory, String[] arguments, String[] environment, int[] processIdHolder, int rows, int columns);

    public static native void setPtyWindowSize(int fd, int rows, int columns);

    public static native int waitFor(int processId);

    static {
        System.loadLibrary("ter");
    }

    public static native void close(int fd);
}
