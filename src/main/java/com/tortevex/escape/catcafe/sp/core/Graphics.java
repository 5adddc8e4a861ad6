package com.tortevex.escape.catcafe.sp.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * 그래픽 기능을 담당한다.
 */
public class Graphics {
    /**
     * All drawing goes through the shared paint, point and rect fields, so calls must not overlap.
     * setCanvas and setScale must run before any drawing, because scaleX and scaleY start at 0 and
     * would collapse every coordinate onto the start point.
     */
    private Canvas canvas;
    private Paint paint;        //도형, 문자열용페인트
    private Point point;        //좌표제산용
    private int startX;            //그리기기준점 X
    private int startY;            //그리기기준점 Y
    private float scaleX;        //그리기너비배율
    private float scaleY;        //그리기높이배율
    /**
     * Used as an index into the eight-slot bitmap array of Image, so only FLIP_NONE to
     * FLIP_ROTATE_RIGHT_VERTICAL (0 to 7) are valid.
     */
    private int flipMode;        //이미지좌우반전모드

    /**
     * 비트맵이미지를 좌우반전 시켜 그린다.
     */
    public static final int FLIP_NONE = 0;
    public static final int FLIP_HORIZONTAL = 1;
    public static final int FLIP_VERTICAL = 2;
    public static final int FLIP_ROTATE = 3;
    public static final int FLIP_ROTATE_LEFT = 4;
    public static final int FLIP_ROTATE_RIGHT = 5;
    public static final int FLIP_ROTATE_RIGHT_HORIZONTAL = 6;
    public static final int FLIP_ROTATE_RIGHT_VERTICAL = 7;

    /**
     * 텍스트 수평방향 정렬에 사용한다.
     */
    public static final int LEFT = 0x0002;
    public static final int HORIZONTAL_CENTER = 0x0001;
    public static final int RIGHT = 0x0004;

    /**
     * 텍스트 수직 방향 정렬에 사용한다.
     */
    public static final int TOP = 0x0010;
    public static final int BOTTOM = 0x0020;
    public static final int VERTICAL_CENTER = 0x0008;

    private Path path;        //다각형그리기용
    private Rect rect;        //사각형그리기용
    /**
     * 생성자.
     *
     */
    public Graphics() {
        paint = new Paint();
        point = new Point();
        rect = new Rect();
        path = new Path();
        paint.setAntiAlias(true);
    }

    /**
     * 그리기 기준점 X값을 반환한다.
     *
     * @return 그리기 기준점 X값
     */
    public int getStartX() {
        return startX;
    }

    /**
     * 그리기 기준점 Y값을 반환한다.
     *
     * @return 그리기 기준점 Y값
     */
    public int getStartY() {
        return startY;
    }

    /**
     * 그리기 기준점을 설정한다.
     *
     * @param x 기준점 X값
     * @param y 기준점 Y값
     */
    public void setStartPoint(int x, int y) {
        startX = x;
        startY = y;
    }

    /**
     * 그리기 배율 가로값을 반환한다.
     *
     * @return 그리기 가로배율
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * 그리기 배율 세로값을 반환한다.
     *
     * @return 그리기 세로배율
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * 그리기 배율을 설정한다.
     *
     * @param scaleX 그리기 가로배율
     * @param scaleY 그리기 세로배율
     */
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Canvas객체를 설정한다.
     * 그래픽표기를 위해 방드시 설정해야한다.
     *
     * @param canvas 그리기 기존판넬 Canvas 객체
     */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * 그리기색을 설정한다.
     *
     * @param color 색
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * 그리기색을 설정한다.
     *
     * @param r 빨간색(RED = 0-255)값
     * @param g 녹색(GREEN = 0-255)값
     * @param b 파란색(BLUE = 0-255)값
     */
    public void setColor(int r, int g, int b) {
        setColor(r, g, b, 255);
    }

    /**
     * 그리기색을 설정한다.
     *
     * @param r 빨간색(RED = 0-255)값
     * @param g 녹색(GREEN = 0-255)값
     * @param b 파란색(BLUE = 0-255)값
     * @param a 알파(ALPHA = 0-255)값
     */
    public void setColor(int r, int g, int b, int a) {
        setColor(Color.argb(a, r, g, b));
    }

    /**
     * 문자열을 화면에 표시한다.
     * 
     * @param str 문자열표시
     * @param x 좌표X
     * @param y 좌표Y
     */
    public void drawString(String str, int x, int y) {
        // Skips the draw entirely when the current colour is fully transparent.
        if(paint.getAlpha() != 0) {
            convertPoint(x,y);
            canvas.drawText(str, point.x, point.y, paint);
        }
    }

    /**
     * 문자열을 표시한다.
     *
     * @param str 화면에 표시할 문자열
     * @param x   표시할 문자열 기준 X좌표
     * @param y   표시할 문자열 기준 Y좌표
     * @param cmt 표시할 문자열 기준좌표, TOP을 기준으로 v,h,b
     */
    public void drawString(String str, int x, int y, int cmt) {
        if(paint.getAlpha() != 0){
            if((cmt & TOP) == TOP) {
                // ascent is negative, so this moves the baseline down until the glyph tops sit at
                // y. The shift is divided by scaleY because convertPoint multiplies by it again,
                // e.g. ascent -30 at scaleY 2 gives y + 15.
                y = (int)(y - paint.ascent() / scaleY);
            }else if((cmt & VERTICAL_CENTER) == VERTICAL_CENTER) {
                Paint.FontMetrics fm = paint.getFontMetrics();
                float h = fm.descent - fm.ascent;
                // Puts the baseline so the text box is centred on y. For example, ascent -30 and
                // descent 10 give h 40, and (20 - 10) / scaleY moves y down by 10 pixels on
                // screen.
                y = (int)(y+((h/2.0f)-fm.descent)/scaleY);		//중앙-아랫공간
            }
            if((cmt & RIGHT) == RIGHT) {
                // The alignment stays on the shared paint, so later calls to the three-argument
                // drawString keep it.
                paint.setTextAlign(Paint.Align.RIGHT);
            }else if((cmt & HORIZONTAL_CENTER) == HORIZONTAL_CENTER) {
                paint.setTextAlign(Paint.Align.CENTER);
            }else {
                paint.setTextAlign(Paint.Align.LEFT);
            }
            convertPoint(x,y);
            canvas.drawText(str, point.x, point.y, paint);
        }
    }

    /**
     * 테두리를 쳐서 문자열을 표시한다.
     *
     * @param str 화면에 표시할 문자열
     * @param x   좌표 X
     * @param y   좌표 Y
     * @param cmt 표시할 문자열 기준좌표, TOP을 기준으로 v,h,b
     * @param size 폰트 크기
     * @param border 테두리 두께
     * @param fontColor 폰트 색
     * @param stroke 테두리 색
     */
    public void drawStringBorder(String str, int x, int y, int cmt
            ,float size, float border, int fontColor, int stroke){
        // The alpha check below reads the colour just set, so a transparent outline colour skips
        // only the outline pass.
        setColor(stroke);
        if(paint.getAlpha() != 0){
            // Scales the size by the larger axis, the same rule setFont uses, so the outline and
            // the fill match in size.
            paint.setTextSize(Math.max(scaleX, scaleY) * size);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(border);
            drawString(str,x,y,cmt);
        }
        setColor(fontColor);
        if(paint.getAlpha() != 0){
            // A weight of 0 switches the paint to FILL with zero stroke width, so the fill is
            // drawn over the outline without thickening it.
            setFont(size,0.0f);
            drawString(str,x,y,cmt);
        }
    }
    /**
     * 테두리를 쳐서 문자열을 표시한다.
     *
     * @param str 화면에 표시할 문자열
     * @param x   좌표 X
     * @param y   좌표 Y
     * @param cmt 표시할 문자열 기준좌표, TOP을 기준으로 v,h,b
     * @param fontColor 폰트 색
     * @param stroke 테두리 색
     */
    public void drawStringBorder(String str, int x, int y, int cmt
            ,int fontColor, int stroke){
        // This variant keeps the current text size and stroke width. The outline thickness comes
        // from whatever was set before.
        setColor(stroke);
        if(paint.getAlpha() != 0){
            paint.setStyle(Paint.Style.STROKE);
            drawString(str,x,y,cmt);
        }
        setColor(fontColor);
        if(paint.getAlpha() != 0){
            paint.setStyle(Paint.Style.FILL);
            float b = paint.getStrokeWidth();
            paint.setStrokeWidth(0.0f);
            drawString(str,x,y,cmt);
            // Only the stroke width is put back; the paint is left in FILL style.
            paint.setStrokeWidth(b);

        }
    }

    /**
     * 표시영역을 정해서 문자열을 표시한다.
     *
     * @param str 화면에 표시한 문자열
     * @param x   좌표 X
     * @param y   좌표 Y
     * @param w   표시가로크기
     * @param h   줄위치 높이
     * @param cmt 표시할 문자열 기준좌표, TOP을 기준으로 v,h,b
     */
    public void drawText(String str, int x, int y, int w, int h, int cmt) {
        // Each newline starts a new row. Empty lines still take a row, and every drawn row moves y
        // down by h.
        String[] txt = str.split("\\n");
        StringBuffer extra = new StringBuffer();
        StringBuffer tmp = new StringBuffer();
        for (int i = 0; i < txt.length; i++) {
            tmp.append(txt[i]);
            do {
                //표시폭을 넘는 문자는 다음 줄로 넘긴다
                while (tmp.length() > 1 && stringWidths(tmp.toString()) > w) {
                    // Characters move one at a time from the end into extra. Inserting at 0 keeps
                    // them in their original order for the next row. The first character stays,
                    // so a row narrower than it still takes one character and the text ends.
                    extra.insert(0, tmp.charAt(tmp.length() - 1));
                    tmp.deleteCharAt(tmp.length() - 1);
                }
                drawString(tmp.toString(), x, y, cmt);
                y += h;
                tmp.setLength(0);
                tmp.append(extra.toString());
                extra.setLength(0);
                // The current source line is finished only when nothing was carried over.
            } while (tmp.length() > 0);
        }
    }

    /**
     * 문자열자 현재 표시된 길이를 반환한다.
     *
     * @param str 문자열
     * @return 현재 표시된 길이 값
     */
    public float stringWidths(String str) {
        // Returns the width in the same unscaled units as the x arguments, so it compares directly
        // with w.
        return paint.measureText(str) / scaleX;
    }

    /**
     * Returns the line height in unscaled units, as the difference between descent and ascent.
     */
    public float getFontHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.descent - fm.ascent) / scaleY;
    }
    
    /**
     * The size is multiplied by the larger of the two scales, e.g. size 20 at scales 1.5 and 2
     * gives 40 pixels. A weight of 0.1 or less means no extra stroke.
     */
    public void setFont(float fontSize, float weight) {
        float scale = Math.max(scaleX, scaleY);
        paint.setTextSize(fontSize * scale);
        if(weight > 0.1f) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(weight * scale);
        }else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0.0f);
        }
    }

    /**
     * Same weight rule as setFont, but the text size is left unchanged.
     */
    public void setWeight(float weight) {
        if(weight > 0.1f) {
            float scale = Math.max(scaleX, scaleY);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(weight * scale);
        }else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0.0f);
        }
    }
    
    /**
     * 이미지 표시 좌우반전설정을 돌려준다.
     *
     * @return 이미지 표시 좌우반전 모드
     */
    public int getFlipMode() {
        return flipMode;
    }

    /**
     * 이미지 표시 좌우반전을 설정한다.
     *
     * @param mode 좌우반전모드 선택
     * @see #FLIP_NONE
     * @see #FLIP_HORIZONTAL
     * @see #FLIP_VERTICAL
     * @see #FLIP_ROTATE
     */
    public void setFlipMode(int mode) {
        flipMode = mode;
    }

    /**
     * 사각형을 채워서 그린다.
     *
     * @param x 좌측상단 좌표x
     * @param y 좌측상단 좌표y
     * @param w 폭
     * @param h 높이
     */
    public void fillRect(int x, int y, int w, int h) {
        convertRect(x,y, w, h);
        // The rect is converted even when nothing is drawn. A zero or negative size draws nothing.
        if (w > 0 && h > 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * 사각향을 그린다.
     *
     * @param x 좌측상단 좌표x
     * @param y 좌측상단 좌표y
     * @param w 테두리포함폭
     * @param h 테두리포함높이
     */
    public void drawRect(int x, int y, int w, int h) {
        convertRect(x,y, w, h);
        // Shrinks the box by one pixel so the outline stays inside the w by h area, e.g. x 0 and w
        // 10 at scale 1 stroke from 0 to 9.
        rect.right--;
        rect.bottom--;

        if (w > 0 && h > 0) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * 원을 채워서 그린다.
     *
     * @param x  중심x좌표
     * @param y  중심y좌표
     * @param rr 반지름
     */
    public void fillCircle(int x, int y, int rr) {
        // The radius is passed as a width, so it is scaled by scaleX only. rect.left and rect.top
        // hold the converted centre.
        convertRect(x,y,rr,0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(rect.left,rect.top,rect.right - rect.left,paint);
    }

    /**
     * 원을 그린다.
     *
     * @param x  중심x좌표
     * @param y  중심y좌표
     * @param rr 반지름
     */
    public void drawCircle(int x, int y, int rr) {
        convertRect(x,y,rr, 0);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(rect.left,rect.top,rect.right - rect.left,paint);
    }

    /**
     * 입체사각형을 그린다
     *
     * @param x  왼쪽상단의 좌표 x 좌표
     * @param y  왼쪽 상단 좌표 y 좌표
     * @param ww 테두리를 포함한 너비
     * @param hh 테두리를 포함한 높이
     */
    public void drawBox(int x, int y, int ww, int hh) {
        //면채우기
        fillRect(x,y,ww,hh);

        // setColor overwrites the shared paint, so the caller's colour is saved here and restored
        // at the end. The top and left edges are light and the bottom and right edges dark.
        int oldColor = paint.getColor();
        setColor(255,255,255,120);
        //LINE정면
        drawLine(x,y,x,y+hh);
        drawLine(x,y,x+ww,y);

        setColor(0,0,0,120);
        //LINE면
        drawLine(x+ww,y,x+ww,y+hh);
        drawLine(x,y+hh,x+ww,y+hh);

        setColor(oldColor);
    }

    /**
     * 선을 그린다.
     *
     * @param sx 시작점 x 좌표
     * @param sy 시작점 y 좌표
     * @param fx 도착점 x 좌표
     * @param fy 도착점 y 좌표
     */
    public void drawLine(int sx, int sy, int fx, int fy) {
        convertPoint(sx,sy);
        sx = point.x;
        sy = point.y;
        convertPoint(fx,fy);
        fx = point.x;
        fy = point.y;
        canvas.drawLine(sx,sy,fx,fy,paint);
    }
    /**
     * w is a pixel width and is not scaled. Afterwards the stroke width is set to 0 rather than to
     * its previous value.
     */
    public void drawLine(int sx, int sy, int fx, int fy, float w) {
        convertPoint(sx,sy);
        sx = point.x;
        sy = point.y;
        convertPoint(fx,fy);
        fx = point.x;
        fy = point.y;
        paint.setStrokeWidth(w);
        canvas.drawLine(sx,sy,fx,fy,paint);
        paint.setStrokeWidth(0.0f);
    }

    /**
     * 다각형을 그린다.
     * 좌표배열의 개수가 다를 경우 작은쪽의 개수를 따른다.
     *
     * @param x  좌표배열 x 값
     * @param y  좌표배열 x 값
     * @param ox x 좌표보정값
     * @param oy y 좌표보정값
     */
    public void drawPolygon(int[] x, int[] y, int ox, int oy) {
        // The style stays on the shared paint for later shape and text calls.
        paint.setStyle(Paint.Style.STROKE);
        polygon(x,y,ox,oy);
    }

    /**
     * 다각형을 채워서 그린다.
     * 좌표배열의 개수가 다를 경우 작은쪽의 개수를 따른다.
     *
     * @param x  좌표배열 x 값
     * @param y  좌표배열 x 값
     * @param ox x 좌표보정값
     * @param oy y 좌표보정값
     */
    public void fillPolygon(int[] x, int[] y, int ox, int oy) {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        polygon(x,y,ox,oy);
    }

    private void polygon(int[] x, int[] y, int ox, int oy){
        // Extra entries in the longer array are ignored. One point draws a dot and two draw a
        // line.
        int n = Math.min(x.length,y.length);
        if(n == 0)return;
        if(n == 1){//점
            convertPoint(x[0] + ox, y[0] + oy);
            canvas.drawPoint(point.x, point.y, paint);
        }else if(n == 2){//선
            convertPoint(x[0] + ox, y[0] + oy);
            int sx = point.x;
            int sy = point.y;
            convertPoint(x[1] + ox, y[1] + oy);
            int fx = point.x;
            int fy = point.y;
            canvas.drawLine(sx,sy,fx,fy,paint);
        }else {//도형
            // The path is not closed. FILL closes it implicitly, while STROKE draws only the
            // listed edges.
            path.reset();
            for(int i = 0; i < n; i++){
                convertPoint(x[i] + ox, y[i] + oy);
                if(i == 0) {
                    path.moveTo(point.x, point.y);
                }else {
                    path.lineTo(point.x, point.y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
    /**
     * 이미지파일을 좌측상단을 지정하여 그린다.
     * 좌우반전은 가능. 이미지 사이징은 불가능.
     *
     * @param image 표시할 이미지
     * @param x     좌측상단 x 좌표
     * @param y     좌측상단 y 좌표
     */
    public void drawImage(Image image, int x, int y) {
        // Only the position is scaled here. The drawn size comes from the image's own drawScale.
        convertPoint(x,y);
        image.draw(canvas, point.x, point.y, paint, flipMode);
    }

    /**
     * 이미지파일을 좌측상단을 지정하여 그린다.
     *
     * @param image 표시할 이미지
     * @param x     좌측상단 x 좌표
     * @param y     좌측상단 y 좌표
     * @param w     그리기 너비
     * @param h     그리기 높이
     */
    public void drawImage(Image image, int x, int y, int w, int h) {
        convertRect(x,y, w, h);
        image.draw(canvas, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top, paint, flipMode);
    }

    /**
     * 이미지파일을 좌측상단을 지정하고 이미지파일의 일부분 만을 그린다.
     *
     * @param image 표시할 이미지
     * @param x     좌측상단 x 좌표
     * @param y     좌측상단 y 좌표
     * @param inX   취급이미지파일 좌측좌표x
     * @param inY   취급이미지파일 좌측좌표y
     * @param inW   취급이미지파일 가로사이즈
     * @param inH   취급이미지파일 세로사이즈
     */
    public void drawImage(Image image, int x, int y, int inX, int inY, int inW, int inH) {
        // inX to inH are in bitmap pixels. The target size is inW and inH times the scale, and
        // flipMode is not applied.
        convertRect(x,y, inW, inH);
        image.draw(canvas, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top, 
                inX, inY, inW, inH, paint, FLIP_NONE);
    }

    /**
     * 이미지파일을 회전하여 그린다.
     *
     * @param image 표시할 이미지
     * @param x     그리기 좌측상단 x 좌표
     * @param y     그리기 좌측상단 y 좌표
     * @param w     그리기 너비
     * @param h     그리기 높이
     * @param cx    회전중심좌표x
     * @param cy    회전중심좌표y
     * @param r     회전각(0~359)
     */
    public void drawImageRotation(Image image, int x, int y, int w, int h
            , float cx, float cy, int r) {
        convertRect(x,y, w, h);
        image.draw(canvas, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top, 
                cx, cy, paint, flipMode, r);
    }

    /**
     * The int cast truncates toward zero, e.g. sx 10 at scale 1.5 with startX 4 gives 19.
     */
    private Point convertPoint(int sx, int sy) {
        point.x = (int)(sx * scaleX + startX);
        point.y = (int)(sy * scaleY + startY);
        return point;
    }

    private Rect convertRect(int x, int y, int w, int h) {
        rect.left = (int)(x * scaleX + startX);
        rect.top = (int)(y * scaleY + startY);
        // right and bottom are built from the truncated left and top plus the scaled size. For
        // example, x 3, w 5 at scale 1.5 gives left 4 and right 11.
        rect.right = (int)(rect.left + w * scaleX);
        rect.bottom = (int)(rect.top + h * scaleY);
        return rect;
    }
}
