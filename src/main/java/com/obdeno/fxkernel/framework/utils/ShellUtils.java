/*
 * Runs one command string in a new sh or su process and returns its exit code, with its standard
 * output when asked. The command is written to the shell's stdin followed by exit. The output is
 * read to the end before the exit code is awaited, and the process is destroyed on every path.
 */
package com.obdeno.fxkernel.framework.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * 在sh或su中执行命令
 */
public final class ShellUtils {
    private ShellUtils() {
    }

    public static boolean checkRootPermission() {
        // Root counts as present only when su starts and the echo exits with 0; a failure to start
        // su gives -1.
        return execCmd("echo root", true, false).result == 0;
    }

    public static CommandResult execCmd(String command, boolean isRoot) {
        return execCmd(command, isRoot, true);
    }

    public static CommandResult execCmd(String command, boolean isRoot, boolean isNeedResultMsg) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            // The newline ends the command line, and exit makes the shell finish so readLine and
            // waitFor can return.
            os.writeBytes("\nexit\n");
            os.flush();
            // Closing stdin signals end of input to the shell.
            os.close();
            String successMsg = null;
            if (isNeedResultMsg) {
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                String line;
                // Lines are joined with \n and the final line break is dropped; stderr is never
                // read.
                while ((line = reader.readLine()) != null) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(line);
                }
                reader.close();
                successMsg = sb.toString();
            }
            // waitFor comes after stdout has been drained, so the process is not left blocked on a
            // full output pipe.
            return new CommandResult(process.waitFor(), successMsg);
        } catch (Exception e) {
            // Any exception, such as su being absent, becomes result -1 with no message.
            return new CommandResult(-1, null);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static class CommandResult {
        public int result;
        public String successMsg;

        public CommandResult(int result, String successMsg) {
            this.result = result;
            this.successMsg = successMsg;
        }
    }
}
