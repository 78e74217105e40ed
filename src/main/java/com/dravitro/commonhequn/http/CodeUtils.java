/*
 * Draws a captcha picture and remembers the code it drew, so the same instance can later check
 * what the user typed. All callers share one instance through getInstance(). Each createBitmap()
 * replaces the code, so getCode() always matches the last picture drawn and is null before the
 * first one.
 */
package com.dravitro.commonhequn.http;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Image captcha: each createBitmap() draws a new random code, which getCode() then returns.
 */
public class CodeUtils {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int FONT_SIZE = 50;
    private static final int LINE_NUMBER = 3;

    private static CodeUtils codeUtils;
    private final Random random = new Random();
    private String code;

    /**
     * Synchronized so that two threads asking at once still get a single shared instance.
     */
    public static synchronized CodeUtils getInstance() {
        if (codeUtils == null) {
            codeUtils = new CodeUtils();
        }
        return codeUtils;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // Splits the width into slots. With a width of 200 and 4 characters, step = 200 / 5 = 40.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // nextInt(11) gives 0..10, which maps to a skew between -0.5 and 0.5 in steps of 0.1.
            paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
            // Character i starts at x = 20 + 40·i plus 0..9, so the first lands at 20..29 and the
            // last at 140..149. Its baseline is 35 + 16 - 5 + 0..9, which is 46..55.
            canvas.drawText(String.valueOf(code.charAt(i)), step / 2 + i * step + random.nextInt(10),
                    HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(10) - 5, paint);
        }
        paint.setStrokeWidth(2);
        // The three noise lines go over the text because they are drawn after it.
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel stays below 160, so every colour is fairly dark and shows against the white
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
