/*
 * Wraps android.util.Log at each level so that long messages are split into 3072-character pieces.
 * The pieces are logged in order as separate entries, with the remainder last. The logging methods
 * return silently on a null tag or message, and the variants that take a Throwable also return
 * when it is null. logErrorAndRecord also passes each piece to recordLog, which keeps messages for
 * one tag in a size-capped list owned by the SDMAppDataUtil singleton.
 */
package com.teltara.eubluelink.util;

import android.util.Log;

import com.teltara.eubluelink.models.data.SDMAppDataUtil;

public class LogUtil {
    /**
     * 打印详细日志
     *
     * @param tag     标签，通常用于标识日志来源的类
     * @param message 详细日志内容
     */
    public static void logVerbose(String tag, String message) {
        // Null input logs nothing and throws nothing.
        if (tag == null || message == null) {
            return;
        }
        // Example: a 7000-character message logs characters 0–3071, then 3072–6143, then the last
        // 856. A message of exactly 3072 characters skips the loop and logs once.
        int lengthMax = 3072;
        if (message.length() > lengthMax) {
            while (message.length() > lengthMax) {
                String logContent = message.substring(0, lengthMax);
                message = message.substring(lengthMax);
                Log.v(tag, logContent);
            }
        }
        Log.v(tag, message);
    }

    /**
     * 打印带有异常信息的调试日志
     *
     * @param tag     标签，通常用于标识日志来源的类
     * @param message 调试日志内容
     * @param tr      异常对象，表示异常的类型及栈信息
     */
    public static void logDebugWithThrowable(String tag, String message, Throwable tr) {
        // 参数校验
        if (tag == null || message == null || tr == null) {
            // A null throwable makes the whole call a no-op, so the message is not logged even
            // without a trace.
            return;
        }
        // 处理日志过长的情况，每 3072 个字符作为一段输出
        int lengthMax = 3072;
        if (message.length() > lengthMax) {
            while (message.length() > lengthMax) {
                String logContent = message.substring(0, lengthMax);
                message = message.substring(lengthMax);
                // The throwable goes with every piece, so its stack trace is printed once per
                // piece: three times for a 7000-character message.
                Log.d(tag, logContent, tr);
            }
        }
        // 最终剩余部分进行打印
        Log.d(tag, message, tr);
    }

    /**
     * 打印调试日志
     *
     * @param tag     标签，通常用于标识日志来源的类
     * @param message 调试日志内容
     */
    public static void logDebug(String tag, String message) {
        if (tag == null || message == null) {
            return;
        }
        // Same splitting as logVerbose, at debug level.
        int lengthMax = 3072;
        if (message.length() > lengthMax) {
            while (message.length() > lengthMax) {
                String logContent = message.substring(0, lengthMax);
                message = message.substring(lengthMax);
                Log.d(tag, logContent);
            }
        }
        Log.d(tag, message);
    }

    /**
     * 打印带有异常信息的警告日志
     *
     * @param tag     标签，通常用于标识日志来源的类
     * @param message 警告日志内容
     * @param tr      异常对象，表示异常的类型及栈信息
     */
    public static void logWarnWithThrowable(String tag, String message, Throwable tr) {
        if (tag == null || message == null || tr == null) {
            return;
        }
        int lengthMax = 3072;
        if (message.length() > lengthMax) {
            while (message.length() > lengthMax) {
                String logContent = message.substring(0, lengthMax);
                message = message.substring(lengthMax);
                // As with logDebugWithThrowable, the stack trace repeats with each piece.
                Log.w(tag, logContent, tr);
            }
        }
        Log.w(tag, message, tr);
    }

    /**
     * 打印信息级别日志
     *
     * @param tag     标签，通常用于标识日志来源的类
     * @param message 信息级别日志内容
     */
    // 打印信息级别日志
    public static void logInfo(String tag, String message) {
        // 检查标签和消息是否为空
        if (tag == null || message == null) {
            return;
        }
        // 定义每次输出的最大长度
        int lengthMax = 3072;
        // 如果消息长度超过最大长度，则分块输出
        if (message.length() > lengthMax) {

            while (message.length() > lengthMax) {
                String logContent = message.substring(0, lengthMax);
                message = message.substring(lengthMax);
                // Each full piece is logged before the next is cut, so pieces appear in message
                // order.
                Log.i(tag, logContent);
            }

        }
        // 输出剩余的日志
        Log.i(tag, message);
    }


    /**
     * 打印带有异常信息的错误日志
     *
     * @param tag     标签，通常用于标识日志来源的类
     * @param message 错误日志内容
     * @param tr      异常对象，表示异常的类型及栈信息
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable tr) {
        if (tag == null || message == null || tr == null) {
            return;
        }
        int lengthMax = 3072;
        if (message.length() > lengthMax) {
            while (message.length() > lengthMax) {
                String logContent = message.substring(0, lengthMax);
                message = message.substring(lengthMax);
                // The trace repeats with each piece here as well.
                Log.e(tag, logContent, tr);
            }
        }
        Log.e(tag, message, tr);
    }

    /**
     * 打印警告级别日志
     *
     * @param tag     标签，通常用于标识日志来源的类
     * @param message 警告级别日志内容
     */
    public static void logWarn(String tag, String message) {
        if (tag == null || message == null) {
            return;
        }
        int lengthMax = 3072;
        if (message.length() > lengthMax) {
            while (message.length() > lengthMax) {
                String logContent = message.substring(0, lengthMax);
                message = message.substring(lengthMax);
                // Warning-level pieces here carry no stack trace.
                Log.w(tag, logContent);
            }
        }
        Log.w(tag, message);
    }

    /**
     * 打印错误日志并记录到日志列表中
     *
     * @param tag     标签，通常用于标识日志来源的类
     * @param message 错误日志内容
     */
    public static void logErrorAndRecord(String tag, String message) {
        if (tag == null || message == null) {
            return;
        }
        int lengthMax = 3072;
        if (message.length() > lengthMax) {
            while (message.length() > lengthMax) {
                String logContent = message.substring(0, lengthMax);
                message = message.substring(lengthMax);
                Log.e(tag, logContent);
                // Each piece is recorded separately, so one long message becomes several list
                // entries in order.
                recordLog(tag, logContent);
            }
        }
        Log.e(tag, message);
        // The last piece, or the whole message when it is short, is also recorded.
        recordLog(tag, message);
    }

    /**
     * 记录日志到日志列表
     *
     * @param tag     标签，通常用于标识日志来源的类
     * @param message 日志内容
     */
    public static void recordLog(String tag, String message) {
        // 如果标签为 "EUBaseApiImplement"，则记录日志
        if (tag.equals("EUBaseApiImplement")) {
            // 如果日志列表的大小超过 10000，则清空列表
            if (SDMAppDataUtil.getInstance().getLogList().size() > 10000) {
                // The size check runs before each add, so the list can reach 10001 entries; the
                // next record then empties it completely and restarts at one entry. Only messages
                // tagged EUBaseApiImplement are kept. A null tag would throw on equals, which the
                // callers in this class rule out first.
                SDMAppDataUtil.getInstance().getLogList().clear();
            }
            // 将日志内容添加到日志列表
            SDMAppDataUtil.getInstance().getLogList().add(message);
        }
    }
}
