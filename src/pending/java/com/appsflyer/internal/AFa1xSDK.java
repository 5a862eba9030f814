package com.appsflyer.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.appsflyer.AFLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AFa1xSDK {
    private static char[] pairTable;
    private static int counterA;
    private static long xorKey;
    private static char gridSize;
    private static int counterB;

    static {
        counterB = 1;
        AFKeystoreWrapper();
        TextUtils.indexOf("", "", 0, 0);
        KeyEvent.getMaxKeyCode();
        AndroidCharacter.getMirror('0');
        ViewConfiguration.getMaximumFlingVelocity();
        ViewConfiguration.getKeyRepeatTimeout();
        Color.green(0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        Drawable.resolveOpacity(0, 0);
        Gravity.getAbsoluteGravity(0, 0);
        TextUtils.getTrimmedLength("");
        KeyEvent.keyCodeFromString("");
        Color.alpha(0);
        int step = counterA + 51;
        counterB = step % 128;
        int parity = step % 2;
    }

    // Writes a digit-sum checksum into a 32-character hash; other input yields a fixed fallback string.
    private static String insertChecksum(String hash, Long timestamp) {
        if (hash != null && (timestamp != null ? 1 : 0) == 1) {
            int step = counterA + 111;
            counterB = step % 128;
            int parity = step % 2;
            if (hash.length() == 32) {
                StringBuilder builder = new StringBuilder(hash);
                String digits = timestamp.toString();
                int digitSum = 0;
                for (int index = 0; (index < digits.length() ? 10 : 54) != 54; index++) {
                    int innerStep = counterB + 21;
                    counterA = innerStep % 128;
                    int innerParity = innerStep % 2;
                    digitSum += Character.getNumericValue(digits.charAt(index));
                }
                String hexSum = Integer.toHexString(digitSum);
                builder.replace(7, hexSum.length() + 7, hexSum);
                long checksum = 0L;
                for (int index = 0; index < builder.length(); index++) {
                    checksum += (long) Character.getNumericValue(builder.charAt(index));
                }
                for (; checksum > 100L; checksum %= 100L) {}
                builder.insert(23, (int) checksum);
                if (checksum < 10L) {
                    int branchStep = counterB + 113;
                    counterA = branchStep % 128;
                    Object padding;
                    if (branchStep % 2 != 0) {
                        int length = 1 >> KeyEvent.normalizeMetaState(0);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 1.0F);
                        byte offset = (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) * 108);
                        Object[] out = new Object[1];
                        decodePairs("", length, offset, out);
                        padding = out[0];
                    } else {
                        int length = KeyEvent.normalizeMetaState(0) + 1;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        byte offset = (byte) (98 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                        Object[] out = new Object[1];
                        decodePairs("", length, offset, out);
                        padding = out[0];
                    }
                    builder.insert(23, ((String) padding).intern());
                }
                return builder.toString();
            }
        }
        int length = 1 - View.resolveSizeAndState(0, 0, 0);
        Object[] out = new Object[1];
        decodeXor("",
                length, out);
        return ((String) out[0]).intern();
    }

    public static String valueOf(Context context, long timestamp) {
        StringBuilder result = new StringBuilder();
        StringBuilder flags = new StringBuilder();
        StringBuilder classFlags = new StringBuilder();
        int length = 33 - MotionEvent.axisFromString("");
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        byte offset = (byte) (53 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        Object[] out = new Object[1];
        decodePairs("",
                length, offset, out);
        String flag;
        if ((classExists(((String) out[0]).intern()) ? 1 : 0) != 1) {
            int flagLength = KeyEvent.keyCodeFromString("") + 1;
            byte flagOffset = (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 98);
            Object[] flagOut = new Object[1];
            decodePairs("", flagLength, flagOffset, flagOut);
            flag = ((String) flagOut[0]).intern();
        } else {
            int step = counterA + 123;
            counterB = step % 128;
            if ((step % 2 == 0 ? 0 : 1) != 0) {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int flagLength = elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1;
                Object[] flagOut = new Object[1];
                decodeXor("", flagLength, flagOut);
                flag = ((String) flagOut[0]).intern();
            } else {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int flagLength = elapsedCpuTime < 1L ? -1 : elapsedCpuTime == 1L ? 0 : 1;
                Object[] flagOut = new Object[1];
                decodeXor("", flagLength, flagOut);
                flag = ((String) flagOut[0]).intern();
            }
            int nextStep = counterA + 73;
            counterB = nextStep % 128;
            int parity = nextStep % 2;
        }
        flags.append(flag);
        StringBuilder withPackage = result.append(buildPackageKey(context, flags));
        StringBuilder withInstallDate;
        try {
            long firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            int patternLength = 18 - (android.os.Process.myTid() >> 22);
            byte patternOffset = (byte) (101 - TextUtils.indexOf("", "", 0, 0));
            Object[] patternOut = new Object[1];
            decodePairs("",
                    patternLength, patternOffset, patternOut);
            String pattern = ((String) patternOut[0]).intern();
            withInstallDate = withPackage.append(new SimpleDateFormat(pattern, Locale.US).format(new Date(firstInstallTime)));
        } catch (PackageManager.NameNotFoundException e) {
            float maxVolume = AudioTrack.getMaxVolume();
            int messageLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 27;
            byte messageOffset = (byte) (-16777121 - Color.rgb(0, 0, 0));
            Object[] messageOut = new Object[1];
            decodePairs("",
                    messageLength, messageOffset, messageOut);
            AFLogger.afErrorLogForExcManagerOnly(((String) messageOut[0]).intern(), e);
            int fallbackLength = 1 - ExpandableListView.getPackedPositionGroup(0L);
            Object[] fallbackOut = new Object[1];
            decodeXor("",
                    fallbackLength, fallbackOut);
            return ((String) fallbackOut[0]).intern();
        }
        StringBuilder withTimestamp = withInstallDate.append(timestamp);
        appendClassFlags(classFlags);
        return insertChecksum(replaceCharWithHex(replaceCharWithHex(hashString(withTimestamp.toString()), flags.toString(), 17),
                classFlags.toString(), 27), Long.valueOf(timestamp));
    }

    // Replaces the character at the given position with the first hex digit of a binary string.
    private static String replaceCharWithHex(String source, String binary, int position) {
        StringBuilder builder = new StringBuilder(source);
        builder.setCharAt(position, binaryToHex(binary).charAt(0));
        String result = builder.toString();
        int step = counterA + 45;
        counterB = step % 128;
        int parity = step % 2;
        return result;
    }

    private static String binaryToHex(String binary) {
        int step = counterA + 33;
        counterB = step % 128;
        int parity = step % 2;
        String hex = Integer.toString(Integer.parseInt(binary, 2), 16);
        int nextStep = counterA + 123;
        counterB = nextStep % 128;
        int nextParity = nextStep % 2;
        return hex;
    }

    // Returns the first group matched in the cache directory path, or null if the property is absent or nothing matches.
    private static String findCacheDirGroup(Context context) {
        Hashtable properties = System.getProperties();
        int keyLength = 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] keyOut = new Object[1];
        decodeXor("",
                keyLength, keyOut);
        int hasKey = properties.containsKey(((String) keyOut[0]).intern()) ? 7 : 94;
        String group = null;
        if (hasKey != 94) {
            Exception e;
            failed: {
                Matcher matcher;
                try {
                    String path = context.getCacheDir().getPath();
                    int prefixLength = 1 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    Object[] prefixOut = new Object[1];
                    decodeXor("", prefixLength, prefixOut);
                    String trimmedPath = path.replace(((String) prefixOut[0]).intern(), "");
                    int patternLength = 1 - View.resolveSize(0, 0);
                    Object[] patternOut = new Object[1];
                    decodeXor("",
                            patternLength, patternOut);
                    matcher = Pattern.compile(((String) patternOut[0]).intern()).matcher(trimmedPath);
                    if ((matcher.find() ? 56 : 5) == 5) {
                        return group;
                    }
                } catch (Exception caught) {
                    e = caught;
                    break failed;
                }
                int step = counterA + 55;
                counterB = step % 128;
                int parity = step % 2;
                try {
                    group = matcher.group(1);
                } catch (Exception caught) {
                    e = caught;
                    break failed;
                }
                int nextStep = counterA + 7;
                counterB = nextStep % 128;
                int nextParity = nextStep % 2;
                return group;
            }
            int messageLength = -TextUtils.lastIndexOf("", '0', 0);
            Object[] messageOut = new Object[1];
            decodeXor("",
                    messageLength, messageOut);
            AFLogger.afErrorLogForExcManagerOnly(((String) messageOut[0]).intern(), e);
            AFb1rSDK level = AFb1wSDK.AFKeystoreWrapper().valueOf().getLevel();
            int tagLength = (ViewConfiguration.getTouchSlop() >> 8) + 17;
            byte tagOffset = (byte) (112 - KeyEvent.normalizeMetaState(0));
            Object[] tagOut = new Object[1];
            decodePairs("", tagLength,
                    tagOffset, tagOut);
            String tag = ((String) tagOut[0]).intern();
            StringBuilder builder = new StringBuilder();
            int detailLength = ExpandableListView.getPackedPositionGroup(0L) + 41;
            byte detailOffset = (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 87);
            Object[] detailOut = new Object[1];
            decodePairs("",
                    detailLength, detailOffset, detailOut);
            level.AFInAppEventParameterName(tag, builder.append(((String) detailOut[0]).intern()).append(e).toString());
        }
        return group;
    }

    // Moves the last package name segment to the front and the first segment to the end.
    private static String reorderPackageName(String packageName) {
        int step = counterA + 105;
        counterB = step % 128;
        int parity = step % 2;
        int separatorLength = android.os.Process.myPid() >> 22;
        int one = 1;
        Object[] separatorOut = new Object[1];
        decodeXor("", separatorLength + 1, separatorOut);
        if (!packageName.contains(((String) separatorOut[0]).intern())) {
            int nextStep = counterB + 75;
            int nextCounter = counterA = nextStep % 128;
            int nextParity = nextStep % 2;
            int lastStep = nextCounter + 21;
            counterB = lastStep % 128;
            if ((lastStep % 2 != 0 ? 0 : one) != 0) {
                try {
                    int unused = 64 / 0;
                    return packageName;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return packageName;
        }
        int splitLength = 1 - TextUtils.indexOf("", "", 0, 0);
        Object[] splitOut = new Object[1];
        decodeXor("", splitLength, splitOut);
        String[] parts = packageName.split(((String) splitOut[0]).intern());
        int length = parts.length;
        StringBuilder builder = new StringBuilder();
        int last = length - 1;
        builder.append(parts[last]);
        float maxVolume = AudioTrack.getMaxVolume();
        int dotLength = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
        Object[] dotOut = new Object[1];
        decodeXor("", dotLength, dotOut);
        builder.append(((String) dotOut[0]).intern());
        for (int index = 1; (index < last ? 51 : 28) == 51; index++) {
            int loopStep = counterA + 87;
            counterB = loopStep % 128;
            int loopParity = loopStep % 2;
            builder.append(parts[index]);
            int partLength = Color.blue(0) + 1;
            Object[] partOut = new Object[1];
            decodeXor("", partLength, partOut);
            builder.append(((String) partOut[0]).intern());
        }
        return builder.append(parts[0]).toString();
    }

    private static boolean classExists(String className) {
        int step = counterB + 63;
        counterA = step % 128;
        int branch = step % 2 != 0 ? 37 : 18;
        boolean found = true;
        try {
            if (branch != 37) {
                Class.forName(className);
            } else {
                Class.forName(className);
                found = false;
            }
            return found;
        } catch (ClassNotFoundException e) {
            float complexToFloat = TypedValue.complexToFloat(0);
            int messageLength = 1 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            Object[] messageOut = new Object[1];
            decodeXor("",
                    messageLength, messageOut);
            AFLogger.afErrorLogForExcManagerOnly(((String) messageOut[0]).intern(), e);
            return false;
        }
    }

    private static String getInstalledPackageName(Context context) {
        int step = counterA + 83;
        counterB = step % 128;
        int branch = step % 2 == 0 ? 0 : 1;
        String packageName;
        try {
            packageName = (branch != 1 ? context.getPackageManager().getPackageInfo(context.getPackageName(), 1)
                    : context.getPackageManager().getPackageInfo(context.getPackageName(), 0)).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            int messageLength = KeyEvent.normalizeMetaState(0) + 1;
            Object[] messageOut = new Object[1];
            decodeXor("",
                    messageLength, messageOut);
            AFLogger.afErrorLogForExcManagerOnly(((String) messageOut[0]).intern(), e);
            return null;
        }
        int nextStep = counterB + 5;
        counterA = nextStep % 128;
        int parity = nextStep % 2;
        return packageName;
    }

    private static String buildPackageKey(Context context, StringBuilder flags) {
        StringBuilder key = new StringBuilder();
        String packageName = context.getPackageName();
        String reordered = reorderPackageName(packageName);
        int flagLength = Drawable.resolveOpacity(0, 0) + 1;
        Object[] flagOut = new Object[1];
        decodeXor("", flagLength, flagOut);
        flags.append(((String) flagOut[0]).intern());
        key.append(reordered);
        if ((findCacheDirGroup(context) == null ? 0 : 1) != 1) {
            int step = counterA + 81;
            counterB = step % 128;
            Object flag;
            if (step % 2 == 0) {
                int length = 0 / (android.os.Process.myPid() << 51);
                byte offset = (byte) (5 >> ViewConfiguration.getMaximumDrawingCacheSize() * 123);
                Object[] out = new Object[1];
                decodePairs("", length, offset, out);
                flag = out[0];
            } else {
                int length = 1 - (android.os.Process.myPid() >> 22);
                byte offset = (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 98);
                Object[] out = new Object[1];
                decodePairs("", length, offset, out);
                flag = out[0];
            }
            flags.append(((String) flag).intern());
            key.append(packageName);
        } else {
            int length = (ViewConfiguration.getTapTimeout() >> 16) + 1;
            Object[] out = new Object[1];
            decodeXor("", length, out);
            flags.append(((String) out[0]).intern());
            key.append(packageName);
        }
        String installedName = getInstalledPackageName(context);
        if ((installedName == null ? 0 : 1) != 0) {
            float minVolume = AudioTrack.getMinVolume();
            int length = 1 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decodeXor("", length, out);
            flags.append(((String) out[0]).intern());
            key.append(installedName);
        } else {
            float maxVolume = AudioTrack.getMaxVolume();
            int length = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
            byte offset = (byte) (KeyEvent.getDeadChar(0, 0) + 98);
            Object[] out = new Object[1];
            decodePairs("", length, offset, out);
            flags.append(((String) out[0]).intern());
            key.append(packageName);
            int step = counterA + 115;
            counterB = step % 128;
            int parity = step % 2;
        }
        return key.append(Boolean.TRUE.toString()).toString();
    }

    // Decodes a string pair by pair using the character grid, then XORs every character with a fixed mask.
    private static void decodePairs(String encoded, int length, byte offset, Object[] out) {
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String result;
        synchronized (AFg1zSDK.AFLogger) {
            char[] table = pairTable;
            char size = AFa1xSDK.gridSize;
            char[] decoded = new char[length];
            int pairLength;
            if (length % 2 != 0) {
                pairLength = length - 1;
                decoded[pairLength] = (char) (chars[pairLength] - offset);
            } else {
                pairLength = length;
            }
            if (pairLength > 1) {
                AFg1zSDK.valueOf = 0;
                while (true) {
                    int index = AFg1zSDK.valueOf;
                    if (index >= pairLength) {
                        break;
                    }
                    AFg1zSDK.values = chars[index];
                    AFg1zSDK.AFInAppEventType = chars[AFg1zSDK.valueOf + 1];
                    if (AFg1zSDK.values == AFg1zSDK.AFInAppEventType) {
                        decoded[AFg1zSDK.valueOf] = (char) (AFg1zSDK.values - offset);
                        decoded[AFg1zSDK.valueOf + 1] = (char) (AFg1zSDK.AFInAppEventType - offset);
                    } else {
                        AFg1zSDK.AFInAppEventParameterName = AFg1zSDK.values / size;
                        AFg1zSDK.afRDLog = AFg1zSDK.values % size;
                        AFg1zSDK.AFKeystoreWrapper = AFg1zSDK.AFInAppEventType / size;
                        AFg1zSDK.afErrorLog = AFg1zSDK.AFInAppEventType % size;
                        if (AFg1zSDK.afRDLog == AFg1zSDK.afErrorLog) {
                            AFg1zSDK.AFInAppEventParameterName = (AFg1zSDK.AFInAppEventParameterName + size - 1)
                                    % size;
                            AFg1zSDK.AFKeystoreWrapper = (AFg1zSDK.AFKeystoreWrapper + size - 1) % size;
                            int first = AFg1zSDK.AFInAppEventParameterName * size + AFg1zSDK.afRDLog;
                            int second = AFg1zSDK.AFKeystoreWrapper * size + AFg1zSDK.afErrorLog;
                            int position = AFg1zSDK.valueOf;
                            decoded[position] = table[first];
                            decoded[position + 1] = table[second];
                        } else if (AFg1zSDK.AFInAppEventParameterName == AFg1zSDK.AFKeystoreWrapper) {
                            AFg1zSDK.afRDLog = (AFg1zSDK.afRDLog + size - 1) % size;
                            AFg1zSDK.afErrorLog = (AFg1zSDK.afErrorLog + size - 1) % size;
                            int first = AFg1zSDK.AFInAppEventParameterName * size + AFg1zSDK.afRDLog;
                            int second = AFg1zSDK.AFKeystoreWrapper * size + AFg1zSDK.afErrorLog;
                            int position = AFg1zSDK.valueOf;
                            decoded[position] = table[first];
                            decoded[position + 1] = table[second];
                        } else {
                            int first = AFg1zSDK.AFInAppEventParameterName * size + AFg1zSDK.afErrorLog;
                            int second = AFg1zSDK.AFKeystoreWrapper * size + AFg1zSDK.afRDLog;
                            int position = AFg1zSDK.valueOf;
                            decoded[position] = table[first];
                            decoded[position + 1] = table[second];
                        }
                    }
                    AFg1zSDK.valueOf += 2;
                }
            }
            for (int index = 0; index < length; index++) {
                decoded[index] ^= 0x359a;
            }
            result = new String(decoded);
        }
        out[0] = result;
    }

    // Decodes a string by XOR with the first four characters and a position-based key, dropping that four-character header.
    private static void decodeXor(String encoded, int length, Object[] out) {
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String result;
        synchronized (AFf1eSDK.valueOf) {
            char[] decoded = AFf1eSDK.values(xorKey, chars, length);
            AFf1eSDK.AFInAppEventType = 4;
            while (true) {
                int index = AFf1eSDK.AFInAppEventType;
                if (index >= decoded.length) {
                    break;
                }
                index -= 4;
                AFf1eSDK.values = index;
                int position = AFf1eSDK.AFInAppEventType;
                decoded[position] = (char) (int) (decoded[position] ^ decoded[position % 4] ^ AFf1eSDK.values * xorKey);
                AFf1eSDK.AFInAppEventType++;
            }
            result = new String(decoded, 4, decoded.length - 4);
        }
        out[0] = result;
    }

    private static String hashString(String input) {
        int step = counterB + 109;
        counterA = step % 128;
        int parity = step % 2;
        String hash = AFb1ySDK.values(AFb1ySDK.AFInAppEventParameterName(input));
        int nextStep = counterB + 49;
        counterA = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) == 1) {
            return hash;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Appends one flag per probed class, chosen by whether that class can be loaded.
    private static void appendClassFlags(StringBuilder builder) {
        int firstLength = View.resolveSize(0, 0) + 1;
        Object[] firstOut = new Object[1];
        decodeXor("",
                firstLength, firstOut);
        int firstMissing = classExists(((String) firstOut[0]).intern()) ? 0 : 1;
        int sixteen = 16;
        Object firstFlag;
        if (firstMissing != 1) {
            int step = counterA + 51;
            counterB = step % 128;
            if ((step % 2 == 0 ? 87 : 1) != 1) {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                int length = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
                Object[] out = new Object[1];
                decodeXor("", length, out);
                ((String) out[0]).intern();
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int length = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
            Object[] out = new Object[1];
            decodeXor("", length, out);
            firstFlag = out[0];
        } else {
            int length = (ViewConfiguration.getTapTimeout() >> 16) + 1;
            byte offset = (byte) (97 - ExpandableListView.getPackedPositionChild(0L));
            Object[] out = new Object[1];
            decodePairs("", length, offset, out);
            firstFlag = out[0];
        }
        builder.append(((String) firstFlag).intern());
        int secondLength = TextUtils.getTrimmedLength("") + 1;
        Object[] secondOut = new Object[1];
        decodeXor("",
                secondLength, secondOut);
        Object secondFlag;
        if (classExists(((String) secondOut[0]).intern())) {
            int step = counterB + 95;
            counterA = step % 128;
            int parity = step % 2;
            int length = -MotionEvent.axisFromString("");
            Object[] out = new Object[1];
            decodeXor("", length, out);
            secondFlag = out[0];
        } else {
            int length = -MotionEvent.axisFromString("");
            float scrollFriction = ViewConfiguration.getScrollFriction();
            byte offset = (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 97);
            Object[] out = new Object[1];
            decodePairs("", length, offset, out);
            secondFlag = out[0];
        }
        builder.append(((String) secondFlag).intern());
        int thirdLength = ExpandableListView.getPackedPositionGroup(0L) + 20;
        byte thirdOffset = (byte) (TextUtils.indexOf("", "", 0, 0) + 51);
        Object[] thirdOut = new Object[1];
        decodePairs("",
                thirdLength, thirdOffset, thirdOut);
        String thirdFlag;
        if (classExists(((String) thirdOut[0]).intern())) {
            int step = counterA + 23;
            counterB = step % 128;
            int parity = step % 2;
            int length = -TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] out = new Object[1];
            decodeXor("", length, out);
            thirdFlag = ((String) out[0]).intern();
            int nextStep = counterA + 69;
            counterB = nextStep % 128;
            int nextParity = nextStep % 2;
        } else {
            int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            byte offset = (byte) (99 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
            Object[] out = new Object[1];
            decodePairs("", length, offset, out);
            thirdFlag = ((String) out[0]).intern();
        }
        builder.append(thirdFlag);
        int fourthLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1;
        Object[] fourthOut = new Object[1];
        decodeXor("",
                fourthLength, fourthOut);
        String fourthFlag;
        if ((!classExists(((String) fourthOut[0]).intern()) ? 45 : sixteen) != 45) {
            int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 1;
            Object[] out = new Object[1];
            decodeXor("", length, out);
            fourthFlag = ((String) out[0]).intern();
        } else {
            int length = View.MeasureSpec.getMode(0) + 1;
            byte offset = (byte) (TextUtils.indexOf("", '0') + 99);
            Object[] out = new Object[1];
            decodePairs("", length, offset, out);
            fourthFlag = ((String) out[0]).intern();
            int step = counterA + 39;
            counterB = step % 128;
            int parity = step % 2;
        }
        builder.append(fourthFlag);
    }

    public static void AFKeystoreWrapper() {
        gridSize = '\u0006';
        pairTable = new char[]{};
        xorKey = -9125393380829404659L;
    }

    public static final class AFa1wSDK extends HashMap<String, Object> {
        private static char[] charTable;
        private static int counterA;
        private static int[] keySchedule;
        private static int counterB;
        private final Map<String, Object> data;
        private final Context context;

        static {
            counterB = 1;
            AFKeystoreWrapper();
            ViewConfiguration.getMinimumFlingVelocity();
            android.os.Process.getGidForName("");
            ExpandableListView.getPackedPositionGroup(0L);
            int step = counterA + 23;
            counterB = step % 128;
            int parity = step % 2;
        }

        // XORs the first three strings character by character up to the shortest length and returns the hex digits.
        private static StringBuilder xorStrings(@NonNull String... parts) throws Exception {
            ArrayList lengths = new ArrayList<>();
            int count = parts.length;
            for (int index = 0; index < 3; index++) {
                lengths.add(Integer.valueOf(parts[index].length()));
            }
            Collections.sort(lengths);
            int shortest = ((Integer) lengths.get(0)).intValue();
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < shortest; index++) {
                int step = counterA + 111;
                counterB = step % 128;
                int part;
                if (step % 2 == 0) {
                    part = 1;
                } else {
                    part = 0;
                }
                Number value = null;
                for (; part < 3; part++) {
                    int code = parts[part].charAt(index);
                    if (value == null) {
                        int innerStep = counterA + 29;
                        counterB = innerStep % 128;
                        if ((innerStep % 2 == 0 ? 1 : 0) != 0) {
                            try {
                                int unused = 46 / 0;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                    } else {
                        code ^= value.intValue();
                    }
                    value = code;
                }
                builder.append(Integer.toHexString(value.intValue()));
            }
            return builder;
        }

        // Decodes pairs of ints as 64-bit blocks through sixteen rounds with the key schedule.
        private static void decodeBlocks(int[] input, int length, Object[] out) {
            String result;
            synchronized (AFg1xSDK.AFInAppEventParameterName) {
                char[] block = new char[4];
                char[] output = new char[input.length << 1];
                int[] schedule = (int[]) AFa1wSDK.keySchedule.clone();
                AFg1xSDK.AFInAppEventType = 0;
                while (true) {
                    int index = AFg1xSDK.AFInAppEventType;
                    if (index >= input.length) {
                        break;
                    }
                    int word = input[index];
                    char c0 = block[0] = (char) (word >> 16);
                    char c1 = block[1] = (char) word;
                    char c2 = block[2] = (char) (input[index + 1] >> 16);
                    index++;
                    char c3 = block[3] = (char) input[index];
                    AFg1xSDK.valueOf = (c0 << 16) + c1;
                    AFg1xSDK.values = (c2 << 16) + c3;
                    AFg1xSDK.AFKeystoreWrapper(schedule);
                    for (int round = 0; round < 16; round++) {
                        AFg1xSDK.values = AFg1xSDK.valueOf(AFg1xSDK.valueOf ^= schedule[round]) ^ AFg1xSDK.values;
                        int swap = AFg1xSDK.valueOf;
                        AFg1xSDK.valueOf = AFg1xSDK.values;
                        AFg1xSDK.values = swap;
                    }
                    int swap = AFg1xSDK.valueOf;
                    AFg1xSDK.valueOf = AFg1xSDK.values;
                    AFg1xSDK.values = swap;
                    AFg1xSDK.values = swap ^ schedule[16];
                    AFg1xSDK.valueOf ^= schedule[17];
                    int position = AFg1xSDK.AFInAppEventType;
                    int left = AFg1xSDK.valueOf;
                    block[0] = (char) (left >>> 16);
                    block[1] = (char) left;
                    int right = AFg1xSDK.values;
                    block[2] = (char) (right >>> 16);
                    block[3] = (char) right;
                    AFg1xSDK.AFKeystoreWrapper(schedule);
                    int current = AFg1xSDK.AFInAppEventType;
                    output[current << 1] = block[0];
                    output[(current << 1) + 1] = block[1];
                    output[(current << 1) + 2] = block[2];
                    output[(current << 1) + 3] = block[3];
                    AFg1xSDK.AFInAppEventType = current + 2;
                }
                result = new String(output, 0, length);
            }
            out[0] = result;
        }

        public AFa1wSDK(Map<String, Object> data, Context context) {
            this.data = data;
            this.context = context;
            put(buildKey(), buildValue());
        }

        @NonNull
        private String buildKey() {
            Exception e;
            failed: {
                String sdkVersion;
                String first;
                String second;
                present: {
                    try {
                        sdkVersion = Integer.toString(Build.VERSION.SDK_INT);
                        Map firstMap = this.data;
                        int[] firstKey = {};
                        Object[] firstOut = new Object[1];
                        decodeChars(true, firstKey, "", firstOut);
                        first = firstMap.get(((String) firstOut[0]).intern()).toString();
                        Map secondMap = this.data;
                        int[] secondKey = {};
                        Object[] secondOut = new Object[1];
                        decodeChars(false, secondKey, "", secondOut);
                        second = secondMap.get(((String) secondOut[0]).intern()).toString();
                        if ((second == null ? 84 : 41) != 84) {
                            break present;
                        }
                    } catch (Exception caught) {
                        e = caught;
                        break failed;
                    }
                    int step = counterA + 37;
                    counterB = step % 128;
                    int parity = step % 2;
                    try {
                        String fallback;
                        if ((parity == 0 ? 68 : 58) != 68) {
                            int[] encoded = {};
                            int length = View.MeasureSpec.getMode(0) + 8;
                            Object[] out = new Object[1];
                            decodeBlocks(encoded, length, out);
                            fallback = (String) out[0];
                        } else {
                            int[] encoded = {};
                            int length = View.MeasureSpec.getMode(0) * 96;
                            Object[] out = new Object[1];
                            decodeBlocks(encoded, length, out);
                            fallback = (String) out[0];
                        }
                        second = fallback.intern();
                    } catch (Exception caught) {
                        e = caught;
                        break failed;
                    }
                }
                StringBuilder builder;
                sized: {
                    int length;
                    try {
                        StringBuilder reversed = new StringBuilder(first);
                        reversed.reverse();
                        builder = xorStrings(sdkVersion, second, reversed.toString());
                        length = builder.length();
                        if (length > 4) {
                            builder.delete(4, length);
                            break sized;
                        }
                    } catch (Exception caught) {
                        e = caught;
                        break failed;
                    }
                    // Pads the result up to four characters.
                    while (true) {
                        try {
                            if ((length < 4 ? 1 : 0) == 0) {
                                break;
                            }
                        } catch (Exception caught) {
                            e = caught;
                            break failed;
                        }
                        int step = counterA + 61;
                        counterB = step % 128;
                        int parity = step % 2;
                        try {
                            if (parity == 0) {
                                length += 70;
                                builder.append('G');
                                continue;
                            }
                            length++;
                            builder.append('1');
                        } catch (Exception caught) {
                            e = caught;
                            break failed;
                        }
                    }
                }
                try {
                    int[] encoded = {479745625, -911572060};
                    int length = 3 - View.combineMeasuredStates(0, 0);
                    Object[] out = new Object[1];
                    decodeBlocks(encoded, length, out);
                    builder.insert(0, ((String) out[0]).intern());
                    return builder.toString();
                } catch (Exception caught) {
                    e = caught;
                }
            }
            int[] messageKey = {};
            int messageLength = 40 - View.MeasureSpec.getMode(0);
            Object[] messageOut = new Object[1];
            decodeBlocks(messageKey, messageLength, messageOut);
            AFLogger.afErrorLogForExcManagerOnly(((String) messageOut[0]).intern(), e);
            StringBuilder builder = new StringBuilder();
            int[] detailKey = {};
            int detailLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 42;
            Object[] detailOut = new Object[1];
            decodeBlocks(detailKey, detailLength, detailOut);
            AFLogger.afRDLog(builder.append(((String) detailOut[0]).intern()).append(e).toString());
            int[] fallbackKey = {};
            int fallbackLength = Drawable.resolveOpacity(0, 0) + 7;
            Object[] fallbackOut = new Object[1];
            decodeBlocks(fallbackKey, fallbackLength, fallbackOut);
            return ((String) fallbackOut[0]).intern();
        }

        public static void AFKeystoreWrapper() {
            charTable = new char[]{};
            keySchedule = new int[]{};
        }

        // Decodes a slice of the character table, optionally expanding with bits, rotating, reversing and shifting it.
        private static void decodeChars(boolean reverse, int[] params, String encoded, Object[] out) {
            try {
                byte[] bits = (byte[]) (encoded != null ? encoded.getBytes("") : encoded);
                String result;
                synchronized (AFf1dSDK.values) {
                    int start = params[0];
                    int length = params[1];
                    int shift = params[2];
                    int rotation = params[3];
                    char[] table = charTable;
                    char[] chars = new char[length];
                    System.arraycopy(table, start, chars, 0, length);
                    if (bits != null) {
                        char[] expanded = new char[length];
                        AFf1dSDK.AFInAppEventParameterName = 0;
                        char previous = '\0';
                        while (true) {
                            int index = AFf1dSDK.AFInAppEventParameterName;
                            if (index >= length) {
                                break;
                            }
                            if (bits[index] == 1) {
                                expanded[index] = (char) ((chars[index] << 1) + 1 - previous);
                            } else {
                                expanded[index] = (char) ((chars[index] << 1) - previous);
                            }
                            previous = expanded[index];
                            index++;
                            AFf1dSDK.AFInAppEventParameterName = index;
                        }
                        chars = expanded;
                    }
                    if (rotation > 0) {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        int rest = length - rotation;
                        System.arraycopy(copy, 0, chars, rest, rotation);
                        System.arraycopy(copy, rotation, chars, 0, rest);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        AFf1dSDK.AFInAppEventParameterName = 0;
                        while (true) {
                            int index = AFf1dSDK.AFInAppEventParameterName;
                            if (index >= length) {
                                break;
                            }
                            reversed[index] = chars[length - index - 1];
                            index++;
                            AFf1dSDK.AFInAppEventParameterName = index;
                        }
                        chars = reversed;
                    }
                    if (shift > 0) {
                        AFf1dSDK.AFInAppEventParameterName = 0;
                        while (true) {
                            int index = AFf1dSDK.AFInAppEventParameterName;
                            if (index >= length) {
                                break;
                            }
                            chars[index] -= params[2];
                            index++;
                            AFf1dSDK.AFInAppEventParameterName = index;
                        }
                    }
                    result = new String(chars);
                }
                out[0] = result;
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        private String buildValue() {
            String prefix;
            try {
                Map firstMap = this.data;
                int[] firstKey = {};
                Object[] firstOut = new Object[1];
                decodeChars(true, firstKey, "", firstOut);
                String first = firstMap.get(((String) firstOut[0]).intern()).toString();
                Map secondMap = this.data;
                int[] secondKey = {};
                float complexToFloat = TypedValue.complexToFloat(0);
                int secondLength = 15 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                Object[] secondOut = new Object[1];
                decodeBlocks(secondKey, secondLength, secondOut);
                String second = secondMap.get(((String) secondOut[0]).intern()).toString();
                int[] thirdKey = {};
                Object[] thirdOut = new Object[1];
                decodeChars(true, thirdKey, "", thirdOut);
                String third = ((String) thirdOut[0]).intern();
                int[] patternKey = {};
                Object[] patternOut = new Object[1];
                decodeChars(false, patternKey, "", patternOut);
                String cleaned = third.replaceAll(((String) patternOut[0]).intern(), "");
                String hash = AFb1ySDK.AFInAppEventParameterName(new StringBuilder().append(first).append(second).append(cleaned)
                        .toString());
                prefix = new StringBuilder("").append(hash.substring(0, 16)).toString();
            } catch (Exception e) {
                int[] messageKey = {};
                Object[] messageOut = new Object[1];
                decodeChars(true, messageKey,
                        "",
                        messageOut);
                AFLogger.afErrorLogForExcManagerOnly(((String) messageOut[0]).intern(), e);
                StringBuilder builder = new StringBuilder();
                int[] detailKey = {};
                Object[] detailOut = new Object[1];
                decodeChars(true, detailKey,
                        "",
                        detailOut);
                AFLogger.afRDLog(builder.append(((String) detailOut[0]).intern()).append(e).toString());
                StringBuilder fallback = new StringBuilder("");
                int[] fallbackKey = {};
                Object[] fallbackOut = new Object[1];
                decodeChars(false, fallbackKey,
                        "", fallbackOut);
                prefix = fallback.append(((String) fallbackOut[0]).intern()).toString();
            }
            Exception e;
            failed: {
                int intExtra;
                extraRead: {
                    try {
                        Context appContext = this.context;
                        int[] action = new int[20];
                        action[0] = 1240321805;
                        action[1] = -875771413;
                        action[2] = 561019366;
                        action[3] = 669811155;
                        action[4] = -1652936592;
                        action[5] = -2034967479;
                        action[6] = -1259269931;
                        action[7] = -1586657077;
                        action[8] = -1360770393;
                        action[9] = -718536774;
                        action[10] = -1257152006;
                        action[11] = 30128746;
                        action[12] = -1496294214;
                        action[13] = 2147348892;
                        action[14] = 32589920;
                        action[15] = -1199445826;
                        action[16] = -1862791449;
                        action[17] = -902032273;
                        action[18] = -320335668;
                        action[19] = -966598525;
                        int actionLength = 36 - ExpandableListView.getPackedPositionChild(0L);
                        Object[] actionOut = new Object[1];
                        decodeBlocks(action, actionLength, actionOut);
                        String actionName = ((String) actionOut[0]).intern();
                        Intent intent = appContext.registerReceiver(null, new IntentFilter(actionName));
                        intExtra = -2700;
                        if ((intent != null ? 54 : 55) != 55) {
                            int[] extraKey = {};
                            int extraLength = 11 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            Object[] extraOut = new Object[1];
                            decodeBlocks(extraKey, extraLength, extraOut);
                            intExtra = intent.getIntExtra(((String) extraOut[0]).intern(), -2700);
                            break extraRead;
                        }
                    } catch (Exception caught) {
                        e = caught;
                        break failed;
                    }
                    int step = counterA + 79;
                    counterB = step % 128;
                    int parity = step % 2;
                }
                int libraryFlag;
                checked: {
                    notFound: {
                        String nativeLibraryDir;
                        try {
                            nativeLibraryDir = this.context.getApplicationInfo().nativeLibraryDir;
                            if (nativeLibraryDir == null) {
                                break notFound;
                            }
                        } catch (Exception caught) {
                            e = caught;
                            break failed;
                        }
                        int step = counterB + 29;
                        counterA = step % 128;
                        int parity = step % 2;
                        try {
                            if (parity != 0) {
                                int[] encoded = {-325978520, -1989338474};
                                int length = 2 >>> TextUtils.indexOf("", "");
                                Object[] out = new Object[1];
                                decodeBlocks(encoded, length, out);
                                if ((nativeLibraryDir.contains(((String) out[0]).intern()) ? 0 : 1) == 0) {
                                    libraryFlag = 1;
                                    break checked;
                                }
                            } else {
                                int[] encoded = {-325978520, -1989338474};
                                int length = 3 - TextUtils.indexOf("", "");
                                Object[] out = new Object[1];
                                decodeBlocks(encoded, length, out);
                                if (nativeLibraryDir.contains(((String) out[0]).intern())) {
                                    libraryFlag = 1;
                                    break checked;
                                }
                            }
                        } catch (Exception caught) {
                            e = caught;
                            break failed;
                        }
                    }
                    try {
                        libraryFlag = 0;
                    } catch (Exception caught) {
                        e = caught;
                        break failed;
                    }
                }
                try {
                    Context appContext = this.context;
                    int[] serviceKey = {};
                    Object[] serviceOut = new Object[1];
                    decodeChars(false, serviceKey, "", serviceOut);
                    int sensorCount = ((SensorManager) appContext.getSystemService(((String) serviceOut[0]).intern())).getSensorList(-1)
                            .size();
                    StringBuilder builder = new StringBuilder();
                    int[] extraLabel = {-1850742598, -1772805405};
                    int extraLabelLength = Color.blue(0) + 1;
                    Object[] extraLabelOut = new Object[1];
                    decodeBlocks(extraLabel, extraLabelLength, extraLabelOut);
                    StringBuilder withExtra = builder.append(((String) extraLabelOut[0]).intern()).append(intExtra);
                    int[] libraryLabel = {};
                    Object[] libraryLabelOut = new Object[1];
                    decodeChars(true, libraryLabel, "", libraryLabelOut);
                    StringBuilder withLibrary = withExtra.append(((String) libraryLabelOut[0]).intern()).append(libraryFlag);
                    int[] sensorLabel = {};
                    Object[] sensorLabelOut = new Object[1];
                    decodeChars(true, sensorLabel, "", sensorLabelOut);
                    StringBuilder withSensors = withLibrary.append(((String) sensorLabelOut[0]).intern()).append(sensorCount);
                    int[] sizeLabel = {};
                    Object[] sizeLabelOut = new Object[1];
                    decodeChars(false, sizeLabel, "", sizeLabelOut);
                    String details = withSensors.append(((String) sizeLabelOut[0]).intern()).append(this.data.size()).toString();
                    return new StringBuilder().append(prefix).append(AFa1wSDK_2.valueOf(details)).toString();
                } catch (Exception caught) {
                    e = caught;
                }
            }
            int[] messageKey = {};
            int messageLength = View.resolveSizeAndState(0, 0, 0) + 16;
            Object[] messageOut = new Object[1];
            decodeBlocks(messageKey, messageLength, messageOut);
            AFLogger.afErrorLogForExcManagerOnly(((String) messageOut[0]).intern(), e);
            StringBuilder builder = new StringBuilder();
            int[] detailKey = {};
            Object[] detailOut = new Object[1];
            decodeChars(true, detailKey,
                    "",
                    detailOut);
            AFLogger.afRDLog(builder.append(((String) detailOut[0]).intern()).append(e).toString());
            StringBuilder result = new StringBuilder().append(prefix);
            int[] suffixKey = {};
            Object[] suffixOut = new Object[1];
            decodeChars(true, suffixKey, "",
                    suffixOut);
            return result.append(((String) suffixOut[0]).intern()).toString();
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final class AFa1wSDK_2 {
            private static int counterA;
            private static long xorKey = 5639895074563951386L;
            private static int counterB = 1;
            private static char[] digitTable = {'0'};

            @NonNull
            public static String valueOf(String input) throws Exception {
                int step = counterA + 115;
                counterB = step % 128;
                int branch = step % 2 == 0 ? 0 : 1;
                byte[] bytes = getBytes(input);
                if (branch == 1) {
                    String hex = toHex(mask(bytes));
                    int nextStep = counterB + 125;
                    counterA = nextStep % 128;
                    if ((nextStep % 2 != 0 ? 43 : 73) != 43) {
                        return hex;
                    }
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                toHex(mask(bytes));
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }

            @NonNull
            private static String toHex(@NonNull byte[] bytes) throws Exception {
                StringBuilder builder = new StringBuilder();
                int length = bytes.length;
                int index = 0;
                while (true) {
                    if ((index < length ? 43 : 27) != 43) {
                        String result = builder.toString();
                        int step = counterB + 59;
                        counterA = step % 128;
                        if ((step % 2 != 0 ? 23 : 17) != 17) {
                            try {
                                int unused = 81 / 0;
                                return result;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        return result;
                    }
                    int step = counterA + 109;
                    counterB = step % 128;
                    int parity = step % 2;
                    String hex = Integer.toHexString(bytes[index]);
                    if (hex.length() == 1) {
                        StringBuilder padded = new StringBuilder();
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        char key = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                        int padLength = Color.rgb(0, 0, 0) + 16777217;
                        int padStart = TextUtils.lastIndexOf("", '0', 0) + 1;
                        Object[] out = new Object[1];
                        decodeDigits(key, padLength, padStart, out);
                        hex = padded.append(((String) out[0]).intern()).append(hex).toString();
                    }
                    builder.append(hex);
                    index++;
                }
            }

            private static void decodeDigits(char key, int length, int start, Object[] out) {
                String result;
                synchronized (AFg1ySDK.values) {
                    char[] chars = new char[length];
                    AFg1ySDK.AFInAppEventParameterName = 0;
                    while (true) {
                        int index = AFg1ySDK.AFInAppEventParameterName;
                        if (index >= length) {
                            break;
                        }
                        chars[index] = (char) (int) (digitTable[start + index] ^ index * xorKey ^ key);
                        index++;
                        AFg1ySDK.AFInAppEventParameterName = index;
                    }
                    result = new String(chars);
                }
                out[0] = result;
            }

            @NonNull
            private static byte[] getBytes(@NonNull String input) throws Exception {
                int step = counterB + 117;
                counterA = step % 128;
                int branch = step % 2 != 0 ? 83 : 15;
                byte[] bytes = input.getBytes();
                if (branch == 83) {
                    try {
                        int unused = 70 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                int nextStep = counterA + 33;
                counterB = nextStep % 128;
                if ((nextStep % 2 == 0 ? 6 : 88) == 88) {
                    return bytes;
                }
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }

            // XORs each byte in place with 42 or 43 depending on its position.
            private static byte[] mask(@NonNull byte[] bytes) throws Exception {
                int step = counterA + 121;
                counterB = step % 128;
                int index;
                if ((step % 2 == 0 ? 74 : 72) != 72) {
                    index = 1;
                } else {
                    index = 0;
                }
                for (; (index < bytes.length ? 1 : 0) == 1; index++) {
                    int loopStep = counterB + 89;
                    counterA = loopStep % 128;
                    int parity = loopStep % 2;
                    bytes[index] ^= index % 2 + 42;
                }
                return bytes;
            }
        }
    }
}
