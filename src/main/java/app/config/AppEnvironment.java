/*
 * Describes the build and channel the app runs as: debug, internal, sandbox or release flags,
 * name, version numbers, minimum SDK and channel name. Three default methods map alternative names
 * onto those members. The nested ChannelReader finds the channel in the installed APK. It reads an
 * id-value entry from the signing block first, then falls back to the zip comment. The result is
 * stored in ResourceUtils.apkChannel so later calls can skip the file reads. A null or empty
 * result is reported as "others".
 */
package app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import app.core.AppContext;
import app.res.ResourceUtils;
import channel.SigningBlockReader;
import channel.ZipCommentReader;
import signature.ApkSignature;
import kotlin.jvm.internal.Intrinsics;

/**
 * AppEnvironment
 */
public interface AppEnvironment {

    boolean isFeatureEnabled();

    /**
     * 调试模式
     */
    boolean isDebug();

    /**
     * 内部测试版
     */
    boolean isInternalBuild();

    /**
     * 沙盒测试版
     */
    boolean isSandboxBuild();

    /**
     * 正式版
     */
    boolean isReleaseBuild();

    /**
     * 应用名称
     */
    String getAppName();

    /**
     * 应用版本号
     */
    int getVersionCode();

    /**
     * 应用版本名称
     */
    String getAppVersionName();

    /**
     * sdk 支持的最低版本
     */
    int getMinSdkVersion();

    /**
     * 获取渠道名称
     */
    String getChannelName();

    void logStartup();

    Character[] getSecureKeyChars();

    /** The channel the APK was built for, as getChannelName gives it. */
    default String getChannel() {
        return getChannelName();
    }

    /** The version that channel content (such as the API documents) is published for. */
    default int getChannelVersion() {
        // The content version is the app's version code, so a build with version code 42 asks for
        // content published for 42.
        return getVersionCode();
    }

    /** Reports a page view to the statistics; the build reports as logStartup does. */
    default void report() {
        // Page-view reporting runs whatever the implementation's logStartup does, so the two
        // cannot be told apart by callers.
        logStartup();
    }

    /**
     * Static helper that takes the environment as an explicit receiver; the receiver is only
     * null-checked and is not otherwise used by the lookup.
     */
    final class ChannelReader {

        /**
         * 从 apk 中读取渠道名（先读签名块，再读 zip 注释），结果缓存，读不到时为 "others"
         */
        public static String readChannel(AppEnvironment $self) {
            // Throws Kotlin's null-parameter exception when no environment is passed, before any
            // file is touched.
            Intrinsics.checkNotNullParameter($self, "this");
            // The application-wide context gives the installed APK's path through
            // ApplicationInfo.sourceDir.
            Context context = AppContext.instance;
            // File reading is skipped only when a non-null channel is cached. A null result from
            // an earlier attempt leaves the field null, so the next call reads the APK again.
            if (ResourceUtils.apkChannel == null) {
                String commentChannel = null;
                String sourceDir;
                // A failure while getting application info is printed and leaves the path null
                // instead of propagating.
                try {
                    ApplicationInfo applicationInfo = context.getApplicationInfo();
                    if (applicationInfo != null) {
                        sourceDir = applicationInfo.sourceDir;
                    } else {
                        sourceDir = null;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    sourceDir = null;
                }
                File apkFile = new File(sourceDir);
                System.out.println(new StringBuilder("try to read channel info from apk : ")
                        .append(apkFile.getAbsolutePath()).toString());
                String channel;
                // The signing block is consulted only when the path names an existing regular
                // file; otherwise the channel stays null and the zip comment is tried.
                if (apkFile.exists() && apkFile.isFile()) {
                    byte[] channelBytes;
                    if (apkFile.exists() && apkFile.isFile()) {
                        ByteBuffer buffer;
                        if (apkFile.exists() && apkFile.isFile()) {
                            Map idValueMap;
                            if (apkFile.exists() && apkFile.isFile()) {
                                try {
                                    // Locates the APK signing block and parses it into a map from
                                    // integer ids to ByteBuffer values; an I/O error or a missing
                                    // block gives a null map instead of an exception.
                                    idValueMap = SigningBlockReader.readIdValues(SigningBlockReader.findSigningBlock(apkFile));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    idValueMap = null;
                                } catch (ApkSignature.NotFoundException e) {
                                    System.out.println(new StringBuilder("APK : ").append(apkFile.getAbsolutePath())
                                            .append(" not have apk signature block").toString());
                                    idValueMap = null;
                                }
                            } else {
                                idValueMap = null;
                            }
                            System.out.println(new StringBuilder("getByteBufferValueById , destApk ")
                                    .append(apkFile.getAbsolutePath()).append(" IdValueMap = ").append(idValueMap).toString());
                            if (idValueMap != null) {
                                // Only the value stored under id -2012129793 is used; a missing
                                // entry gives a null buffer, which ends the signing-block attempt.
                                buffer = (ByteBuffer) idValueMap.get(-2012129793);
                            } else {
                                buffer = null;
                            }
                        } else {
                            buffer = null;
                        }
                        System.out.println("getByteValueById , id = -2012129793 , value = " + buffer);
                        if (buffer != null) {
                            byte[] array = buffer.array();
                            // The copy runs from position to limit, both shifted by arrayOffset,
                            // so a buffer that views part of a larger array yields only its own
                            // bytes. For example, position 8, limit 20 and offset 100 copy array
                            // indices 108 to 119, which is 12 bytes.
                            int start = buffer.position() + buffer.arrayOffset();
                            int end = buffer.limit() + buffer.arrayOffset();
                            channelBytes = Arrays.copyOfRange(array, start, end);
                        } else {
                            channelBytes = null;
                        }
                    } else {
                        channelBytes = null;
                    }
                    try {
                        // A null or zero-length value counts as no channel; otherwise the bytes
                        // are decoded as UTF-8.
                        if (channelBytes != null && channelBytes.length > 0) {
                            channel = new String(channelBytes, "UTF-8");
                        } else {
                            channel = null;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        channel = null;
                    }
                } else {
                    channel = null;
                }
                Log.i("ChannelReaderUtil", "getChannelByV2 , channel = " + channel);
                // The zip-comment fallback runs whenever the signing block gave nothing, and it
                // finds the APK path again the same way as above.
                if (channel == null) {
                    String commentSourceDir;
                    try {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            commentSourceDir = applicationInfo.sourceDir;
                        } else {
                            commentSourceDir = null;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        commentSourceDir = null;
                    }
                    File commentApkFile = new File(commentSourceDir);
                    try {
                        // Any exception from the comment reader is logged and leaves
                        // commentChannel at its initial null.
                        commentChannel = ZipCommentReader.readChannel(commentApkFile);
                    } catch (Exception e) {
                        System.out.println(new StringBuilder("APK : ").append(commentApkFile.getAbsolutePath())
                                .append(" not have channel info from Zip Comment").toString());
                    }
                    Log.i("ChannelReaderUtil", "getChannelByV1 , channel = " + commentChannel);
                    channel = commentChannel;
                }
                // The outcome is stored even when null, which is what makes the next call retry.
                // An empty string, however, is cached and is never re-read.
                ResourceUtils.apkChannel = channel;
            }
            String apkChannel = ResourceUtils.apkChannel;
            // Null and empty both become "others" on return, but the cache keeps the raw value.
            // For example, a cached "" returns "others" on every call without another read.
            if (apkChannel == null || apkChannel.length() == 0) {
                apkChannel = "others";
            }
            return apkChannel;
        }
    }
}
