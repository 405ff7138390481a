/*
 * Runs real shell commands through ProcessUtilsV3.execCommand and records everything its callback
 * receives. It checks that the callback's input reaches stdin and the environment reaches the
 * program, and that stdout, stderr, the exit code and a killing signal come back. The assertions
 * follow the call directly, so the test relies on execCommand returning only after the exit and
 * all output have been delivered.
 */
package com.eldatia.whole_utils.processv3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

import callback.ProcessCallback;

@RunWith(RobolectricTestRunner.class)
public class ProcessUtilsV3Test {

    /** Collects what the process hands to the judge's callback. */
    static final class Collector implements ProcessCallback {
        final StringBuilder output = new StringBuilder();
        final StringBuilder errors = new StringBuilder();
        /**
         * Both stay at -1 until onProcessExit runs, so an unchanged value shows the exit was never
         * reported.
         */
        int signal = -1;
        int exitCode = -1;

        @Override
        public String getInputData() {
            // The same "abc\n" is offered every time, and the script's read takes it as one line.
            return "abc\n";
        }

        @Override
        public void doOutput(String data) {
            output.append(data);
        }

        @Override
        public void doErrorOutput(String data) {
            errors.append(data);
        }

        @Override
        public void onProcessExit(int signal, int exitCode) {
            this.signal = signal;
            this.exitCode = exitCode;
        }
    }

    @Test
    public void runsTheProgramWithInputEnvironmentAndExitCode() {
        HashMap<String, String> env = new HashMap<>();
        env.put("GREETING", "hi");
        env.put("", "dropped");
        Collector collector = new Collector();
        ProcessUtilsV3.execCommand("/bin/sh",
                Arrays.asList("sh", "-c", "read x; echo \"$GREETING $x\"; echo oops >&2; exit 3"),
                "/", env, collector);
        // The echo joins the environment value "hi" with the line read from stdin, "abc".
        assertEquals("hi abc\n", collector.output.toString());
        assertEquals("oops\n", collector.errors.toString());
        // A signal of 0 marks a normal exit, with the exit code 3 set by the script.
        assertEquals(0, collector.signal);
        assertEquals(3, collector.exitCode);
    }

    @Test
    public void reportsTheSignalThatEndedTheProgram() {
        Collector collector = new Collector();
        // kill -9 $$ sends SIGKILL to the shell itself, so it ends by signal 9 instead of an exit
        // code.
        ProcessUtilsV3.execCommand("/bin/sh", Arrays.asList("sh", "-c", "kill -9 $$"), "/", new HashMap<>(), collector);
        assertEquals(9, collector.signal);
    }
}
