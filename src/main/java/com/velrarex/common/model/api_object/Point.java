/*
 * Records one point change with its date, time and balances before and after, and derives a signed
 * difference from the two balances.
 */
package com.velrarex.common.model.api_object;

public class Point {
    private String UseDate;
    private String UseTime;
    private String UseFlag;
    private String UsePoint;
    private String UseItem;
    private String PointBefore;
    private String PointAfter;

    /**
     * Leaves use flag, used points and used item null for objects built here.
     */
    public Point(String useDate, String useTime, String pointBefore, String pointAfter) {
        UseDate = useDate;
        UseTime = useTime;
        PointBefore = pointBefore;
        PointAfter = pointAfter;
    }

    public String getUseDate() {
        return UseDate;
    }

    public String getUseTime() {
        return UseTime;
    }

    public String getUseFlag() {
        return UseFlag;
    }

    public String getUsePoint() {
        return UsePoint;
    }

    public String getUseItem() {
        return UseItem;
    }

    public String getPointBefore() {
        return PointBefore;
    }

    public String getPointAfter() {
        return PointAfter;
    }

    /**
     * Parses both balances as integers and puts a sign in front of the absolute gap. Before 100
     * and after 130 give "+30", before 130 and after 100 give "-30", and equal balances give "-0".
     * Non-numeric text throws NumberFormatException.
     */
    public String getDifference() {
        String before;
        String after;
        int beforeInt = Integer.valueOf(getPointBefore());
        int afterInt = Integer.valueOf(getPointAfter());

        if (afterInt > beforeInt) {
            after = "+";
            before = String.valueOf(afterInt - beforeInt);
        } else {
            after = "-";
            before = String.valueOf(beforeInt - afterInt);
        }
        return after + before;
    }
}
