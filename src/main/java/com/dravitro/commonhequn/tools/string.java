/*
 * Turns a text into its MD5 hex string and keeps three static on/off flags for the running app.
 * The flags live only in memory: they start false in each new process, and this class saves
 * nothing.
 */
package com.dravitro.commonhequn.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of passwords and sign-up tokens, plus the process-wide login and binding flags.
 */
public class string {

    private static boolean isLogin = false;
    private static boolean weixin_bind = false;
    private static boolean qq_bind = false;

    /** MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5(String str) {
        try {
            // The digest is always 16 bytes, so the loop below always gives 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 before formatting. So byte -1 gives
                // "ff" instead of a negative number, and byte 10 gives "0a" because of the
                // padding.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setIsLogin(boolean isLogin) {
        string.isLogin = isLogin;
    }

    public static void setWeixin_bind(boolean weixin_bind) {
        string.weixin_bind = weixin_bind;
    }

    public static boolean getWeixin_bind() {
        return weixin_bind;
    }

    public static void setQq_bind(boolean qq_bind) {
        string.qq_bind = qq_bind;
    }

    public static boolean getQq_bind() {
        return qq_bind;
    }
}
