package com.tortevex.escape.catcafe.sp.core;

public class Util {
    /**
     * 지정된 구분자를 증간에 넣어서 연결한다.
     *
     * @param msg   연결할 문자열 배열
     * @param split 구분자
     * @return 연결된 문자열
     */
    public static String join(String[] msg, String split) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < msg.length; i++) {
            // A null or empty separator gives plain concatenation.
            if (i != 0 && split != null && !"".equals(split)) {
                sb.append(split);
            }
            sb.append(msg[i]);
        }
        return sb.toString();
    }

    /**
     * 시간표시형식으로 변환한다.
     *
     * @param time 표시시간
     * @return 시간표시형식문자열
     */
    public static String cnvTime(long time) {
        // time is in milliseconds and hours are not wrapped at 24, e.g. 3,723,000 gives 01:02:03.
        int hour = (int) (time / 1000 / 60 / 60);
        long min_sec = time - (hour * 1000 * 60 * 60);
        int min = (int) (min_sec / 1000 / 60);
        int sec = (int) ((min_sec - (min * 1000 * 60)) / 1000);
        return cnv2(hour) + ":" + cnv2(min) + ":" + cnv2(sec);
    }

    /**
     * 두자리수 문자열로 변환한다.
     *
     * @param val 숫자
     * @return 두자리수 문자열
     */
    public static String cnv2(int val) {
        // Pads to at least two digits with zeros. 100 stays "100".
        return String.format("%1$02d", val);
    }
    /**
     * 삼각형범위에 포함되어 있는지 여부를
     * 점의 위치값을통해 삼각형의 면적을 계산하고 그 리턴값을 통해 구별한다.
     * @param x1 삼각형 xy 좌표
     * @param y1 
     * @param x2
     * @param y2
     * @param x3
     * @param y3
     * @param x4 검출대상 xy 좌표
     * @param y4
     * @return 포함여부
     */
    public static boolean isHitTriangle(long x1,long y1, long x2, long y2
            , long x3, long y3, long x4, long y4){
        //ax+by=c에서 c에 4번째 좌표를 대입하여 1,2,3좌표와 좌표방향을 일치시킨다.
        //좌표4를 좌표1,2,3과 나란히 관계를 가질 경우 존재, 그렇지 않는경우 미존재로 처리한다. 
        if(0 == (y1-y2)*x3+(x2-x1)*y3+x1*y2-x2*y1)return false;//삼각형이므로3점이 일직선상에 있을 수가 없다
        // Each check puts the third vertex and the test point in the same line equation for one
        // edge. A negative product means they lie on opposite sides.
        if(((y1-y2)*x3+(x2-x1)*y3+x1*y2-x2*y1)
                * ((y1-y2)*x4+(x2-x1)*y4+x1*y2-x2*y1) < 0)return false;
        if(((y2-y3)*x1+(x3-x2)*y1+x2*y3-x3*y2)
                *((y2-y3)*x4+(x3-x2)*y4+x2*y3-x3*y2) < 0)return false;
        if(((y3-y1)*x2+(x1-x3)*y2+x3*y1-x1*y3)
                *((y3-y1)*x4+(x1-x3)*y4+x3*y1-x1*y3) < 0)return false;
        // A zero product counts as inside, so points on an edge are hits.
        return true;
    }

    /**
     * 원 범위에 포함되는지의 여부를 구한다.
     * @param x 기준좌표x
     * @param y 기준좌표y
     * @param rr 반지름
     * @param pointX 검출대상 x 좌표
     * @param pointY 검출대상 y 좌표
     * @return 포함여부
     */
    public static boolean isHitCircle(int x,int y,int rr,int pointX,int pointY){
        // The boundary counts as inside.
        return (getRange(x,y,pointX,pointY) <= rr);
    }

    /**
     * 사각범위에 포함되는지의 여부를 구한다.
     * @param x 기준좌표x
     * @param y 기준좌표y
     * @param w 가로길이
     * @param h 세로길이
     * @param pointX 검출대상 x 좌표
     * @param pointY 검출대상 y 좌표
     * @return 포함여부
     */
    public static boolean isHitRect(int x,int y,int w,int h,int pointX,int pointY){
        // Both edges are inclusive, so a hit covers w + 1 by h + 1 points.
        return (pointX >= x && pointX <= x + w && pointY >= y && pointY <= y + h);
    }
    /**
     * 두점사이의 거리를 구한다
     * @param x1 기준좌표x1
     * @param y1 기준좌표y1
     * @param x2 기준좌표x2
     * @param y2 기준좌표y2
     * @return 거리
     */
    public static float getRange(int x1,int y1,int x2,int y2){
        int xx = x1 - x2;
        int yy = y1 - y2;
        return (float)Math.sqrt(xx * xx + yy * yy);
    }
}
