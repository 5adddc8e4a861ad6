/*
 * Loads a resource bitmap, or makes a blank transparent one, and draws it onto a caller's canvas
 * at a given size, region, mirror or rotation. Slot 0 of the bitmap array holds the stored image;
 * the other slots hold mirrored or rotated copies, indexed by the Graphics FLIP_ constants and
 * built the first time each mode is drawn. The stored bitmap is never larger than the decoded
 * resource; drawScale carries the rest of the enlargement to draw time. The static screen scale is
 * read only while loading, so it must be set before createImage.
 */
package com.tortevex.escape.catcafe.sp.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 이미지를 표시한다.
 */
public class Image {
    /**
     * Read only by the resource constructor; later changes do not resize images already loaded.
     */
    private static float dispScaleX = 1.0f;
    private static float dispScaleY = 1.0f;

    public static Image createImage(Context context, int resId, float scale) {
        return new Image(context, resId, scale);
    }

    /**
     * 이미지 표시를 위한 화면 배율을 설정한다.
     *
     * @param x 가로배율
     * @param y 세로배율
     */
    public static void setDispScale(float x, float y) {
        dispScaleX = x;
        dispScaleY = y;
    }
    /**
     * Eight slots match flip modes 0 to 7, so a flipMode outside that range makes draw throw
     * ArrayIndexOutOfBoundsException.
     */
    private Bitmap[] bitmaps;        //이미지파일
    private Canvas canvas;            //그리기객체
    private float drawScale = 1.0f;    //표시배율
    private int alpha;                //투명도
    /**
     * For a loaded resource these hold the decoded size before scaling, which can differ from
     * getSrcWidth and getSrcHeight.
     */
    private int width;                //화면에 표시간주 폭
    private int height;                //화면에 표시간주 높이

    /**
     * Shared by every Image; each draw or flip call resets and fills them before use, so their
     * contents never carry over between calls.
     */
    private static final Rect srcRect = new Rect();
    private static final Rect dispRect = new Rect();
    private static final Matrix MATRIX = new Matrix();
    private static final Paint paint = new Paint();

    private Image(Context context, int resId, float scale) {
        bitmaps = new Bitmap[8];
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        this.alpha = 255;

        float sx = scale * dispScaleX;
        float sy = scale * dispScaleY;
        // Caps the bitmap at its decoded size. Example: scale 1 with screen scale 2.0 by 1.5 gives
        // drawScale 2, sx 1 and sy 0.75, so the stored bitmap is full width and three-quarter
        // height, and the one-point draw later doubles it to 2 by 1.5 times the original.
        if (sx > 1.0f || sy > 1.0f) {
            this.drawScale = Math.max(sx, sy);
            sx /= this.drawScale;
            sy /= this.drawScale;
        }
        Matrix mt = new Matrix();
        mt.postScale(sx, sy);
        bitmaps[0] = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mt, true);
        // createBitmap can return the source itself when nothing changes, so the source is
        // recycled only when a new bitmap was made.
        if (!bitmaps[0].equals(bitmap)) {
            bitmap.recycle();
        }
    }

    public Image(int width, int height, float scale) {
        bitmaps = new Bitmap[8];
        bitmaps[0] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.width = bitmaps[0].getWidth();
        this.height = bitmaps[0].getHeight();

        this.alpha = 255;

        // Unlike a loaded resource, the given scale is used as drawScale unchanged.
        this.drawScale = scale;
        clearAll();
    }

    public byte[] getBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] buffer = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
        }
        return buffer;
    }

    /**
     * 실제 데이터에 직접 드로잉하는 객체를 반환한다.
     *
     * @return Canvas 객체
     */
    public Canvas getCanvas() {
        // Created once and cached; drawing on it changes slot 0 only, and mirrored copies already
        // built keep their old pixels.
        if (canvas == null) {
            canvas = new Canvas(bitmaps[0]);
        }
        return canvas;
    }

    public void clearAll() {
        // CLEAR makes every pixel fully transparent; the mode is reset to null afterward because
        // this Paint is shared by all images.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Canvas canvas = getCanvas();
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        paint.setXfermode(null);
    }

    /**
     * 표시이미지 너비를 반환
     *
     * @return 표시이미지 너비
     */
    public int getWidth() {
        return width;
    }

    /**
     * 표시이미지 높이 반환
     *
     * @return 표시이미지 높이
     */
    public int getHeight() {
        return height;
    }

    /**
     * 데이터 너비를 반환
     *
     * @return 이미지파일 너비
     */
    public int getSrcWidth() {
        return bitmaps[0].getWidth();
    }

    /**
     * 데이터높이 반환
     *
     * @return 이미지파일 높이
     */
    public int getSrcHeight() {
        return bitmaps[0].getHeight();
    }

    /**
     * 알파값을 설정한다
     *
     * @param alpha 알파값 0~255
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void draw(Canvas canvas, int x, int y, Paint pt, int flip) {
        // Draws the whole stored bitmap enlarged by drawScale, so a downscaled resource appears at
        // its scaled size.
        draw(canvas, x, y, (int) (bitmaps[0].getWidth() * drawScale)
                , (int) (bitmaps[0].getHeight() * drawScale)
                , 0, 0, bitmaps[0].getWidth(), bitmaps[0].getHeight(), pt, flip);
    }

    public void draw(Canvas canvas, int x, int y, int w, int h, Paint pt, int flip) {
        draw(canvas, x, y, w, h
                , 0, 0, bitmaps[0].getWidth(), bitmaps[0].getHeight(), pt, flip);
    }


    /**
     * 이미지를 좌표를 기준으로 표시한다.
     *
     * @param canvas   이미지 표시용 캔버스
     * @param x        좌측상단 좌표 x
     * @param y        좌측상단 좌표 y
     * @param cw       표시할 너비
     * @param ch       표시할 높이
     * @param sx       취급이미지데이터 좌측좌표x
     * @param sy       취급이미지데이터 좌측좌표y
     * @param sw       취급이미지데이터 가로사이즈
     * @param sh       취급이미지데이터 세로사이즈
     * @param pt       이미지 표시용 페인트
     * @param flipMode 좌우반전모드
     */
    public void draw(Canvas canvas, int x, int y, int cw, int ch, int sx, int sy, int sw, int sh
            , Paint pt, int flipMode) {
        if (bitmaps[flipMode] == null) {
            createFlipBitmap(flipMode);
        }

        //90도 회전된 모드는 가로세로 크기를 서로 바꾼다
        Bitmap bitmap = bitmaps[flipMode];
        // Modes 4 to 7 cached a bitmap with width and height swapped. Example: a 100x40 image
        // drawn at 200x80 in FLIP_ROTATE_RIGHT uses source 40x100 and target 80x200. The source
        // origin sx and sy is not swapped.
        if (flipMode == Graphics.FLIP_ROTATE_LEFT
                || flipMode == Graphics.FLIP_ROTATE_RIGHT
                || flipMode == Graphics.FLIP_ROTATE_RIGHT_HORIZONTAL
                || flipMode == Graphics.FLIP_ROTATE_RIGHT_VERTICAL) {
            int tmp = sw;
            sw = sh;
            sh = tmp;
            tmp = cw;
            cw = ch;
            ch = tmp;
        }
        srcRect.set(sx, sy, sx + sw, sy + sh);
        dispRect.set(x, y, x + cw, y + ch);

        // The caller's Paint is left at alpha 255 afterward, whatever it had before.
        pt.setAlpha(alpha);
        canvas.drawBitmap(bitmap, srcRect, dispRect, pt);
        pt.setAlpha(255);
    }


    public void draw(Canvas canvas, int x, int y, int cw, int ch, float cx, float cy
            , Paint pt, int flipMode, int angle) {
        if (bitmaps[flipMode] == null) {
            createFlipBitmap(flipMode);
        }

        Bitmap bitmap = bitmaps[flipMode];
        // Scale maps the cached bitmap's own pixels to the target size, so cx and cy are in bitmap
        // pixels, not screen units.
        float sx = (float) cw / bitmap.getWidth();
        float sy = (float) ch / bitmap.getHeight();
        MATRIX.reset();
        // Rotation is applied before scaling, so when sx and sy differ the rotated picture is
        // stretched along screen axes.
        MATRIX.postRotate(angle, cx, cy);
        MATRIX.postScale(sx, sy);
        MATRIX.postTranslate(x, y);

        pt.setAlpha(alpha);
        canvas.drawBitmap(bitmap, MATRIX, pt);
        pt.setAlpha(255);
    }

    /**
     * 화면 이미지를 파기한다.
     */
    public void close() {
        // After this, slot 0 is null, so any later draw or getCanvas call fails.
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null) {
                if (!bitmaps[i].isRecycled()) {
                    bitmaps[i].recycle();
                }
                bitmaps[i] = null;
            }
        }
    }

    /**
     * 좌우반전된 이미지를 생성한다.
     *
     * @param flipMode 좌우반전 모드
     */
    private void createFlipBitmap(int flipMode) {
        MATRIX.reset();
        // Each mode's matrix is built from scratch after reset; only the branch matching flipMode
        // adds anything. Modes 4 to 7 turn a W by H image into H by W; modes 6 and 7 rotate a
        // quarter turn and then mirror.
        if (flipMode == Graphics.FLIP_HORIZONTAL) {
            MATRIX.postScale(-1, 1);
            MATRIX.postTranslate(bitmaps[0].getWidth(), 0);
        }

        if (flipMode == Graphics.FLIP_VERTICAL) {
            MATRIX.postScale(1, -1);
            MATRIX.postTranslate(0, bitmaps[0].getHeight());
        }

        if (flipMode == Graphics.FLIP_ROTATE) {
            MATRIX.postRotate(180, 0, 0);
            MATRIX.postTranslate(bitmaps[0].getWidth(), bitmaps[0].getHeight());
        }

        if (flipMode == Graphics.FLIP_ROTATE_LEFT) {
            MATRIX.postRotate(270, 0, 0);
            MATRIX.postTranslate(bitmaps[0].getHeight(), bitmaps[0].getWidth());
        }
        if (flipMode == Graphics.FLIP_ROTATE_RIGHT) {
            MATRIX.postRotate(90, 0, 0);
            MATRIX.postTranslate(bitmaps[0].getHeight(), bitmaps[0].getWidth());
        }
        if (flipMode == Graphics.FLIP_ROTATE_RIGHT_HORIZONTAL) {
            MATRIX.postRotate(90, 0, 0);
            MATRIX.postTranslate(bitmaps[0].getHeight(), bitmaps[0].getWidth());
            MATRIX.postScale(-1, 1);
            MATRIX.postTranslate(bitmaps[0].getHeight(), 0);
        }
        if (flipMode == Graphics.FLIP_ROTATE_RIGHT_VERTICAL) {
            MATRIX.postRotate(90, 0, 0);
            MATRIX.postTranslate(bitmaps[0].getHeight(), bitmaps[0].getWidth());
            MATRIX.postScale(1, -1);
            MATRIX.postTranslate(0, bitmaps[0].getWidth());
        }

        // Filtering is off, so quarter turns and mirrors copy pixels exactly without blending.
        bitmaps[flipMode] = Bitmap.createBitmap(bitmaps[0], 0, 0, bitmaps[0].getWidth()
                , bitmaps[0].getHeight(), MATRIX, false);
    }
}
